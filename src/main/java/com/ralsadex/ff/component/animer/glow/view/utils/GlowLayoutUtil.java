/*
 * Reacts to a focus change on a target view by moving a shared glow layer over it and scaling the
 * target. On focus it copies the target's size and position into the glow layer, switches the
 * layer on, and scales the target from the param's start value to its end value. On focus loss it
 * switches the layer off and scales back. A single lazily created instance shares one
 * AnimerHelper, so each focus change replaces the previous transition on the same helper.
 */
package com.ralsadex.ff.component.animer.glow.view.utils;

import android.os.Build;
import android.view.View;

import com.ralsadex.ff.component.animer.glow.view.AllCellsGlowLayout;
import com.ralsadex.ff.component.animer.glow.view.GlowParam;
import com.ralsadex.ff.component.animer.glow.view.GlowParamValue;

/**
 * 焦点变化时调用的工具类
 */
public class GlowLayoutUtil {
    private static final String TAG = GlowLayoutUtil.class.getSimpleName();
    /**
     * Shared by every focus change, so a new call cancels or ends the previous one-off animation
     * before starting its own.
     */
    AnimerHelper mAnimerHelper = new AnimerHelper();

    /**
     * The holder class is loaded only on the first getInstance call, which gives lazy, thread-safe
     * creation through class initialization.
     */
    private static class ChildGlowUtilHolder {
        private static final GlowLayoutUtil INSTANCE = new GlowLayoutUtil();
    }

    public static GlowLayoutUtil getInstance() {
        return ChildGlowUtilHolder.INSTANCE;
    }

    /**
     * 焦点变化时定位光效层并启动目标的缩放动画
     */
    public void focusChange(View target, AllCellsGlowLayout childGlowLayout, boolean hasFocus,
                            GlowParam param) {
        // Any null input skips both the glow update and the animation.
        if(target == null || childGlowLayout == null || param == null) return;
        if(hasFocus) {
            childGlowLayout.setGlowTypeParam(param);
            int width = target.getWidth();
            int height = target.getHeight();
            int left = target.getLeft();
            int top = target.getTop();
            LogUtil.i(TAG, "width: " + width + ", height: " + height + ", left: " + left + ", top: " + top);
            childGlowLayout.setSize(width, height);
            // getLeft and getTop are relative to the target's parent, so the glow layer lines up
            // only when it is placed in that same coordinate space.
            childGlowLayout.setTranslationX(left);
            childGlowLayout.setTranslationY(top);
            childGlowLayout.focusChange(true);

            if(Build.VERSION.SDK_INT >= AnimerHelper.ANIMER_SDK_VERSION) {
                // 启动焦点区域放大动画
                mAnimerHelper.startAnimerAnim(target, param.mScaleAnimStartValue,
                        param.mScaleAnimEndValue, param.mAnimerTension, param.mAnimerFriction);
            } else {
                // 焦点区域放大动画
                mAnimerHelper.startInterpolatorAnim(target, param.mScaleAnimStartValue,
                        param.mScaleAnimEndValue, param.mInterpolator, AnimerHelper.FOCUS_ANIM_DURATION);
            }
        } else {
            childGlowLayout.focusChange(false);
            // Unfocus reverses the range, running from the end value back to the start value. It
            // uses the fixed lost-focus spring inputs instead of the param's tension and friction,
            // or the fixed 250 ms curve below API level 26.
            if(Build.VERSION.SDK_INT >= AnimerHelper.ANIMER_SDK_VERSION) {
                // 启动焦点区域缩小动画
                mAnimerHelper.startAnimerAnim(target, param.mScaleAnimEndValue,
                        param.mScaleAnimStartValue, GlowParamValue.LOST_FOCUS_ANIM_TENSION, GlowParamValue.LOST_FOCUS_ANIM_FRICTION);
            } else {
                // 焦点区域缩小动画
                mAnimerHelper.startInterpolatorAnim(target, param.mScaleAnimEndValue,
                        param.mScaleAnimStartValue, AnimerHelper.UNFOCUSED_ANIMATION_INTERPOLATOR, AnimerHelper.UNFOCUSED_ANIMATION_DURATION);
            }
        }
    }
}
