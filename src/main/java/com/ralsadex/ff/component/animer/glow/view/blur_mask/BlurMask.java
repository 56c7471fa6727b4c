/*
 * Contract for drawing a blurred glow shape: set the bounds, blur radius, corner radius and color,
 * then call onDraw.
 */
package com.ralsadex.ff.component.animer.glow.view.blur_mask;

import android.graphics.Canvas;
import android.graphics.Color;

public interface BlurMask {
    int BLUR_COLOR = Color.WHITE;

    void setParameter(int left, int top, int right, int hight);

    void setBlurRadius(int radius);

    void setBorderCircleRadius(int radius);

    void setGlowColor(int color);

    void onDraw(Canvas canvas);

}
