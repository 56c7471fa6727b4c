/*
 * Image view that is measured square and drawn through a rounded-rectangle clip. The corner radius
 * comes from a theme dimension at construction. The clip path is rebuilt on every size change, and
 * onDraw clips to it before drawing the image, so onSizeChanged must run before the first draw.
 */
package com.ralsadex.qrcode.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.ralsadex.qrcode.R;
import com.ralsadex.uicompat.util.AttrUtils;

public class SquareImageView extends AppCompatImageView {

    private Path path;
    float width, height;
    private int roundSize = 8;

    public SquareImageView(Context context) {
        this(context, null);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        roundSize = AttrUtils.getDimensionPixelSize(context, R.attr.element_tcl_corners_size, 8);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each corner is a quadratic curve that uses the corner point as its control and reaches
        // roundSize pixels along each edge; for example, a 100 px view with roundSize 8 has
        // straight edges from 8 to 92.
        width = getWidth();
        height = getHeight();

        //实现圆角
        path = new Path();
        path.moveTo(roundSize, 0);
        //顶部横线
        path.lineTo(width - roundSize, 0);
        //右上角
        path.quadTo(width, 0, width, roundSize);
        //右边竖线
        path.lineTo(width, height - roundSize);
        //右下角
        path.quadTo(width, height, width - roundSize, height);
        //底部横线
        path.lineTo(roundSize, height);
        //左下角
        path.quadTo(0, height, 0, height - roundSize);
        //左边竖线
        path.lineTo(0, roundSize);
        //左上角
        path.quadTo(0, 0, roundSize, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height spec makes the measured height follow the width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
