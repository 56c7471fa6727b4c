/*
 * Animates a view's ScaleX and ScaleY up to a given value or back to 1.0, keeping one static
 * AnimatorSet per direction that is shared by every view. Starting a direction first ends the
 * previous set of that same direction, which snaps its target to its final scale. A running select
 * set is not stopped by unSelect, nor the reverse. Both directions start from the view's current
 * scale.
 */
package com.ralsadex.uicompat.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.ralsadex.ff.component.animer.glow.view.utils.EaseCubicInterpolator;

public class AnimationUtils {

    /**
     * Static sets are shared across all views. Selecting view B ends view A's pending scale-up,
     * which jumps A straight to its target.
     */
    private static AnimatorSet selectAnimatorSet;
    private static AnimatorSet unSelectAnimatorSet;

    public static void selectItemAnimator(View view, float scale) {
        if (selectAnimatorSet != null) {
            selectAnimatorSet.end();
        }

        // The field is replaced even when view is null. In that case the new set is never started,
        // and the next call ends an idle set.
        selectAnimatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnim = new ObjectAnimator();
        ObjectAnimator scaleYAnim = new ObjectAnimator();
        if (view != null) {
            scaleXAnim.setPropertyName("ScaleX");
            scaleYAnim.setPropertyName("ScaleY");
            scaleXAnim.setTarget(view);
            scaleYAnim.setTarget(view);
            // Starting from the current scale lets an interrupted animation continue. A view at
            // 1.05 when selected with 1.1 animates 1.05 to 1.1.
            scaleXAnim.setFloatValues(view.getScaleX(), scale);
            scaleYAnim.setFloatValues(view.getScaleY(), scale);
            // 233 ms for scaling up, against 133 ms for scaling back down.
            selectAnimatorSet.setDuration(233);
            selectAnimatorSet.setInterpolator(new EaseCubicInterpolator(0.05f, 0.21f, 0.32f, 1.35f));
            selectAnimatorSet.play(scaleXAnim).with(scaleYAnim);
            selectAnimatorSet.start();
        }
    }

    public static void unSelectItemAnimator(View view) {
        if (unSelectAnimatorSet != null) {
            unSelectAnimatorSet.end();
        }

        unSelectAnimatorSet = new AnimatorSet();
        ObjectAnimator scaleXAnim = new ObjectAnimator();
        ObjectAnimator scaleYAnim = new ObjectAnimator();
        if (view != null) {
            scaleXAnim.setPropertyName("ScaleX");
            scaleYAnim.setPropertyName("ScaleY");
            scaleXAnim.setTarget(view);
            scaleYAnim.setTarget(view);
            // The scale always returns to 1.0, whatever value selectItemAnimator used. A view at
            // 1.1 animates 1.1 to 1.0.
            scaleXAnim.setFloatValues(view.getScaleX(), 1.0f);
            scaleYAnim.setFloatValues(view.getScaleY(), 1.0f);
            unSelectAnimatorSet.setDuration(133);
            unSelectAnimatorSet.setInterpolator(new EaseCubicInterpolator(0.05f, 0.21f, 0.32f, 1.35f));
            unSelectAnimatorSet.play(scaleXAnim).with(scaleYAnim);
            unSelectAnimatorSet.start();
        }
    }
}
