package com.dranorio.animer.core.interpolator;

/**
 * Android's own interpolators, under the names Animer gives them.
 */
public class AndroidNative {
    public static class LinearInterpolator extends android.view.animation.LinearInterpolator {
    }
}
