package com.ralsadex.ff.component.animer.glow.view.blur_mask;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Draws a rounded rectangle with an outer-only blur. Its corner radius comes from
 * setBorderCircleRadius, so the glow can follow a rounded border's outline.
 */
public class BlurMaskRoundRect implements BlurMask {
    private static final String TAG = BlurMaskRoundRect.class.getSimpleName();

    RectF mRect = new RectF();
    Paint mPaint;
    int mBorderCircleRadius;
    int mBlurRadius;

    public BlurMaskRoundRect() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // FILL_AND_STROKE makes the blur source the whole shape rather than just its outline.
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setColor(BLUR_COLOR);//mask color
        mBlurRadius = 0;
    }

    @Override
    public void setParameter(int left, int top, int right, int hight) {
        mRect.set(left, top, right, hight);
    }

    @Override
    public void setBlurRadius(int radius) {
        mBlurRadius = radius;
        if (radius > 0) {
            mPaint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.OUTER));
        }
    }

    /**
     * Used for both the x and y corner radii. It stays 0 until set, which draws square corners.
     */
    @Override
    public void setBorderCircleRadius(int radius) {
        mBorderCircleRadius = radius;
    }

    @Override
    public void setGlowColor(int color) {
        mPaint.setColor(color);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn until a positive blur radius has been set.
        if (mBlurRadius > 0) {
            canvas.drawRoundRect(mRect, mBorderCircleRadius, mBorderCircleRadius, mPaint);
        }
    }


}
