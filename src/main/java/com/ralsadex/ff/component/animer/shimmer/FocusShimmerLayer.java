/*
 * Hosts one shimmer sweep as an overlay inside a caller's container. showShimmer detaches the
 * overlay from any earlier parent, stopping its sweep, adds it to the container at the given size,
 * then arms a flag and requests layout. The next onLayout with the flag set passes the laid-out
 * size to a private FocusedShimmerView, which starts its gradient animation, and brings the
 * overlay to the front. onDraw paints that view's shimmer on each redraw, and the view's animation
 * frames request those redraws on this layer.
 */
package com.ralsadex.ff.component.animer.shimmer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralsadex.ff.component.animer.glow.view.utils.LogUtil;

public class FocusShimmerLayer extends FrameLayout {

    private Rect mRectSize = null;
    private FocusedShimmerView mShimmerView;
    /**
     * Set by startShimmerAnimIgnoreLayoutChanges; each onLayout while it is set restarts the
     * animation, and it clears only on a layout with nonzero width, so a zero-width pass leaves it
     * armed for the next one.
     */
    private boolean mIgnoreLayoutChanges = false;
    public static final String TAG = "FocusShimmerLayer";

    public FocusShimmerLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // FrameLayout skips onDraw unless this is cleared, and onDraw is the only place the
        // shimmer gets painted.
        setWillNotDraw(false);
        setFocusable(false);
        mShimmerView = new FocusedShimmerView(context);
        // The gradient subtracts one from this count, so the sweep plays once with no repeats.
        mShimmerView.setAnimRepeatCount(1);
    }

    public FocusShimmerLayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusShimmerLayer(Context context) {
        this(context, null);
    }

    public void stopShimmerAnim() {
        if (mShimmerView != null) {
            mShimmerView.stopAnimation();
        }
    }

    public void showShimmer(ViewGroup container,  ViewGroup.LayoutParams params){
        if (getParent() != null) {
            stopShimmerAnim();
            ((ViewGroup) getParent()).removeView(this);
        }
        if(null == getParent() && container != null){
            container.addView(this,params);
        }
        startShimmerAnimIgnoreLayoutChanges();
    }

    public void showShimmer(ViewGroup container, int width, int height) {
        LogUtil.v(TAG, "showShimmer");
        if (getParent() != null) {
            stopShimmerAnim();
            ((ViewGroup) getParent()).removeView(this);
        }

        if(null == getParent() && container != null){
            container.addView(this,new FrameLayout.LayoutParams(width, height));
        }
        startShimmerAnimIgnoreLayoutChanges();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        LogUtil.i(TAG, "onMeasure--left: " + left + ", top: " + top + ", right: " + right + ", bottom: " + bottom);
        if(mIgnoreLayoutChanges){
            if(left!=right){
                mIgnoreLayoutChanges = false;
            }
            // The rect sits at the origin and is sized from the layout bounds: left 100 and right
            // 400 give width 300.
            mRectSize = new Rect(0, 0, right - left, bottom - top);
            LogUtil.d(TAG, "onLayout mrect =" + mRectSize.toString());
            // With width 300, height 100, 45 degrees and glow 600, the sweep covers about 849 +
            // 400 pixels; at 8000 px/s that is 0.16 s, so the 0.72 s minimum duration applies.
            mShimmerView.playFocusedAnimation(mRectSize, this, 45f, 600f, 32.0f, 8000f, 0xffffff);
            bringToFront();
        }
    }

    public void startShimmerAnimIgnoreLayoutChanges(){
        mIgnoreLayoutChanges = true;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LogUtil.i(TAG, "widthMeasureSpec: " + widthMeasureSpec + ", heightMeasureSpec: " + heightMeasureSpec);

        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);

        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);

        // Only EXACTLY specs keep their size; wrap_content or unconstrained parents measure the
        // overlay to zero.
        if ((wMode == MeasureSpec.AT_MOST) || (wMode == MeasureSpec.UNSPECIFIED)) {
            wSize = 0;
        }

        if ((hMode == MeasureSpec.AT_MOST) || (hMode == MeasureSpec.UNSPECIFIED)) {
            hSize = 0;
        }

        LogUtil.i(TAG, "onMeasure--wSize: " + wSize + ", height: " + hSize);
        super.onMeasure(MeasureSpec.makeMeasureSpec(wSize, wMode),
                MeasureSpec.makeMeasureSpec(hSize, hMode));
    }

    public void setBorderRadius(int borderRadius) {
        if (mShimmerView != null) {
            mShimmerView.setBorderRadius(borderRadius);
        }
    }

    public void setShimmerShape(int shimmerShape) {
        if (mShimmerView != null) {
            mShimmerView.setShimmerShape(shimmerShape);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mShimmerView != null) {
            mShimmerView.draw(canvas);
        }
    }

}
