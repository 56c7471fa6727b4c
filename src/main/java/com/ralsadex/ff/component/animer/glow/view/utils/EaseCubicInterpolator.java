package com.ralsadex.ff.component.animer.glow.view.utils;

import android.view.animation.Interpolator;

/**
 * 三次贝塞尔缓动曲线 cubic-bezier(x1, y1, x2, y2)，起点 (0,0)，终点 (1,1)
 */
public class EaseCubicInterpolator implements Interpolator {
    private static final int ITERATIONS = 30;
    private final float mX1;
    private final float mY1;
    private final float mX2;
    private final float mY2;

    public EaseCubicInterpolator(float x1, float y1, float x2, float y2) {
        mX1 = x1;
        mY1 = y1;
        mX2 = x2;
        mY2 = y2;
    }

    @Override
    public float getInterpolation(float input) {
        if (input <= 0) {
            return 0;
        }
        if (input >= 1) {
            return 1;
        }
        // x(t) rises monotonically for 0 <= x1, x2 <= 1, so bisection finds the t of this input.
        float low = 0;
        float high = 1;
        float t = input;
        for (int i = 0; i < ITERATIONS; i++) {
            t = (low + high) / 2;
            if (bezier(t, mX1, mX2) < input) {
                low = t;
            } else {
                high = t;
            }
        }
        return bezier(t, mY1, mY2);
    }

    private static float bezier(float t, float p1, float p2) {
        float u = 1 - t;
        return 3 * u * u * t * p1 + 3 * u * t * t * p2 + t * t * t;
    }
}
