/*
 * Produces a scale increment for a listener rather than a scale. An enter run grows the increment
 * from 0 to the limit minus 1 over 3 s. An exit run drops it from the current increment to 0 over
 * 300 ms. Starting any run cancels the one in progress. The last reported increment is kept, so an
 * exit starts from wherever the enter run stopped.
 */
package com.ralsadex.ff.component.animer.restless.animator;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * 用于提供先放大,后缩进的动画,放大初始值为0 ,增量为 mAnimLimitation - 1.0
 * 缩小时从当前增量逐渐回落到 0.
 */
public class RangeAnimator {
    /**
     * Holds the last increment the animator reported, for example 0.03, not 1.03.
     */
    private volatile float mScaleIncremental = 0;
    private AnimationUpdateListener mAnimationUpdateListener;
    private ValueAnimator mAnimator;
    private FEvaluator mEvaluator;
    /**
     * A limit of 1.05 means the increment peaks at 0.05.
     */
    private float mAnimLimitation = 1.05F;

    public void setAnimLimitation(float animLimitation) {
        this.mAnimLimitation = animLimitation;
    }

    public void startAnim(boolean isExit) {
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }

        float animLimitation = mAnimLimitation;
        if (mEvaluator == null) {
            mEvaluator = new FEvaluator();
        }
        if (isExit) {
            animLimitation = 1 + Math.abs(mScaleIncremental);
        }

        mEvaluator.setExit(isExit);
        mAnimator = ValueAnimator.ofObject(mEvaluator, 1.0f, animLimitation);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.setDuration(mEvaluator.isExit() ? 300 : 3000);
        mAnimator.setRepeatMode(ValueAnimator.RESTART);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //记录当前增量并通知监听者
                mScaleIncremental = (float) animation.getAnimatedValue();
                if (mAnimationUpdateListener != null) {
                    mAnimationUpdateListener.onAnimationUpdate(mScaleIncremental);
                }
            }
        });
        mAnimator.start();
    }

    public void setAnimationUpdateListener(AnimationUpdateListener l) {
        mAnimationUpdateListener = l;
    }

    public interface AnimationUpdateListener {
        void onAnimationUpdate(float scale);
    }

    private class FEvaluator implements TypeEvaluator<Float> {
        private boolean mExit = false;

        /**
         * @param exit true 为从当前增量回落到 0,
         *             false 为从 0 增加到 end - start
         */
        void setExit(boolean exit) {
            mExit = exit;
        }

        private boolean isExit() {
            return mExit;
        }

        @Override
        public Float evaluate(float fraction, Float startValue, Float endValue) {
            // The fraction has already passed through the interpolator. With start 1.0, end 1.05
            // and fraction 0.4, the increment is 0.02: an enter run returns 0.02 and an exit run
            // returns 0.03.
            float increment = fraction * (endValue - startValue);
            if (isExit()) return endValue - startValue - increment;
            return increment;
        }
    }
}
