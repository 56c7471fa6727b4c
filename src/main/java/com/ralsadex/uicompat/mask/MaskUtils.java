/*
 * Wraps a view in an inflated AllCellsGlowLayout that takes the view's place in its parent, and
 * handles focus feedback either through that wrapper or through a plain scale animation. The four
 * add*Mask methods differ only in the layout resource they hand to init. init returns null when
 * the theme flag is off, the view is null or the view's parent is not a ViewGroup. A string tag on
 * each wrapper lets a repeated call return the existing wrapper instead of nesting another.
 * onFocusChange accepts that wrapper, or null, on each focus change.
 */
package com.ralsadex.uicompat.mask;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.ralsadex.ff.component.animer.glow.view.AllCellsGlowLayout;
import com.ralsadex.uicompat.R;
import com.ralsadex.uicompat.util.AnimationUtils;
import com.ralsadex.uicompat.util.AttrUtils;

public class MaskUtils {

    private static String TAG = MaskUtils.class.getSimpleName();

    /**
     * 设置是否有掩膜效果
     *
     * @param glowLayout   一层掩膜，允许为空
     * @param needBreath   是否有掩膜效果
     * @param gainFocus    是否聚焦；传给掩膜，无掩膜时决定放大还是还原
     * @param focusScaleUp 聚焦时放大的大小
     */
    public static void onFocusChange(AllCellsGlowLayout glowLayout, View v, boolean needBreath, boolean gainFocus, float focusScaleUp, float unFocusScaleUp) {
        // With needBreath set and a null glowLayout, nothing happens, not even the scale fallback
        // below.
        if (needBreath) {
            if (glowLayout != null) {
                // The scale is set again on every call before focusChange, so the value passed
                // here replaces the one set in init.
                glowLayout.setScaleValue(focusScaleUp);
                glowLayout.focusChange(gainFocus);
            }
        } else {
            // Without a mask, only devices below API 21 get a scale animation. On newer devices
            // this branch does nothing.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                //5.0以下设置scale
                if (gainFocus) {//scale up
                    AnimationUtils.selectItemAnimator(v, focusScaleUp);
                } else {//scale down
                    AnimationUtils.unSelectItemAnimator(v);
                }
            }
        }
    }

    /**
     * 给View外层添加一层Button掩膜
     *
     * @param view             需要添加掩膜编写的View，字体颜色需要自己适配
     * @param isRequestFocused 是否需要聚焦
     * @param focusScaleUp     聚焦时按钮缩放值
     */
    public static AllCellsGlowLayout addButtonMask(Context context, View view, boolean isRequestFocused, float focusScaleUp) {
        return init(context, view, R.layout.element_layout_mask_button, isRequestFocused, focusScaleUp);
    }


    /**
     * 给View外层添加一层List item掩膜
     *
     * @param view             需要添加掩膜编写的View，字体颜色需要自己适配
     * @param isRequestFocused 是否需要聚焦
     * @param focusScaleUp     聚焦时按钮缩放值
     */
    public static AllCellsGlowLayout addListItemMask(Context context, View view, boolean isRequestFocused, float focusScaleUp) {
        return init(context, view, R.layout.element_layout_mask_list_item, isRequestFocused, focusScaleUp);
    }

    /**
     * 给View外层添加一层Round Button掩膜
     *
     * @param view             需要添加掩膜编写的View，字体颜色需要自己适配
     * @param isRequestFocused 是否需要聚焦
     * @param focusScaleUp     聚焦时按钮缩放值
     */
    public static AllCellsGlowLayout addRoundButtonMask(Context context, View view, boolean isRequestFocused, float focusScaleUp) {
        return init(context, view, R.layout.element_layout_mask_round_border, isRequestFocused, focusScaleUp);
    }

    /**
     * 给View外层添加一层默认掩膜
     *
     * @param view             需要添加掩膜编写的View，字体颜色需要自己适配
     * @param isRequestFocused 是否需要聚焦
     * @param focusScaleUp     聚焦时按钮缩放值
     */
    public static AllCellsGlowLayout addDefaultMask(Context context, View view, boolean isRequestFocused, float focusScaleUp) {
        return init(context, view, R.layout.element_layout_mask_default, isRequestFocused, focusScaleUp);
    }

    private static AllCellsGlowLayout init(Context context, View view, int layoutId, boolean isRequestFocused, float focusScaleUp) {
        // The default is false, so a theme without this attribute disables masking and every
        // add*Mask returns null. Callers must handle null.
        boolean enabledMask = AttrUtils.getBoolean(context, R.attr.ElementTCLBreathingLight, false);
        if (!enabledMask) {
            return null;
        }

        if (view == null) {
            return null;
        }

        ViewParent viewParent = view.getParent();
        if (!(viewParent instanceof ViewGroup)) {
            //父View不是ViewGroup，则无法处理
            return null;
        }
        /**
         * 如果父viewparent已经是TCLFocusGlowLayout，就不再处理
         */
        ViewGroup viewGroup = (ViewGroup) viewParent;
        // A parent carrying the wrapper tag means this view was wrapped before. The existing
        // wrapper is returned, or null if the tagged parent is some other ViewGroup, so no second
        // layer is added.
        if (viewGroup.getTag() instanceof String
                && "TCLFocusGlowLayout".equals(viewGroup.getTag())) {
            if (viewGroup instanceof AllCellsGlowLayout) {
                return (AllCellsGlowLayout) viewGroup;
            } else {
                return null;
            }
        }
        /**
         * 初始化一个GlowLayout
         */
        final AllCellsGlowLayout glowLayout = (AllCellsGlowLayout) LayoutInflater.from(context).inflate(layoutId, null);
        // Centres the original view inside the wrapper, which takes over the original view's size
        // and position.
        glowLayout.setGravity(Gravity.CENTER);
        //用于显示光圈
        glowLayout.setClipChildren(false);
        glowLayout.setClipToPadding(false);
        glowLayout.setScaleValue(focusScaleUp);
        // This is the tag the check above looks for on a repeated call.
        glowLayout.setTag("TCLFocusGlowLayout");
        //使用原来View的LayoutParams，确保Layout布局不会改变
        ViewGroup.LayoutParams originalLayoutParams = view.getLayoutParams();
        // The wrapper is inserted at the view's index and pushes the view one slot later. For
        // example, with the view at index 2 of 4 children, the wrapper goes to 2, the view moves
        // to 3, and the removal leaves the wrapper at 2 with 4 children. The wrapper takes the
        // original LayoutParams object, margins included, while the inner view gets only its width
        // and height.
        viewGroup.addView(glowLayout, viewGroup.indexOfChild(view), originalLayoutParams);
        // The view must be detached before glowLayout.addView, because Android throws
        // IllegalStateException when adding a view that still has a parent.
        viewGroup.removeView(view);
        //把原先的view添加到FocusGlowLayout
        glowLayout.addView(view, new ViewGroup.LayoutParams(originalLayoutParams.width, originalLayoutParams.height));
        //同步可见性
        int visibility = view.getVisibility();
        // Only GONE is copied to the wrapper. An INVISIBLE view leaves its wrapper visible.
        if (visibility == View.GONE) {
            glowLayout.setVisibility(View.GONE);
        }
        // The mask is told about focus directly rather than waiting for a focus listener to call
        // onFocusChange.
        if (isRequestFocused) {
            view.requestFocus();
            glowLayout.focusChange(true);
        }
        return glowLayout;
    }
}
