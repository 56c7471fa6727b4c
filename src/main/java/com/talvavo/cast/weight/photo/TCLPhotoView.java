/*
 * Adds scale, move and rotate operations to a PhotoView by posting each change onto the inherited
 * mAnimaMatrix and then calling executeTranslate. The inherited running totals are kept in step:
 * mScale, mTranslateX/Y and mDegrees. scale multiplies by a relative factor within 0.5 to 2.5.
 * scaleImage sets an absolute scale within 1.0 to 4.0 and then recentres the image through
 * getCenter.
 */
package com.talvavo.cast.weight.photo;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.Toast;

import com.talvavo.cast.R;
import com.ralsadex.uicompat.TCLToast;

public class TCLPhotoView extends PhotoView implements ITCLImageFunction {

    private Context mContext;

    public TCLPhotoView(Context context) {
        super(context);
        mContext = context;
    }

    public TCLPhotoView(Context context, AttributeSet attr) {
        super(context, attr);
        mContext = context;
    }

    @Override
    public void scale(float scale) {
        // Example: with mScale 2.0, scale 1.5 gives 3.0, which is clamped to 2.5, shows the
        // maximum toast and returns before any scale is posted. A result strictly between 0.5 and
        // 2.5 is applied around the image centre.
        mScale *= scale;
        if (mScale >= 2.5f) {
            mScale = 2.5f;
            TCLToast.makeText(mContext, getResources().getString(R.string.photoMax), Toast.LENGTH_SHORT).show();
            return;
        } else if (mScale <= 0.5f) {
            mScale = 0.5f;
            TCLToast.makeText(mContext, getResources().getString(R.string.photoMin), Toast.LENGTH_SHORT).show();
            return;
        }
        float px = mImgRect.centerX();
        float py = mImgRect.centerY();
        mAnimaMatrix.postScale(scale, scale, px, py);
        executeTranslate();
    }

    public float getScale(){
        return mScale;
    }

    @Override
    public void moveBy(float dx, float dy) {
        mTranslateX -= dx;
        mTranslateY -= dy;
        mAnimaMatrix.postTranslate(dx, dy);
        executeTranslate();
    }

    @Override
    public void rotate(float degrees) {
        // Angles accumulate without wrapping, so four calls of 90 leave mDegrees at 360. Each turn
        // pivots on the current image centre.
        mDegrees += degrees;
        float px = mImgRect.centerX();
        float py = mImgRect.centerY();
        mAnimaMatrix.postRotate(degrees, px, py);
        executeTranslate();
    }

    public void scaleImage(float scale, float px, float py) {

        // Requests below 1.04 snap to 1.0, and the target is then held within 1.0 to 4.0.
        if (scale < 1.04f) {
            scale = 1.0f;
        }
        float ox = mImgRect.centerX();
        float oy = mImgRect.centerY();
        float clamped = Math.min(4.0f, Math.max(scale, 1.0f));
        // Posts the ratio of target to current scale, so mScale 2.0 and a request of 3.0 post 1.5.
        // mScale is updated only afterwards because this ratio needs the old value.
        mAnimaMatrix.postScale((clamped / mScale), (clamped / mScale), ox, oy);
        center(true, true);
        executeTranslate();
        mScale = clamped;
    }

    protected void center(boolean horizontal, boolean vertical) {
        RectF rect = getCenter(horizontal, vertical);

        if (rect.left != 0 || rect.top != 0) {
            mAnimaMatrix.postTranslate(rect.left, rect.top);
        }
    }

    /**
     * Returns the offsets that align mImgRect with the view, packed into left and top, with right
     * and bottom always zero. On each axis an image smaller than the view is centred: view height
     * 1000, image height 600 and top 100 give (1000-600)/2-100 = 100. A larger image is shifted so
     * its top or left edge sits at 0, or else its bottom or right edge meets the view edge.
     */
    protected RectF getCenter(boolean horizontal, boolean vertical) {

        RectF rect = mImgRect;

        float deltaX = 0, deltaY = 0;

        final float height = rect.height();
        final float width = rect.width();

        if (vertical) {
            final int viewHeight = getHeight();
            if (height < viewHeight) {
                deltaY = (viewHeight - height) / 2 - rect.top;
            } else if (rect.top > 0) {
                deltaY = -rect.top;
            } else if (rect.bottom < viewHeight) {
                deltaY = getHeight() - rect.bottom;
            }
        }

        if (horizontal) {
            final int viewWidth = getWidth();
            if (width < viewWidth) {
                deltaX = (viewWidth - width) / 2 - rect.left;
            } else if (rect.left > 0) {
                deltaX = -rect.left;
            } else if (rect.right < viewWidth) {
                deltaX = viewWidth - rect.right;
            }
        }

        return new RectF(deltaX, deltaY, 0, 0);
    }
}
