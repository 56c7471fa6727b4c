/*
 * Fills the view with a rounded rectangle. Its corner radius comes from the value set through
 * setBorderCircleRadius on the base class.
 */
package com.ralsadex.ff.component.animer.glow.view.fill_content;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * 圆角矩形填充内容类
 */
public class FillContentRoundRectView extends FillContentView {

    public FillContentRoundRectView(Context context) {
        super(context);
    }

    public FillContentRoundRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FillContentRoundRectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void drawContentView(Canvas canvas) {
        // Both corner radii use mRadius, which stays 0 until setBorderCircleRadius is called, so
        // by default this draws square corners.
        canvas.drawRoundRect(mRect, mRadius, mRadius, mPaint);
    }
}
