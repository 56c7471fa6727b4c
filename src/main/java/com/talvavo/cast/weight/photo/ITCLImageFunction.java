/*
 * Declares three relative image operations: scale by a factor, move by an offset, rotate by
 * degrees.
 */
package com.talvavo.cast.weight.photo;

public interface ITCLImageFunction {

    /**
     * 缩放
     */
    void scale(float scale);

    /**
     * 移动
     */
    void moveBy(float dx, float dy);


    /**
     * 旋转
     */
    void rotate(float degrees);
}
