/*
 * Border that strokes an oval filling the inset bounds. Its color and stroke width start as white
 * and 4 until they are changed through the setters.
 */
package com.ralsadex.ff.component.animer.glow.view.border;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class BorderOval extends Border {

    private static final String TAG = BorderRoundRect.class.getSimpleName();

    RectF mRect = new RectF();
    Paint mPaint;
    int mRadius;

    public BorderOval(Context context) {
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

    /**
     * Called from Border.onLayout with the inset bounds, which the oval fills exactly.
     */
    public void setParameter(int left, int top, int right, int hight) {
        mRect.set(left, top, right, hight);
    }

    public void setBorderRadius(int radius) {
        mRadius = radius;
    }

    /**
     * Only reached while the draw flag is set, because Border.onDraw checks it first.
     */
    @Override
    public void drawBorder(Canvas canvas) {
        canvas.drawOval(mRect, mPaint);
    }
}
