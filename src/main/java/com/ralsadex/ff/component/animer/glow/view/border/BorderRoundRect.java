/*
 * Border that strokes a rounded rectangle around the inset bounds. The stroke color and width
 * start as white and 4, and the corner radius comes from setBorderRadius.
 */
package com.ralsadex.ff.component.animer.glow.view.border;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class BorderRoundRect extends Border {

    private static final String TAG = BorderRoundRect.class.getSimpleName();

    RectF mRect = new RectF();
    Paint mPaint;
    int mRadius;

    public BorderRoundRect(Context context) {
        super(context);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(BORDER_COLOR);//mask color
        mPaint.setStrokeWidth(BORDER_WIDTH);
    }

    public void setBorderColor(int color) {
        mPaint.setColor(color);
    }

    public void setBorderWidth(int width) {
        mPaint.setStrokeWidth(width);
    }

    public void setParameter(int left, int top, int right, int hight) {
        mRect.set(left, top, right, hight);
    }

    /**
     * It stays 0 until set, in which case the outline draws with square corners.
     */
    public void setBorderRadius(int radius) {
        mRadius = radius;
    }

    /**
     * The same radius is used for both the x and y corner curves, so each corner is a circular
     * arc.
     */
    @Override
    public void drawBorder(Canvas canvas) {
        canvas.drawRoundRect(mRect, mRadius, mRadius, mPaint);
    }
}
