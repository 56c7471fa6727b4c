/*
 * Draws an oval filled with an outer-only blur, so only the halo outside the oval's bounds shows.
 */
package com.ralsadex.ff.component.animer.glow.view.blur_mask;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class BlurMaskOval implements BlurMask {
    private static final String TAG = BlurMaskOval.class.getSimpleName();

    RectF mRect = new RectF();
    Paint mPaint;
    int mRadius;

    public BlurMaskOval() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(BLUR_COLOR);//mask color
        mRadius = 0;
    }

    @Override
    public void setParameter(int left, int top, int right, int hight) {
        mRect.set(left, top, right, hight);
    }

    /**
     * The mask filter is replaced only for a positive radius. A radius of 0 or less still stops
     * drawing, because onDraw checks mRadius.
     */
    @Override
    public void setBlurRadius(int radius) {
        mRadius = radius;
        if (radius > 0) {
            mPaint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.OUTER));
        }
    }

    /**
     * An oval has no corners, so the corner radius is ignored.
     */
    @Override
    public void setBorderCircleRadius(int radius) {
    }

    @Override
    public void setGlowColor(int color) {
        mPaint.setColor(color);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mRadius > 0) {
            canvas.drawOval(mRect, mPaint);
        }
    }


}
