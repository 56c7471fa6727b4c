/*
 * Static helpers that animate a passed Android view's translation, scale and alpha for bounce,
 * toast, dialog, slide, notification and keyboard effects. The class keeps no state: each call
 * builds new animators on the view, starts them at once and returns nothing. Several entry points
 * (popToast, dialogIn, notificationIn, notificationOut) compare Build.VERSION.SDK_INT with
 * AnimerHelper.ANIMER_SDK_VERSION. At or above it they use spring-driven Animer objects; below it
 * they use ObjectAnimator and AnimatorSet versions. Orientation arguments take the
 * LEFT/UP/RIGHT/DOWN constants, and offsets are pixels applied through translationX or
 * translationY.
 */
package com.ralsadex.ff.component.animer.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.view.View;

import com.dranorio.animer.Animer;
import com.dranorio.animer.core.interpolator.AndroidNative.LinearInterpolator;
import com.ralsadex.ff.component.animer.glow.view.utils.AnimerHelper;
import com.ralsadex.ff.component.animer.glow.view.utils.EaseCubicInterpolator;

import java.util.Arrays;
import java.util.List;

/**
 * Animer 工具类
 */
public class AnimerUtils {

    /**左 0*/
    public static final int LEFT  = 0;
    /**上 1*/
    public static final int UP    = 1;
    /**右 2*/
    public static final int RIGHT = 2;
    /**下 3*/
    public static final int DOWN  = 3;

    /**
     * Both branches of the version check call reboundCube, so the bounce is the same 400 ms
     * two-step ObjectAnimator sequence on every SDK level.
     */
    public static void rebound(final View view, final int orient){
        if (Build.VERSION.SDK_INT < AnimerHelper.ANIMER_SDK_VERSION)
            reboundCube(view,orient);
        else
            reboundCube(view,orient);
    }

    /**
     * Two-phase bounce: a 100 ms linear push of 30 px in the given direction, then a spring() call
     * on the same axis from the end listener. Any orient value other than the four constants is
     * handled like LEFT.
     */
    public static void reboundSpring(final View view, final int orient){
        ObjectAnimator objectAnimator;
        switch (orient){
            case LEFT:
                objectAnimator = ObjectAnimator.ofFloat(view, "translationX", 0,-30);
                break;
            case UP:
                objectAnimator = ObjectAnimator.ofFloat(view, "translationY", 0,-30);
                break;
            case RIGHT:
                objectAnimator = ObjectAnimator.ofFloat(view, "translationX", 0,30);
                break;
            case DOWN:
                objectAnimator = ObjectAnimator.ofFloat(view, "translationY", 0,30);
                break;
            default:
                objectAnimator = ObjectAnimator.ofFloat(view, "translationX", 0,-30);
        }
        objectAnimator.setDuration(100);
        objectAnimator.setInterpolator(new LinearInterpolator());
        // The listener chains the two phases, and only onAnimationEnd does work. On Android a
        // cancelled animator also reports onAnimationEnd, so a cancelled push still starts the
        // spring.
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                spring(view,orient);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator.start();
    }

    /**
     * Picks only the axis from orient: X for LEFT, RIGHT and unknown values, Y for UP and DOWN.
     * Every case passes springRK4(700,25) and the trailing values 0 and 0, so direction has no
     * other effect here.
     */
    public static void spring(View view, final int orient){
        Animer animer;
        switch (orient){
            case LEFT:
                animer = new Animer(view, Animer.springRK4(700,25), Animer.TRANSLATION_X,0,0);
                break;
            case UP:
                animer = new Animer(view, Animer.springRK4(700,25), Animer.TRANSLATION_Y,0,0);
                break;
            case RIGHT:
                animer = new Animer(view, Animer.springRK4(700,25), Animer.TRANSLATION_X,0,0);
                break;
            case DOWN:
                animer = new Animer(view, Animer.springRK4(700,25), Animer.TRANSLATION_Y,0,0);
                break;
            default:
                animer = new Animer(view, Animer.springRK4(700,25), Animer.TRANSLATION_X,0,0);
        }

        animer.start();
    }

    /**
     * Bounce built as a sequenced AnimatorSet. For RIGHT the view moves 0 → 30 px linearly in 100
     * ms, then 30 → 0 in 300 ms with the EaseCubicInterpolator, 400 ms in total. LEFT and UP use
     * -30, and unknown orient values behave like LEFT.
     */
    public static void reboundCube(View view, final int orient){
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator objectAnimator1,objectAnimator2;
        switch (orient){
            case LEFT:
                objectAnimator1 = ObjectAnimator.ofFloat(view, "translationX", 0,-30);
                objectAnimator2 = ObjectAnimator.ofFloat(view, "translationX", -30,0);
                break;
            case UP:
                objectAnimator1 = ObjectAnimator.ofFloat(view, "translationY", 0,-30);
                objectAnimator2 = ObjectAnimator.ofFloat(view, "translationY", -30,0);
                break;
            case RIGHT:
                objectAnimator1 = ObjectAnimator.ofFloat(view, "translationX", 0,30);
                objectAnimator2 = ObjectAnimator.ofFloat(view, "translationX", 30,0);

                break;
            case DOWN:
                objectAnimator1 = ObjectAnimator.ofFloat(view, "translationY", 0,30);
                objectAnimator2 = ObjectAnimator.ofFloat(view, "translationY", 30,0);
                break;
            default:
                objectAnimator1 = ObjectAnimator.ofFloat(view, "translationX", 0,-30);
                objectAnimator2 = ObjectAnimator.ofFloat(view, "translationX", -30,0);
        }
        objectAnimator1.setInterpolator(new LinearInterpolator());
        objectAnimator2.setInterpolator(new EaseCubicInterpolator(0.11f,1.8f,0.55f,1.0f));
        objectAnimator1.setDuration(100);
        objectAnimator2.setDuration(300);
        // before() makes the return leg start only when the outward leg ends; played together, the
        // two animators would drive the same property at once.
        animatorSet.play(objectAnimator1).before(objectAnimator2);
        animatorSet.start();
    }

    /**
     * Toast
     * 出现
     */
    public static void popToast(View view,int offset){
        // At or above the threshold an Animer spring moves translationY with the values 0 and
        // offset. Below it, popToastV2 slides the view 0 → offset over 400 ms.
        if (Build.VERSION.SDK_INT < AnimerHelper.ANIMER_SDK_VERSION)
            popToastV2(view,offset);
        else{
            Animer animer = new Animer(view,Animer.springRK4(300,18),Animer.TRANSLATION_Y,0,offset);
            animer.start();
        }

    }

    /**
     * Toast
     * 隐藏
     */
    public static void hideToast(final View view){
        // Fades 1 → 0 over 300 ms, starting from full alpha whatever the view's current alpha is.
        ObjectAnimator objectAnimator =  ObjectAnimator.ofFloat(view, "alpha", 1f,0f);
        objectAnimator.setDuration(300);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // Besides hiding the view, this resets translationY and alpha, so a later popToast
            // begins from zero translation with the view opaque. Visibility stays GONE until the
            // caller shows the view again.
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                view.setTranslationY(0);
                view.setAlpha(1);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator.setInterpolator(new EaseCubicInterpolator(0.83f,0f,0.17f,1.00f));
        objectAnimator.start();
    }

    /**
     * Toast
     * 出现
     */
    public static void popToastV2(View view,int offset){
        // A one-animator set: translationY goes from 0 to offset in 400 ms. For example, offset
        // 200 moves the view 0 → 200 px.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator objectAnimator
                = ObjectAnimator.ofFloat(view, "translationY", 0,offset);
        objectAnimator.setInterpolator(new EaseCubicInterpolator(0.11f,1.6f,0.55f,1.0f));
        objectAnimator.setDuration(400);
        animatorSet.play(objectAnimator);
        animatorSet.start();
    }

    /**
     * Toast
     * 隐藏
     */
    public static void hideToastV2(final View view){
        ObjectAnimator objectAnimator =  ObjectAnimator.ofFloat(view, "alpha", 1f,0f);
        objectAnimator.setDuration(300);
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // Unlike hideToast, this only sets GONE and leaves alpha at 0 with translation
            // unchanged, so whoever shows the view again must restore alpha.
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        objectAnimator.setInterpolator(new EaseCubicInterpolator(0.83f,0f,0.17f,1.00f));
        objectAnimator.start();
    }

    /**
     * 弹窗式的窗口进出
     */
    public static void dialogIn(View view){
        // Below the threshold popWindowV2 scales 0.8 → 1 with ObjectAnimators; otherwise popWindow
        // uses two Animer springs.
        if (Build.VERSION.SDK_INT < AnimerHelper.ANIMER_SDK_VERSION)
            popWindowV2(view);
        else
            popWindow(view);

    }

    /**
     * 框架支持
     * 弹窗
     */
    public static void popWindow(View view){
        // Builds two independent Animer objects on the same view, each with its own springRK4
        // parameters. One targets SCALE with the values 0.5 and 1, the other ALPHA with 0 and 1.
        // They are started one after the other without waiting.
        Animer animerScale = new Animer(view,Animer.springRK4(450,30),Animer.SCALE,0.5f,1);
        Animer animerAlpha = new Animer(view,Animer.springRK4(750,50),Animer.ALPHA,0,1);
        animerScale.start();
        animerAlpha.start();
    }

    /**
     * 自己简单实现
     * 弹窗
     */
    public static void popWindowV2(View view){
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(view,"scaleX",0.8f,1);
        animatorScaleX.setDuration(400);
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(view,"scaleY",0.8f,1);
        animatorScaleY.setDuration(400);
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(view,"alpha",0f,1);
        animatorAlpha.setDuration(300);
        // An interpolator set on the AnimatorSet replaces each child's, so all three share one
        // curve. The set lasts as long as its longest child, 400 ms, while alpha reaches 1 at 300
        // ms.
        animatorSet.setInterpolator(new EaseCubicInterpolator(0.11f,1.6f,0.55f,1f));
        List<Animator> animatorList = Arrays.asList(animatorScaleX,animatorScaleY,animatorAlpha);
        animatorSet.playTogether(animatorList);
        animatorSet.start();
    }

    /**
     * Reverse of popWindowV2: scale 1 → 0.8 over 320 ms and alpha 1 → 0 over 270 ms, played
     * together. There is no listener, so the view stays at alpha 0 and scale 0.8 with its
     * visibility unchanged.
     */
    public static void dialogOut(View view){
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(view,"scaleX",1f,0.8f);
        animatorScaleX.setDuration(320);
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(view,"scaleY",1f,0.8f);
        animatorScaleY.setDuration(320);
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(view,"alpha",1f,0f);
        animatorAlpha.setDuration(270);
        animatorSet.setInterpolator(new EaseCubicInterpolator(0.22f,1f,0.36f,1f));
        List<Animator> animatorList = Arrays.asList(animatorScaleX,animatorScaleY,animatorAlpha);
        animatorSet.playTogether(animatorList);
        animatorSet.start();
    }

    /**
     * start 开始偏移位置
     * offset 偏移大小
     */
    public static void slide(View view,boolean leftOrRight,int start,int offset){
        // The view is made visible before the animation starts, so the slide is drawn from its
        // first frame.
        view.setVisibility(View.VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator objectAnimator;
        // Both directions use the span start..start+offset: true moves outward and false moves
        // back. For example, start 50 and offset 100 give 50 → 150 for true and 150 → 50 for
        // false, over 800 ms.
        if (leftOrRight) {
            objectAnimator = ObjectAnimator.ofFloat(view, "translationX", 0 + start , offset + start);
        }
        else{
            objectAnimator = ObjectAnimator.ofFloat(view, "translationX", offset + start,0 + start);
        }
        objectAnimator.setInterpolator(new EaseCubicInterpolator(0.16f,1.00f,0.30f,1.00f));
        objectAnimator.setDuration(800);
        animatorSet.play(objectAnimator);
        animatorSet.start();
    }

    /**
     * 根据所给出的view ， 隐藏或者显示
     */
    public static void slidAlpha(View view,boolean showOrHide){
        // True fades 0 → 1 and false fades 1 → 0, over 800 ms. Visibility is never changed here.
        ObjectAnimator objectAnimator;
        if (showOrHide) {
            objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f , 1f);
        }
        else{
            objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        }
        objectAnimator.setDuration(800);
        objectAnimator.setInterpolator(new EaseCubicInterpolator(0.16f,1.00f,0.30f,1.00f));
        objectAnimator.start();
    }

    /**
     * True moves the view 0 → 264 px along Y and false moves it 264 → 0, over 600 ms. The start
     * values are fixed, so the view jumps to them first if it sits elsewhere.
     */
    public static void shortcut(View view,boolean showOrHide){
        ObjectAnimator objectAnimator;
        if (showOrHide) {
            objectAnimator = ObjectAnimator.ofFloat(view,"translationY",0,264);
        }
        else{
            objectAnimator = ObjectAnimator.ofFloat(view,"translationY",264,0);
        }
        objectAnimator.setDuration(600);
        objectAnimator.setInterpolator(new EaseCubicInterpolator(0.16f,1.00f,0.30f,1.00f));
        objectAnimator.start();
    }

    /**
     * searchbar 的动画仅仅只有淡入淡出
     * @param showOrHide true为淡入，false为淡出
     */
    public static void serachbarAlpha(View view,Boolean showOrHide){
        // The Boolean is auto-unboxed in this test, so passing null throws NullPointerException.
        ObjectAnimator objectAnimator;
        if (showOrHide){
            objectAnimator = ObjectAnimator.ofFloat(view,"alpha",0f,1f);
        }
        else{
            objectAnimator = ObjectAnimator.ofFloat(view,"alpha",1f,0f);
        }
        objectAnimator.setDuration(600);
        objectAnimator.setInterpolator(new EaseCubicInterpolator(0.16f,1.00f,0.30f,1.00f));
        objectAnimator.start();
    }

    /**
     * 上下进退栈的动画
     * @param showOrHide true为显示
     */
    public static void launcher(View view,boolean showOrHide){
        // True moves translationY 0 → 120 px and false 120 → 0, over 600 ms, with the same ease
        // curve as shortcut.
        ObjectAnimator objectAnimator;
        if (showOrHide){
            objectAnimator = ObjectAnimator.ofFloat(view,"translationY",0,120);
        }
        else{
            objectAnimator = ObjectAnimator.ofFloat(view,"translationY",120,0);
        }
        objectAnimator.setDuration(600);
        objectAnimator.setInterpolator(new EaseCubicInterpolator(0.16f,1.00f,0.30f,1.00f));
        objectAnimator.start();
    }

    /**
     * 通知 in
     */
    public static void notificationIn(View view,int offset){
        // Below the threshold notificationV2(view,true) ignores offset and slides 0 → -716 px.
        // Otherwise notificationInV1 springs toward offset.
        if (Build.VERSION.SDK_INT < AnimerHelper.ANIMER_SDK_VERSION)
            notificationV2(view,true);
        else
            notificationInV1(view,offset);
    }

    /**
     * 通知 out
     */
    public static void notificationOut(View view){
        // Both branches move translationX from -716 to 0: the V2 path takes 450 ms with its own
        // curve, and notificationOutV1 takes 510 ms.
        if (Build.VERSION.SDK_INT < AnimerHelper.ANIMER_SDK_VERSION)
            notificationV2(view,false);
        else
            notificationOutV1(view);
    }


    public static void notificationInV1(View view,int offset){
        // Passes the view's current translationX as the spring's start value rather than a fixed
        // number.
        Animer animer = new Animer(view,Animer.springRK4(300,25), Animer.TRANSLATION_X,view.getTranslationX(),offset);
        animer.start();
    }

    /**
     * The same 510 ms eased X slide as the one-argument overload, but between caller-chosen
     * positions.
     */
    public static void notificationOutV1(View view,int startX, int endX){
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator objectAnimatorTransX = ObjectAnimator.ofFloat(view,"translationX",startX,endX);
        objectAnimatorTransX.setInterpolator(new EaseCubicInterpolator(0.16f,1.00f,0.30f,1.00f));
        objectAnimatorTransX.setDuration(510);
        // playTogether on a one-item list runs just that animator.
        animatorSet.playTogether(Arrays.asList(objectAnimatorTransX));
        animatorSet.start();
    }

    public static void notificationOutV1(View view){
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator objectAnimatorTransX = ObjectAnimator.ofFloat(view,"translationX",-716,0);
        objectAnimatorTransX.setInterpolator(new EaseCubicInterpolator(0.16f,1.00f,0.30f,1.00f));
        objectAnimatorTransX.setDuration(510);
        animatorSet.playTogether(Arrays.asList(objectAnimatorTransX));
        animatorSet.start();
    }

    /**
     * True slides 0 → -716 px and false slides -716 → 0, over 450 ms. The fixed start value places
     * the view there before it moves.
     */
    public static void notificationV2(View view,boolean inOrOut){
        ObjectAnimator objectAnimator;
        if (inOrOut)
            objectAnimator =  ObjectAnimator.ofFloat(view,"translationX",0,-716);
        else
            objectAnimator =  ObjectAnimator.ofFloat(view,"translationX",-716,0);
        objectAnimator.setInterpolator(new EaseCubicInterpolator(0.11f,1.2f,0.55f,1f));
        objectAnimator.setDuration(450);
        objectAnimator.start();
    }

    /**
     * Same curve and 450 ms duration as the boolean overload, with caller-given start and end X.
     */
    public static void notificationV2(View view,int startX, int endX){
        ObjectAnimator objectAnimatorTransX = ObjectAnimator.ofFloat(view,"translationX",startX,endX);
        objectAnimatorTransX.setInterpolator(new EaseCubicInterpolator(0.11f,1.2f,0.55f,1f));
        objectAnimatorTransX.setDuration(450);
        objectAnimatorTransX.start();
    }

    /**
     * keyboard
     * @param startY 起始位置
     */
    public static void keyboard(View view, boolean upOrDown, int startY){
        // Made visible first so the movement is seen from the start.
        view.setVisibility(View.VISIBLE);
        ObjectAnimator objectAnimator;
        // Both directions use the span startY-424..startY. For example, startY 1000 gives 1000 →
        // 576 for true and 576 → 1000 for false, over 600 ms.
        if (upOrDown) {
            objectAnimator = ObjectAnimator.ofFloat(view, "translationY", startY, startY - 424);
        }
        else{
            objectAnimator = ObjectAnimator.ofFloat(view, "translationY", startY - 424, startY + 0);
        }
        objectAnimator.setInterpolator(new EaseCubicInterpolator(0.16f,1.00f,0.30f,1.00f));
        objectAnimator.setDuration(600);
        objectAnimator.start();
    }

    /**
     * keyboard
     */
    public static void keyboard(View view, int hori1, int hori2){
        // Moves translationY from hori1 to hori2 over 600 ms and, unlike the boolean overload,
        // leaves visibility untouched.
        ObjectAnimator objectAnimatorTransY = ObjectAnimator.ofFloat(view,"translationY",hori1,hori2);
        objectAnimatorTransY.setInterpolator(new EaseCubicInterpolator(0.16f,1.00f,0.30f,1.00f));
        objectAnimatorTransY.setDuration(600);
        objectAnimatorTransY.start();
    }
}
