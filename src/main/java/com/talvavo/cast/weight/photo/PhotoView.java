package com.talvavo.cast.weight.photo;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 图片显示控件：图片先居中适配控件，再经 mAnimaMatrix 缩放、移动和旋转
 */
public class PhotoView extends AppCompatImageView {
    protected float mScale = 1.0f;
    protected float mDegrees;
    protected float mTranslateX;
    protected float mTranslateY;
    /** 图片当前在控件中的区域 */
    protected final RectF mImgRect = new RectF();
    protected final Matrix mAnimaMatrix = new Matrix();
    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        executeTranslate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        executeTranslate();
    }

    /** Shows the picture through the base (fit centre) and the animation matrix. */
    protected void executeTranslate() {
        Drawable drawable = getDrawable();
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF imgRect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mBaseMatrix.setRectToRect(imgRect, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mAnimaMatrix);
        mDrawMatrix.mapRect(mImgRect, imgRect);
        setImageMatrix(mDrawMatrix);
    }

    public Info getInfo() {
        return new Info(mScale, mDegrees);
    }

    /** Brings the picture, centred, to the scale and rotation of info, then runs callback. */
    public void animaTo(Info info, boolean keepCenter, Runnable callback) {
        mAnimaMatrix.reset();
        mTranslateX = 0;
        mTranslateY = 0;
        executeTranslate();
        mAnimaMatrix.postScale(info.mScale, info.mScale, mImgRect.centerX(), mImgRect.centerY());
        mAnimaMatrix.postRotate(info.mDegrees, mImgRect.centerX(), mImgRect.centerY());
        mScale = info.mScale;
        mDegrees = info.mDegrees;
        executeTranslate();
        if (callback != null) {
            callback.run();
        }
    }
}
