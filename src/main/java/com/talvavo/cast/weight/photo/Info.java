package com.talvavo.cast.weight.photo;

/**
 * PhotoView 的显示状态：缩放和旋转角度
 */
public class Info {
    public float mScale;
    public float mDegrees;

    public Info(float scale, float degrees) {
        mScale = scale;
        mDegrees = degrees;
    }
}
