/*
 * Package-private callback reporting a rotation angle in degrees with two further values, vX and
 * vY.
 */
package com.talvavo.cast.weight.photo;

interface OnRotateListener {

    void onRotate(float rotateDegrees, float vX, float vY);

}
