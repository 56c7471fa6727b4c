/*
 * Base for views that fill one solid shape across their whole area. init sets up an anti-aliased
 * fill paint and a default white color, and onLayout sizes the drawing rectangle to the view.
 * onDraw then applies the current color and hands the canvas to the subclass's drawContentView.
 * Subclasses read the package-visible mRect, mPaint and mRadius directly, so init must have run,
 * which every constructor ensures, before the first draw.
 */
package com.ralsadex.ff.component.animer.glow.view.fill_content;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ralsadex.ff.component.animer.glow.view.utils.LogUtil;

/**
 * 填充内容基类
 */
public abstract class FillContentView extends View {
    private static final String TAG = FillContentView.class.getSimpleName();
    /** 矩形 */
    RectF mRect;
    Paint mPaint;
    /** 圆角矩形圆角半径 */
    int mRadius;
    int mColor;

    public FillContentView(Context context) {
        this(context, null);
    }

    public FillContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FillContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    void init() {
        // Clears the will-not-draw flag so that onDraw is called for this view.
        setWillNotDraw(false);
        mRect = new RectF();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mColor = Color.WHITE;
    }

    /**
     * 设置圆角矩形的圆角半径
     * @param radius 圆角半径
     */
    public void setBorderCircleRadius(int radius) {
        // No invalidate here, so a new radius is used on the next draw caused by something else,
        // such as setColor or a layout pass.
        mRadius = radius;
    }

    public void setColor(int color) {
        mColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);

        // A wrap_content or unconstrained width is measured as 0, so this view gets a real size
        // only from exact specs such as fixed or match_parent dimensions.
        if(wMode == MeasureSpec.AT_MOST || wMode == MeasureSpec.UNSPECIFIED) {
            wSize = 0;
        }
        if(hMode == MeasureSpec.AT_MOST || hMode == MeasureSpec.UNSPECIFIED) {
            height = 0;
        }
        LogUtil.i(TAG, "onMeasure--wSize: " + wSize + ", height: " + height);
        super.onMeasure(MeasureSpec.makeMeasureSpec(wSize, wMode), MeasureSpec.makeMeasureSpec(height, hMode));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Converts parent-relative bounds to local coordinates: left 10 and right 110 give a rect
        // from 0 to 100 wide.
        mRect.set(0, 0, right - left, bottom - top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A color of 0 is fully transparent, so drawing is skipped entirely. The paint color is
        // reapplied on each draw, so setColor takes effect once invalidate triggers a redraw.
        if(mColor != 0) {
            mPaint.setColor(mColor);
            drawContentView(canvas);
        }
    }

    public abstract void drawContentView(Canvas canvas);
}
