/*
 * A plain view that plays a frame animation set as its background. It starts the frames when the
 * view becomes visible and stops them when it is hidden or detached.
 */
package com.ralsadex.uicompat;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class TCLLoadingView extends View {

    private AnimationDrawable mAnimationDrawable;

    public TCLLoadingView(Context context) {
        this(context, null);
    }

    public TCLLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TCLLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Only the background present at construction, such as one set in XML, is checked; a
        // background set later is never animated.
        Drawable drawable = getBackground();
        if (drawable instanceof AnimationDrawable) {
            mAnimationDrawable = (AnimationDrawable) drawable;
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (mAnimationDrawable != null) {
            if (visibility == View.VISIBLE) {
                mAnimationDrawable.start();
            } else {
                mAnimationDrawable.stop();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the frames when the view leaves the window, so the drawable does not keep
        // animating off-screen.
        if (mAnimationDrawable != null) {
            mAnimationDrawable.stop();
        }
    }

}
