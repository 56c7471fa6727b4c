package com.ralsadex.ff.component.animer.shimmer;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.os.Build;
import android.view.View;

/**
 * Controls animation of a shimmering Gradient.  Does not directly draw anything. To access the Gradient for
 * drawing use {@link #getGradient()}.
 */
public class FocusedShimmerGradient {

    private static final String TAG = FocusedShimmerGradient.class.getSimpleName();

    /**
     * Minimum animation duration in seconds
     */
    private static final float DEFAULT_SHIMMER_ANIM_DURATION = 0.720f;

    private static final int SHIMMER_EFFECT_REPEAT_COUNT = 15;

    // Shimmer properties

    private float mGlowWidth, mTheta, mAverageSpeed;
    private View mAttachedView;
    private float mFadeStartPos = 0.0f; // Playback position after which shimmer will start to fade
    private float mMaxAlpha = 25; // 0.0f - 255f;

    // Gradient
    private int mShimmerColor;
    private final int[] mAlphaGaussian;
    private LinearGradient mGradient = null;

    // shimmer animation attributes
    private float mLeftCanvasPadding = 0.0f;
    private float mTopCanvasPadding = 0.0f;
    private float mXTranslation = 0.0f;
    private final Matrix mMatrix = new Matrix();
    private final ObjectAnimator mTranslationAnimator;
    private final AnimatorSet mAnimations = new AnimatorSet();


    // Diagonal edge lengths in pixels
    private float mRightEdgeHeight, mTopEdgeWidth;

    private static final float sGaussianWidth;

    /*
     * How many control points do we want for generated Gaussian Width. 64 is a good value.
     */
    private static final int sGaussianNumControlPoints = 64;

    private static final float sFadeStartPercentage = 0.22f;
    private static final float sFadeSpeedModifier = 1.6f;
    private static final float sInflectionPoint = 0.142f;
    private static boolean IS_ENABLED = false;

    /**
     * Creates a shimmer effect with the provided configuration
     *
     * @param glowWidth   Configuration defining the shimmer effect
     * @param theta       Configuration defining the shimmer effect
     * @param maxAlpha    Configuration defining the shimmer effect
     * @param averageSpeed Configuration defining the shimmer effect
     * @param attachedView Configuration defining the shimmer effect
     */
    public FocusedShimmerGradient(float glowWidth, float theta, float maxAlpha,
                                  float averageSpeed, View attachedView) {
        this.mTheta = theta;
        this.mGlowWidth = glowWidth;
        this.mAttachedView = attachedView;
        this.mAverageSpeed = averageSpeed;
        this.mMaxAlpha = maxAlpha;

        mTranslationAnimator = ObjectAnimator
                .ofFloat(this, "XTranslation", 0.0f, 1.0f);
        mTranslationAnimator.setRepeatMode(ValueAnimator.RESTART);
        mTranslationAnimator.setRepeatCount(-1);
        mTranslationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                setupGradientMatrix();
                if (FocusedShimmerGradient.this.mAttachedView != null
                        && IS_ENABLED) {
                    ((FocusedShimmerView) FocusedShimmerGradient.this.mAttachedView).invalidParentView();
                }
            }
        });

        mAnimations.play(mTranslationAnimator);
        mAnimations.setInterpolator(new DecelerateAccelerateInterpolator());
        mAlphaGaussian = new int[sGaussianNumControlPoints];
        setupColorGaussian(mMaxAlpha);

        mGradient = new LinearGradient(0, 0, mGlowWidth, 0, mAlphaGaussian,
                null, Shader.TileMode.CLAMP);


    }

    public void setAnimRepeatCount(int repeatCount) {
        mTranslationAnimator.setRepeatCount(repeatCount == ValueAnimator.INFINITE ? ValueAnimator.INFINITE : repeatCount-1);
    }

    /**
     * Get the alpha for the last invalidated frame
     *
     * @return Alpha value
     */
    public float getAlpha() {
        if (mXTranslation > mFadeStartPos) {
            return Math.min(Math.max(1.0f - ((mXTranslation - mFadeStartPos) * sFadeSpeedModifier / mAverageSpeed), 0), 1);
        } else {
            return 1.0f;
        }
    }

    /**
     * Retrieves the view the shimmer is attached to <br/>
     * Note: Will be null after the animation is stopped
     *
     * @return The attached view
     */
    public View getAttachedView() {
        return mAttachedView;
    }

    /**
     * Retrieves the shader that this shimmer will use
     *
     * @return Shader
     */
    public Shader getGradient() {
        return mGradient;
    }

    public float getRightEdgeHeight() {
        return mRightEdgeHeight;
    }

    public float getTopEdgeWidth() {
        return mTopEdgeWidth;
    }

    /**
     * Retrieves the current translation along the X axis
     *
     * @return The current translation along the X axis
     */
    public float getXTranslation() {
        return mXTranslation;
    }

    /**
     * Retrieve shimmer enabled
     *
     * @return Flag for enabled or not
     */
    public static boolean isEnabled() {
        return IS_ENABLED;
    }

    /**
     * Set current translation along the X axis
     *
     * @param value - translation along the X axis
     */
    public void setXTranslation(float value) {
        this.mXTranslation = value;
    }

    /**
     * Setup and play the animation as configured
     *
     * @param attachedView View to apply the gradient
     * @param theta        angle from x-axis
     * @param glowWidth    Width of the glow in the shimmer
     * @param maxAlpha     Max alpha value (Non inclusive)
     * @param averageSpeed Average translation speed in pixels per second
     * @param leftCanvas   Padding
     * @param topCanvas    Padding
     *
     **/
    public void setupAndPlayAnimation(View attachedView, float theta, float glowWidth,
                                      float maxAlpha, float averageSpeed, float leftCanvas, float topCanvas, int shimmerColor) {
        mAnimations.cancel();

        if (!IS_ENABLED)
            return;

        mTheta = theta;
        mAverageSpeed = averageSpeed;
        mLeftCanvasPadding = leftCanvas;
        mTopCanvasPadding = topCanvas;
        boolean colorChanged = mShimmerColor != shimmerColor;
        mShimmerColor = shimmerColor;

        if (mMaxAlpha != maxAlpha || colorChanged) {
            setupColorGaussian(maxAlpha);
        }
        if (mGlowWidth != glowWidth || mMaxAlpha != maxAlpha || colorChanged) {
            mGlowWidth = glowWidth;
            mMaxAlpha = maxAlpha;
            mGradient = new LinearGradient(0, 0, mGlowWidth, 0, mAlphaGaussian, null, Shader.TileMode.CLAMP);
        }

        float attachedViewWidth = attachedView.getWidth();
        float attachedViewHeight = attachedView.getHeight();
        mAttachedView = attachedView;

        // Calculate starting point for alpha change
        mFadeStartPos = (attachedViewWidth * sFadeStartPercentage);
        // Calculate the side lengths
        float side1 = attachedViewWidth;
        float side2 = attachedViewHeight;
        float thetaInRadians = (float) Math.toRadians(mTheta);
        mTopEdgeWidth = (float) (mGlowWidth / Math.cos(thetaInRadians));
        float distance = side2 / (float) Math.tan(thetaInRadians) + side1;

        // Find time needed to achieve total translation
        float realDuration = Math.max((mTopEdgeWidth + distance) / mAverageSpeed, DEFAULT_SHIMMER_ANIM_DURATION);
        mXTranslation = -mTopEdgeWidth;
        setupGradientMatrix();
        mTranslationAnimator.setFloatValues(-mTopEdgeWidth, distance);
        mTranslationAnimator.setDuration((long) (realDuration * 1000));
        mTranslationAnimator.setStartDelay(30);

        mRightEdgeHeight = (float) (mGlowWidth / Math.sin(thetaInRadians));
        startAnimation();
    }

    /**
     * Setup the color gaussian curve
     *
     * @param maxAlpha peak alpha of the curve
     */
    private void setupColorGaussian(float maxAlpha) {
        for (int i = 0; i < sGaussianNumControlPoints; i++) {
            int index = i - (sGaussianNumControlPoints / 2);
            mAlphaGaussian[i] = mShimmerColor
                    + ((int) (maxAlpha * Math.exp(-(index * index) / 190.0)) << 24);
        }

        // Clear endpoints before applying gradient
        mAlphaGaussian[0] = 0;
        mAlphaGaussian[sGaussianNumControlPoints - 1] = 0;
    }

    /**
     * Setup the gradient and transformation matrices for shimmer update
     */
    private void setupGradientMatrix() {
        mGradient.getLocalMatrix(mMatrix);
        mMatrix.setRotate(mTheta);
        mMatrix.postTranslate(mXTranslation + mLeftCanvasPadding, mTopCanvasPadding);
        mGradient.setLocalMatrix(mMatrix);
    }

    /**
     * Starts the shimmer animation. Requires {@link #setupAndPlayAnimation} to be invoked first.
     */
    public void startAnimation() {
        if (!IS_ENABLED)
            return;

        if (mAttachedView == null)
            throw new IllegalStateException("startAnimation() called with no view attached");

        setXTranslation(-mTopEdgeWidth);
        setupGradientMatrix();
        mAnimations.start();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            mAttachedView.postInvalidateOnAnimation();
        }
    }

    /**
     * Stops the shimmer animation and detaches the view
     *
     * @see #startAnimation()
     */
    public void stopAnimation() {
        mAnimations.cancel();
        setXTranslation(-mTopEdgeWidth);
        setupGradientMatrix();
        mAttachedView = null;
    }

    static {
        sGaussianWidth = 0.0f;
    }

    /**
     * Always reports a normal-performance device.
     *
     * @return false
     */
    private static boolean isLowPerformance() {
        return false;
    }

    static {
        IS_ENABLED = !isLowPerformance();
    }
}
