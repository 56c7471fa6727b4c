package com.ralsadex.uicompat.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.ralsadex.ff.component.animer.glow.view.utils.EaseCubicInterpolator;

public class AnimationUtils {

    private static AnimatorSet animatorSet;
    private static AnimatorSet animatorSet1;

    public static void selectItemAnimator(View view, float scale) {
        if (animatorSet != null) {
            animatorSet.end();
        }

        animatorSet = new AnimatorSet();
        ObjectAnimator anim1 = new ObjectAnimator();
        ObjectAnimator anim2 = new ObjectAnimator();
        if (view != null) {
            anim1.setPropertyName("ScaleX");
            anim2.setPropertyName("ScaleY");
            anim1.setTarget(view);
            anim2.setTarget(view);
            anim1.setFloatValues(view.getScaleX(), scale);
            anim2.setFloatValues(view.getScaleY(), scale);
            animatorSet.setDuration(233);
            animatorSet.setInterpolator(new EaseCubicInterpolator(0.05f, 0.21f, 0.32f, 1.35f));
            animatorSet.play(anim1).with(anim2);
            animatorSet.start();
        }
    }

    public static void unSelectItemAnimator(View view) {
        if (animatorSet1 != null) {
            animatorSet1.end();
        }

        animatorSet1 = new AnimatorSet();
        ObjectAnimator anim3 = new ObjectAnimator();
        ObjectAnimator anim4 = new ObjectAnimator();
        if (view != null) {
            anim3.setPropertyName("ScaleX");
            anim4.setPropertyName("ScaleY");
            anim3.setTarget(view);
            anim4.setTarget(view);
            anim3.setFloatValues(view.getScaleX(), 1.0f);
            anim4.setFloatValues(view.getScaleY(), 1.0f);
            animatorSet1.setDuration(133);
            animatorSet1.setInterpolator(new EaseCubicInterpolator(0.05f, 0.21f, 0.32f, 1.35f));
            animatorSet1.play(anim3).with(anim4);
            animatorSet1.start();
        }
    }
}
