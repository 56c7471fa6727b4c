/*
 * Drives scale animations on a view along two paths: spring animations built on the Animer
 * library, and platform ObjectAnimators with cubic interpolators for API levels below 26. One
 * helper keeps a persistent spring built by initAnimer, plus a focus/unfocus animator pair built
 * once by initAnimator and replayed with new ranges. It also keeps a one-off interpolator set and
 * a one-off transition spring. Each start method first cancels what is running in its group, so
 * two animations in the same group never write the scale at once, and the destroy methods stop and
 * release each group.
 */
package com.ralsadex.ff.component.animer.glow.view.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;

import com.dranorio.animer.Animer;

/**
 * 缩放动画辅助类：8.0及以上使用拟物化动画，以下使用插值器动画
 */
public class AnimerHelper {
    private static final String TAG = AnimerHelper.class.getSimpleName();
    /**
     * API level 26 is the cutoff for the spring path, both here and in GlowLayoutUtil.
     */
    public static final int ANIMER_SDK_VERSION = 26;
    /** 安卓8.0以下焦点区域图片缩放动画时长 */
    public static final int FOCUS_ANIM_DURATION = 400;
    private static final float MIN_ANIMER_VALUE = 0.0001f;
    /** 安卓8.0以下焦点区域图片缩放动画结束恢复原大小的时长 */
    protected static final int UNFOCUSED_ANIMATION_DURATION = 250;
    /** 安卓8.0以下焦点区域图片缩放动画结束恢复原大小的插值器 */
    protected static final EaseCubicInterpolator UNFOCUSED_ANIMATION_INTERPOLATOR = new EaseCubicInterpolator(
        0.22f, 1.0f, 0.36f, 1.0f);

    /**
     * The focused and unfocused sets animate the same view between the same two scales in opposite
     * directions. They exist only after initAnimator.
     */
    private AnimatorSet mFocusedAnimatorSet;
    private ObjectAnimator mFocusedObjectAnimatorX;
    private ObjectAnimator mFocusedObjectAnimatorY;
    private AnimatorSet mUnfocusedAnimatorSet;
    private ObjectAnimator mUnfocusedObjectAnimatorX;
    private ObjectAnimator mUnfocusedObjectAnimatorY;
    /**
     * Rebuilt on each startInterpolatorAnim call.
     */
    private AnimatorSet mAnimatorSet;
    /**
     * Long-lived spring created by initAnimer and used by the current-value, end-value and cancel
     * methods. It is null after destroyAnimer, which turns those methods into no-ops.
     */
    private Animer mAnimer;
    /**
     * Rebuilt on every startAnimerAnim call and kept separate from mAnimer.
     */
    private Animer scaleAnimer;

    /**
     * 拟物化动画初始化
     */
    public void initAnimer(View view, float initSpeedMult, float damping, AnimEndCallback endCallback) {
        // Animer.SCALE targets the view's scale, and springProtopie builds the spring solver from
        // the speed and damping inputs.
        mAnimer = new Animer<>(view, Animer.springProtopie(initSpeedMult, damping), Animer.SCALE);

        if(endCallback != null) {
            // The end listener receives a canceled flag, but the callback is invoked without
            // checking it.
            mAnimer.setEndListener((value, velocity, canceled) -> {
                if(endCallback != null) {
                    endCallback.onEnd();
                }
            });
        }
    }

    /**
     * 拟物化动画更新参数
     */
    public void updateAnimerParam(float springSpeedMult, float springDamping) {
        if(mAnimer != null) {
            // Swapping the solver changes speed and damping for motion from now on without
            // touching the current value.
            mAnimer.setSolver(Animer.springProtopie(springSpeedMult, springDamping));
        }
    }

    /**
     * 更新拟物化动画当前值
     */
    public void setAnimerCurrentValue(float value) {
        if(mAnimer != null) {
            mAnimer.setCurrentValue(value);
        }
    }

    /**
     * 获取拟物化动画当前值
     */
    public float getAnimerCurrentValue() {
        if(mAnimer != null) {
            return mAnimer.getCurrentPhysicsState().getPhysicsValue();
        }
        // With no spring, 1.0 is returned, which reports the view at its normal unscaled size.
        return 1.0f;
    }

    /**
     * 设置动画结束值
     */
    public void setAnimerEndValue(float endValue) {
        if(mAnimer != null) {
            mAnimer.setEndValue(endValue);
        }
    }

    /**
     * 取消动画
     */
    public void cancelAnimer() {
        // Only a running spring is cancelled here, whereas destroyAnimer cancels unconditionally
        // before dropping the reference.
        if(mAnimer != null && mAnimer.isRunning()) {
            mAnimer.cancel();
        }
    }

    /**
     * 销毁拟物化动画
     */
    public void destroyAnimer() {
        if(mAnimer != null) {
            mAnimer.cancel();
            mAnimer = null;
        }
    }

    /**
     * 初始化焦点与非焦点缩放动画
     */
    public void initAnimator(View focusView, float normalScale, float focusScale, EaseCubicInterpolator interpolator,
                             int duration, AnimEndCallback callback) {
        // The focused animators run from normalScale to focusScale, for example 1.0 to 1.1, with
        // the caller's duration and interpolator. The unfocused pair below reverses that range
        // with the fixed 250 ms duration and its own curve.
        mFocusedObjectAnimatorX = ObjectAnimator.ofFloat(focusView, "scaleX",new float[]{normalScale, focusScale});
        mFocusedObjectAnimatorY = ObjectAnimator.ofFloat(focusView, "scaleY",new float[]{normalScale, focusScale});
        mFocusedAnimatorSet = new AnimatorSet();
        mFocusedAnimatorSet.playTogether(mFocusedObjectAnimatorX, mFocusedObjectAnimatorY);
        mFocusedAnimatorSet.setDuration(duration);
        mFocusedAnimatorSet.setInterpolator(interpolator);

        if(callback != null) {
            // Only onAnimationEnd forwards to the callback. Platform animators report end after
            // cancel as well, so callers also get onEnd when the set is cancelled.
            mFocusedAnimatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if(callback != null) {
                        callback.onEnd();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }

        mUnfocusedObjectAnimatorX = ObjectAnimator.ofFloat(focusView,"scaleX",new float[]{focusScale, normalScale});
        mUnfocusedObjectAnimatorY = ObjectAnimator.ofFloat(focusView,"scaleY",new float[]{focusScale, normalScale});
        mUnfocusedAnimatorSet = new AnimatorSet();
        mUnfocusedAnimatorSet.playTogether(mUnfocusedObjectAnimatorX, mUnfocusedObjectAnimatorY);
        mUnfocusedAnimatorSet.setDuration(UNFOCUSED_ANIMATION_DURATION);
        mUnfocusedAnimatorSet.setInterpolator(UNFOCUSED_ANIMATION_INTERPOLATOR);
    }

    /**
     * 启动焦点缩放动画
     */
    public void startFocusAnim(float from, float to) {
        // Both sets are stopped first so that focus and unfocus never write the same scale at
        // once.
        if(mFocusedAnimatorSet != null) {
            if(mFocusedAnimatorSet.isRunning()) {
                mFocusedAnimatorSet.cancel();
            }
        }
        if(mUnfocusedAnimatorSet != null) {
            if(mUnfocusedAnimatorSet.isRunning()) {
                mUnfocusedAnimatorSet.cancel();
            }
        }

        // Equal endpoints return after the cancels, so an earlier animation is still stopped even
        // though nothing new starts.
        if(from == to) {
            LogUtil.e(TAG, "startScale == endScale，不进行缩放动画！");
            return;
        }

        if(mFocusedAnimatorSet == null) {
            return;
        }
        if(mFocusedObjectAnimatorX != null && mFocusedObjectAnimatorY != null) {
            // setFloatValues replaces the range set in initAnimator, so later calls to the
            // no-argument startFocusAnim replay this new range.
            mFocusedObjectAnimatorX.setFloatValues(from, to);
            mFocusedObjectAnimatorY.setFloatValues(from, to);
            mFocusedAnimatorSet.start();
        }
    }

    /**
     * Replays the focused set with whatever range it last held, either from initAnimator or from
     * the last startFocusAnim(from, to).
     */
    public void startFocusAnim() {
        if(mFocusedAnimatorSet != null) {
            if(mFocusedAnimatorSet.isRunning()) {
                mFocusedAnimatorSet.cancel();
            }
        }
        if(mUnfocusedAnimatorSet != null) {
            if(mUnfocusedAnimatorSet.isRunning()) {
                mUnfocusedAnimatorSet.cancel();
            }
        }
        if(mFocusedAnimatorSet != null) {
            mFocusedAnimatorSet.start();
        }
    }

    /**
     * 非焦点区域缩放动画
     */
    public void startUnfocusAnim(float from, float to) {
        // There is no equal-endpoint check here, so from == to still starts a set that holds the
        // scale constant for 250 ms.
        if(mFocusedAnimatorSet != null) {
            if(mFocusedAnimatorSet.isRunning()) {
                mFocusedAnimatorSet.cancel();
            }
        }
        if(mUnfocusedAnimatorSet != null) {
            if(mUnfocusedAnimatorSet.isRunning()) {
                mUnfocusedAnimatorSet.cancel();
            }
        }

        if(mUnfocusedAnimatorSet == null) {
            return;
        }
        if(mUnfocusedObjectAnimatorX != null && mUnfocusedObjectAnimatorY != null) {
            mUnfocusedObjectAnimatorX.setFloatValues(from, to);
            mUnfocusedObjectAnimatorY.setFloatValues(from, to);
            mUnfocusedAnimatorSet.start();
        }
    }

    /**
     * 带插值器的焦点动画取消
     */
    public void cancelFocusAnim() {
        if(mFocusedAnimatorSet != null) {
            mFocusedAnimatorSet.cancel();
        }
    }

    public void setOnUpdateCallback(AnimUpdateCallback updateCallback) {
        // The branch matches the path callers animate with: springs from API level 26,
        // ObjectAnimators below it.
        if(Build.VERSION.SDK_INT >= ANIMER_SDK_VERSION) {// 8.0以上版本
            if(mAnimer != null) {
                mAnimer.setUpdateListener((value, velocity, progress) -> {
                    if(updateCallback != null) {
                        updateCallback.onUpdate(value);
                    }
                });
            }
        } else {// 8.0以下版本
            // Only the X animators get listeners. The Y animators share the same range and timing,
            // so one value per frame is enough.
            if(mFocusedObjectAnimatorX != null) {
                mFocusedObjectAnimatorX.addUpdateListener(animator -> {
                    if(updateCallback != null) {
                        updateCallback.onUpdate(animator.getAnimatedValue());
                    }
                });
            }
            if(mUnfocusedObjectAnimatorX != null) {
                mUnfocusedObjectAnimatorX.addUpdateListener(animator -> {
                    if(updateCallback != null) {
                        updateCallback.onUpdate(animator.getAnimatedValue());
                    }
                });
            }
        }
    }

    /**
     * 8.0以下版本插值器动画
     */
    public void startInterpolatorAnim(View view, float from, float to, EaseCubicInterpolator interpolator, int duration) {
        // A running earlier set is cancelled so it stops writing scale. A new set is then built on
        // every call from the given range, curve and duration.
        if(mAnimatorSet != null && mAnimatorSet.isRunning()) {
            mAnimatorSet.cancel();
        }
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(view,"scaleX",new float[]{from, to});
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(view,"scaleY",new float[]{from, to});
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(objectAnimatorX, objectAnimatorY);
        mAnimatorSet.setDuration(duration);
        mAnimatorSet.setInterpolator(interpolator);
        mAnimatorSet.start();
    }

    /**
     * 动画结束回调
     */
    public interface AnimEndCallback {
        /**
         * Called from the spring end listener or from the focused set's end event.
         */
        void onEnd();
    }

    /**
     * 动画更新回调
     */
    public interface AnimUpdateCallback {
        /**
         * value is the current scale reported by whichever animation path is active, passed as
         * Object.
         */
        void onUpdate(Object value);
    }

    /**
     * 焦点变化时过渡动画
     */
    public void startAnimerAnim(View view, float startValue, float endValue, float initSpeedMult, float damping) {
        // A running earlier spring is ended before its reference is replaced. The new spring's
        // start is then set explicitly, so it does not depend on where the old one stopped.
        if (scaleAnimer != null && scaleAnimer.isRunning()) {
            scaleAnimer.end();
        }
        scaleAnimer = new Animer<>(view, Animer.springProtopie(initSpeedMult, damping), Animer.SCALE);
        // The current value is set before the end value, so the spring moves from startValue, for
        // example 1.0, toward endValue, for example 1.1.
        scaleAnimer.setCurrentValue(startValue);
        scaleAnimer.setEndValue(endValue);
    }

    /**
     * 停止并释放插值器动画
     */
    public void destroyInterpolatorAnim() {
        // Each object is cancelled and nulled. Afterwards the start and update methods find nulls
        // and do nothing until initAnimator runs again.
        if(mFocusedAnimatorSet != null) {
            mFocusedAnimatorSet.cancel();
            mFocusedAnimatorSet = null;
        }
        if(mFocusedObjectAnimatorX != null) {
            mFocusedObjectAnimatorX.cancel();
            mFocusedObjectAnimatorX = null;
        }
        if (mFocusedObjectAnimatorY != null) {
            mFocusedObjectAnimatorY.cancel();
            mFocusedObjectAnimatorY = null;
        }

        if(mUnfocusedAnimatorSet != null) {
            mUnfocusedAnimatorSet.cancel();
            mUnfocusedAnimatorSet = null;
        }
        if(mAnimatorSet != null) {
            mAnimatorSet.cancel();
            mAnimatorSet = null;
        }
        if(mUnfocusedObjectAnimatorX != null) {
            mUnfocusedObjectAnimatorX.cancel();
            mUnfocusedObjectAnimatorX = null;
        }
        if (mUnfocusedObjectAnimatorY != null) {
            mUnfocusedObjectAnimatorY.cancel();
            mUnfocusedObjectAnimatorY = null;
        }
    }
}
