/*
 * Draws a glowing border whose edge blur pulses: a mask object picked by shape is drawn over an
 * inset rectangle, and two 800 ms animators take turns raising and lowering its blur radius.
 * setShape must run before layout and before any animation frame, because onLayout and the update
 * path use the mask without a null check. setBlurGlowRadius builds the animators, and startAnim
 * does nothing until it has run. While the started flag is set, the rising animator hands off to
 * the falling one and back again, unless a single glow was requested or the config switch is off,
 * and onDraw paints only while that flag is set.
 */
package com.ralsadex.ff.component.animer.glow.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.ralsadex.ff.component.animer.glow.view.blur_mask.BlurMask;
import com.ralsadex.ff.component.animer.glow.view.blur_mask.BlurMaskOval;
import com.ralsadex.ff.component.animer.glow.view.blur_mask.BlurMaskRect;
import com.ralsadex.ff.component.animer.glow.view.blur_mask.BlurMaskRoundRect;
import com.ralsadex.ff.component.animer.glow.view.utils.AnimerConfig;
import com.ralsadex.ff.component.animer.glow.view.utils.EaseCubicInterpolator;
import com.ralsadex.ff.component.animer.glow.view.utils.LogUtil;

/**
 * 绘制边缘模糊Mask
 */
public class BlurMaskView extends View {
    private static final String TAG = BlurMaskView.class.getSimpleName();

    /* 控制动画闪烁的周期 */
    private static final int DURATION_GLOW_ANIM = 800;

    /* 默认边缘模糊半径 */
    private static final int DEFAULT_BLUR_GLOW_RADIUS = 30;

    /**
     * Raises the blur from 0 to the animated peak; it stays null until setBlurGlowRadius runs.
     */
    ValueAnimator mAnimator01;
    /**
     * Lowers the blur from the peak back to 0, then restarts mAnimator01 while the started flag
     * holds.
     */
    ValueAnimator mAnimator02;
    /**
     * Inset of the mask from each view edge, and the input to the animated peak.
     */
    int mBlurGlowRadius;
    /* 控制动画闪烁的频率，频率降低一半 */
    boolean mReduceFrequency = false;
    /**
     * Last value that led to a redraw; it starts at -1 so the first animated value always differs.
     */
    private int lastAnimValue = -1;

    /**
     * Gates chaining, redraws and onDraw; cancelAnim clears it before ending the animators so
     * their end listeners do not chain another run.
     */
    private boolean mStartAnimFlag = false;

    /**
     * Null until setShape; onLayout and refreshBlurMask use it unchecked.
     */
    BlurMask mBlurMask;

    // 边框只闪一圈
    boolean mNeedOnceGlow = false;

    public BlurMaskView(Context context) {
        this(context, null);
    }

    public BlurMaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlurMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    void init() {

        setWillNotDraw(false);
        setAlpha(0.6f);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            // A software layer sends the mask's drawing through the software renderer instead of
            // the hardware pipeline.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        mBlurGlowRadius = DEFAULT_BLUR_GLOW_RADIUS;
    }

    public void setBlurGlowRadius(int blurGlowRadius) {
        mBlurGlowRadius = blurGlowRadius;
        // The peak stays below the radius: a radius of 30 peaks at 23 (see getAnimMaxBlurRadius).
        mAnimator01 = ValueAnimator.ofInt(0, getAnimMaxBlurRadius(blurGlowRadius));
        mAnimator01.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                refreshBlurMask(animation);
            }
        });
        mAnimator01.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Chains to the falling half only for a repeating glow; with mNeedOnceGlow the
                // border stays at the peak after one rise until cancelAnim.
                if (mStartAnimFlag && !mNeedOnceGlow && AnimerConfig.getGlowAnimerSwitchValue()) {
                    mAnimator02.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // The control points mirror each other about the centre, so rise and fall follow the same
        // symmetric curve.
        EaseCubicInterpolator easeCubicInterpolator = new EaseCubicInterpolator(0.48f, 0.04f, 0.52f, 0.96f);
        mAnimator01.setDuration(DURATION_GLOW_ANIM);
        mAnimator01.setInterpolator(easeCubicInterpolator);

        mAnimator02 = ValueAnimator.ofInt(getAnimMaxBlurRadius(mBlurGlowRadius), 0);
        mAnimator02.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                refreshBlurMask(animation);
            }
        });
        mAnimator02.setDuration(DURATION_GLOW_ANIM);
        mAnimator02.setInterpolator(easeCubicInterpolator);
        mAnimator02.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mStartAnimFlag) {
                    mAnimator01.start();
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

    /**
     * The mask radius is updated on every frame, but a redraw is requested only on every other
     * update and only when the integer value changed. The toggle flips even when not started.
     */
    private void refreshBlurMask(ValueAnimator animation) {
        int value = (int) animation.getAnimatedValue();
        mBlurMask.setBlurRadius(value);
        if (mStartAnimFlag && mReduceFrequency) {
            if (value != lastAnimValue) {
                lastAnimValue = value;
                invalidate();
            }
        }
        mReduceFrequency = !mReduceFrequency;
    }

    /**
     * Any unknown shape value falls back to a rectangle. Each call creates a fresh mask, so a
     * border radius or color set before it must be set again.
     */
    public void setShape(final int shape) {
        switch (shape) {
            case GlowParamValue.SHAPE_RECT: {
                mBlurMask = new BlurMaskRect();
                break;
            }
            case GlowParamValue.SHAPE_OVAL: {
                mBlurMask = new BlurMaskOval();
                break;
            }
            case GlowParamValue.SHAPE_ROUND_RECT: {
                mBlurMask = new BlurMaskRoundRect();
                break;
            }
            default: {
                mBlurMask = new BlurMaskRect();
                break;
            }
        }
    }

    /**
     * Does nothing before setShape has run; setGlowColor behaves the same way.
     */
    public void setBorderCircleRadius(int radius) {
        if (mBlurMask != null) {
            mBlurMask.setBorderCircleRadius(radius);
        }
    }

    public void setGlowColor(int color) {
        if (mBlurMask != null) {
            mBlurMask.setGlowColor(color);
        }
    }

    public void setNeedOnceGlow(boolean needOnceGlow) {
        mNeedOnceGlow = needOnceGlow;
    }

    public void startAnim() {
        Log.i(TAG, "startAnim, maskView: " + this.toString());
        if (mAnimator01 != null) {
            // If setBlurGlowRadius was never called, nothing starts and the flag stays false.
            mAnimator01.start();
            mStartAnimFlag = true;
        }
    }

    public void cancelAnim() {
        Log.i(TAG, "cancelAnim, maskView: " + this.toString());
        // The flag is cleared first because end() calls the end listeners right away; they then
        // see false and do not start the other animator.
        mStartAnimFlag = false;
        if (mAnimator01 != null && mAnimator01.isRunning()) {
            mAnimator01.end();
        }
        if (mAnimator02 != null && mAnimator02.isRunning()) {
            mAnimator02.end();
        }
        // Redraws with the flag cleared, so onDraw paints nothing and the glow disappears.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LogUtil.i(TAG, "widthMeasureSpec: " + widthMeasureSpec + ", heightMeasureSpec: " + heightMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Only an EXACTLY spec keeps its size; under AT_MOST the view measures to zero, so it
        // needs fixed or match_parent dimensions to show.
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED) {
            wSize = 0;
        }
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            height = 0;
        }
        LogUtil.i(TAG, "onMeasure--wSize: " + wSize + ", height: " + height);
        super.onMeasure(MeasureSpec.makeMeasureSpec(wSize, widthMode), MeasureSpec.makeMeasureSpec(height, heightMode));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        LogUtil.i("BorderGlowLayout", "BlurMaskView--onLayout, left: " + left + ", top: " + top +
                ", right: " + right + ", bottom: " + bottom);

        LogUtil.i(TAG, "onLayout--width: " + getWidth() + ", height: " + getHeight());

        // Mask rectangle in local coordinates, inset by the glow radius on every side: a 200x100
        // view with radius 30 gives 30,30 to 170,70.
        mBlurMask.setParameter(mBlurGlowRadius, mBlurGlowRadius,
                right - left - mBlurGlowRadius, bottom - top - mBlurGlowRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Log.i(TAG, "onDraw, mStartAnimFlag: " + mStartAnimFlag + ", blurMaskView: " + this.toString());
        if (mStartAnimFlag) {
            mBlurMask.onDraw(canvas);
        }
    }

    private int getAnimMaxBlurRadius(int radius) {
        if (radius <= 5) {
            return radius;
        }
        // Takes 1.5 off the peak for every 5 above 5, then truncates: for radius 30, 25*1.5/5 =
        // 7.5 becomes 7, so the peak is 30-7 = 23. A radius of 5 or less is used as is.
        return ((radius) - (int) (((radius) - 5) * 1.5f / 5));
    }
}
