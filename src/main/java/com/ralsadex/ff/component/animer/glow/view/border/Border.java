/*
 * Abstract View that strokes a border outline only while its draw flag is on. Subclasses supply
 * the shape through setParameter and drawBorder. The size comes from onMeasure, which keeps only
 * exact dimensions. onLayout then sets the outline inset by 2 pixels inside the view, and onDraw
 * calls drawBorder when the flag is true.
 */
package com.ralsadex.ff.component.animer.glow.view.border;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.ralsadex.ff.component.animer.glow.view.utils.LogUtil;

public abstract class Border extends View {

    private static final String TAG = Border.class.getSimpleName();

    static final int BORDER_WIDTH = 4;
    static final int BORDER_COLOR = Color.WHITE;

    private boolean mIsDrawBorderFlag = false;

    public Border(Context context) {
        this(context, null);
    }

    public Border(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public Border(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * A plain View skips onDraw unless setWillNotDraw(false) is called, so without this the border
     * would never draw.
     */
    void init() {
        setWillNotDraw(false);
    }

    /**
     * invalidate() forces a redraw, so the border appears or disappears at once.
     */
    public void setIsDrawBorderFlag(boolean flag) {
        mIsDrawBorderFlag = flag;
        invalidate();
    }

    public abstract void setParameter(int left, int top, int right, int bottom);

    public abstract void setBorderRadius(int radius);

    public abstract void setBorderColor(int color);

    public abstract void setBorderWidth(int width);

    public abstract void drawBorder(Canvas canvas);


    /**
     * Only an EXACTLY spec keeps its size. AT_MOST or UNSPECIFIED collapse that dimension to 0, so
     * wrap_content yields an invisible view and the parent must give exact sizes.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMeasureMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMeasureMode = MeasureSpec.getMode(heightMeasureSpec);

        if (widthMeasureMode == MeasureSpec.AT_MOST || widthMeasureMode == MeasureSpec.UNSPECIFIED) {
            widthSize = 0;
        }

        if (heightMeasureMode == MeasureSpec.AT_MOST || heightMeasureMode == MeasureSpec.UNSPECIFIED) {
            heightSize = 0;
        }

        LogUtil.i(TAG, "onMeasure--wSize: " + widthSize + ", height: " + heightSize);

        super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize, widthMeasureMode),
                MeasureSpec.makeMeasureSpec(heightSize, heightMeasureMode));
    }

    /**
     * Bounds are in the view's own coordinates. For example, a layout of 10,20,110,80 is 100 by
     * 60, giving an outline of 2,2,98,58. With the default 4-pixel stroke centred on that line,
     * the stroke reaches exactly to the view edge.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        LogUtil.i("BorderGlowLayout" + TAG, "onLayout, left: " + left + ", top: " + top + ", right: " + right + ", bottom: " + bottom);

        // Inset the border by 2px on each side
        setParameter(2, 2, right - left - 2, bottom - top - 2);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mIsDrawBorderFlag) {
            drawBorder(canvas);
        }
    }
}
