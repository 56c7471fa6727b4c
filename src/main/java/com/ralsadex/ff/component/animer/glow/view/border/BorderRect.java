package com.ralsadex.ff.component.animer.glow.view.border;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Border that strokes a sharp-cornered rectangle around the inset bounds. It starts as white with
 * width 4, and the setters can change the color and stroke width.
 */
public class BorderRect extends Border {

    private static final String TAG = BorderRoundRect.class.getSimpleName();

    RectF mRect = new RectF();
    Paint mPaint;

    public BorderRect(Context context) {
        super(context);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(BORDER_COLOR);//mask color
        mPaint.setStrokeWidth(BORDER_WIDTH);
    }

    public void setParameter(int left, int top, int right, int hight) {
        mRect.set(left, top, right, hight);
    }

    /**
     * A sharp rectangle has no corners to round, so the radius is ignored.
     */
    public void setBorderRadius(int radius) {

    }

    public void setBorderColor(int color) {
        mPaint.setColor(color);
    }

    public void setBorderWidth(int width) {
        mPaint.setStrokeWidth(width);
    }

    /**
     * Only reached while the draw flag is set, because Border.onDraw checks it first.
     */
    @Override
    public void drawBorder(Canvas canvas) {
        canvas.drawRect(mRect, mPaint);
    }
}
