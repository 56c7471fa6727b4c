package com.talvavo.cast.weight.photo;

public interface OnTCLImageCallback {

    /**
     * 放大缩小
     *
     * @param scale   缩放比例
     * @param focusX  缩放中心
     * @param focusY  缩放中心
     */
    void onScale(float scale, float focusX, float focusY);

    /**
     * 移动
     */
    void onMoveBy(float dx, float dy);

    /**
     * 顺时针旋转
     */
    void onRotate(float rotateDegrees, float vX, float vY, boolean isAnimator);
}
