/*
 * Fills an oval inscribed in the view's bounds. It draws with the rectangle and paint that the
 * base class sizes during layout and colors during each draw.
 */
package com.ralsadex.ff.component.animer.glow.view.fill_content;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * 椭圆形填充内容类
 */
public class FillContentOvalView extends FillContentView {
    public FillContentOvalView(Context context) {
        super(context);
    }

    public FillContentOvalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FillContentOvalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void drawContentView(Canvas canvas) {
        // mRect always starts at (0,0) and spans the whole view, so a 200x100 view gets an ellipse
        // with radii 100 and 50.
        canvas.drawOval(mRect, mPaint);
    }
}
