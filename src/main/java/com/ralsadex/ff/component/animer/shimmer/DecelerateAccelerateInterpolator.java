/*
 * Maps progress with an eighth-power curve below 0.142 and x^1.8 above it; both give about 0.118
 * at 0.142, and outputs run from about -0.005 at 0 to 1.088 at 1.
 */
package com.ralsadex.ff.component.animer.shimmer;

import android.view.animation.Interpolator;

/**
 * Faster fall off then accelerates out.
 */
public final class DecelerateAccelerateInterpolator implements Interpolator {
    private final float mInflectionPoint;

    public DecelerateAccelerateInterpolator() {
        mInflectionPoint = 0.142f;
    }

    public final float getInterpolation(float x) {
        double xva;

        if (x < mInflectionPoint) {
            xva = (1 - Math.pow(0.792 - x, 8) - .85);
        } else {
            xva = Math.pow(x, 1.80) + .08835;
        }

        return (float) xva;
    }
}
