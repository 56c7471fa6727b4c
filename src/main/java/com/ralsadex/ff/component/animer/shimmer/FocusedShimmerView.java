/*
 * Paints a moving gradient highlight over its own bounds for a host that lays it out and draws it
 * by hand. playFocusedAnimation lays the view out to a rect, then setupAndPlayAnimation starts the
 * FocusedShimmerGradient with this view attached and puts its shader in mPaint. Each animator
 * frame asks the host to redraw through invalidParentView, and the host's draw call reaches draw
 * here, which fades and paints the chosen shape.
 */
package com.ralsadex.ff.component.animer.shimmer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;

import com.ralsadex.ff.component.animer.glow.view.utils.LogUtil;

public final class FocusedShimmerView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGreenStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMagentaStrokePaint;
    private FocusedShimmerGradient shimmerGradient;
    private static FocusedShimmerView sInstance;
    private View mParentView;
    private String TAG = "FocusedShimmerView";
    /**
     * -1 equals ValueAnimator.INFINITE, so the sweep loops until stopped unless a count is set.
     */
    private int mAnimRepeatCount = -1;

    protected static final int SHAPE_RECT = 0;
    protected static final int SHAPE_OVAL = 1;
    protected static final int SHAPE_ROUND_RECT = 2;
    private int mShimmerShape;
    private int mBorderRadius;

    public FocusedShimmerView(Context context) {
        super(context);
        mGreenStrokePaint.setColor(0xFF00FF00);
        mGreenStrokePaint.setStyle(Paint.Style.STROKE);
        mMagentaStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMagentaStrokePaint.setColor(0xFFFF00FF);
        mMagentaStrokePaint.setStyle(Paint.Style.STROKE);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
        // These are starting values only; setupAndPlayAnimation replaces the angle and speed and,
        // when they differ, the glow width and alpha.
        shimmerGradient = new FocusedShimmerGradient(400, 45, 21, 100, null);
    }

    public final void setupAndPlayAnimation(View parent, float theta, float glowWidth, float maxAlpha, float averageSpeed, int shimmerColor) {
        if (this.shimmerGradient != null) {
            // This is set before setup because the gradient's setup call starts the animator.
            shimmerGradient.setAnimRepeatCount(mAnimRepeatCount);
            this.mParentView = parent;
            // Passing this view's left and top shifts the gradient into the same coordinates that
            // draw uses, since draw paints at getLeft() and getTop().
            this.shimmerGradient.setupAndPlayAnimation(this, theta, glowWidth, maxAlpha, averageSpeed, this.getLeft(), this.getTop(), shimmerColor);
            // The gradient builds a new shader only when glow width, alpha or color change;
            // otherwise the paint already holds it.
            if(mPaint.getShader() != null && shimmerGradient.getGradient().equals(mPaint.getShader())) {
                return;
            }
            mPaint.setShader(shimmerGradient.getGradient());
        }
    }

    public void invalidParentView(){
        // postInvalidateOnAnimation needs API 16, so older devices get no per-frame redraw.
        if(getParentView() != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN){
            LogUtil.i(TAG,"invalidParentView, parentView: "+mParentView);
            mParentView.postInvalidateOnAnimation();
        }
    }

    public void playFocusedAnimation(Rect rect, View parent, float theta, float glowWidth, float maxAlpha, float averageSpeed, int shimmerColor){
        if(!FocusedShimmerGradient.isEnabled())return;
        attemptLayout(rect.left, rect.top, rect.right, rect.bottom);
        setupAndPlayAnimation(parent,theta,glowWidth,maxAlpha,averageSpeed,shimmerColor);
    }

    public final void stopAnimation() {
        // Stopping detaches the gradient from this view, so a repeat call does nothing.
        if (this.shimmerGradient != null && this.shimmerGradient.getAttachedView() == this) {
            this.shimmerGradient.stopAnimation();
            this.mParentView = null;
        }
    }

    public void setAnimRepeatCount(int count){
        mAnimRepeatCount = count;
    }

    public final View getParentView() {
        return this.mParentView;
    }

    public final boolean attemptLayout(int l, int t, int r, int b) {
        if (this.getLeft() == l && this.getRight() == r && this.getTop() == t && this.getBottom() == b) {
            return false;
        } else {
            layout(l, t, r, b);
            return true;
        }
    }

    public void setBorderRadius(int radius){
        mBorderRadius = radius;
    }

    public void setShimmerShape(int shape){
        mShimmerShape = shape;
    }

    public final void draw(Canvas canvas) {
        super.draw(canvas);
        if (this.mPaint.getShader() == null || shimmerGradient == null) {
            return;
        }

        // Alpha stays 1 until the translation passes 22% of the width, then drops: width 300 and
        // speed 8000 give a fade start of 66, and at translation 1066 alpha is 1 - 1000 × 1.6 /
        // 8000 = 0.8, so the paint alpha is 204.
        float alpha = this.shimmerGradient.getAlpha();
        this.setAlpha(alpha);
        mPaint.setAlpha((int) (alpha * 255));
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
        int left = getLeft();
        int right = getRight();
        int top = getTop();
        int bottom = getBottom();
        // On restore the layer is composited with mPaint's alpha and ADD mode, brightening the
        // pixels beneath.
        int layer = canvas.saveLayer(left, top, right, bottom, this.mPaint, Canvas.ALL_SAVE_FLAG);
        RectF rectF = new RectF(left, top, right, bottom);
        canvas.clipRect(left, top, right, bottom);
        // mShimmerShape starts at 0, SHAPE_RECT; unknown values also draw a rectangle.
        switch (mShimmerShape){
            case SHAPE_OVAL:
                canvas.drawOval(rectF, mPaint);
                break;
            case SHAPE_RECT:
                canvas.drawRect(rectF, mPaint);
                break;
            case SHAPE_ROUND_RECT:
                canvas.drawRoundRect(rectF, mBorderRadius, mBorderRadius, mPaint);
                break;
            default:
                canvas.drawRect(rectF, mPaint);
                break;

        }
        canvas.clipRect(left, top, right -2 , bottom);
        this.mPaint.setXfermode(null);
        canvas.restoreToCount(layer);
    }

}
