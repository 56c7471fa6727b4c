/*
 * Fills the whole view with a square-cornered rectangle. It draws with the rectangle and paint
 * that the base class prepares during layout and draw.
 */
package com.ralsadex.ff.component.animer.glow.view.fill_content;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * 直角矩形填充内容类
 */
public class FillContentRectView extends FillContentView {
    public FillContentRectView(Context context) {
        super(context);
    }

    public FillContentRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FillContentRectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void drawContentView(Canvas canvas) {
        // mRect matches the local bounds set in onLayout, so every pixel of the view is painted in
        // the current color.
        canvas.drawRect(mRect, mPaint);
    }
}
