package com.ralsadex.uicompat.util;

/**
 * TCLLoading 的 Lottie 动画资源 (assets/animation/loading)
 */
public class TCLLoadingUtils {
    /** The asset of a loading type: 1 small, 2 medium, anything else large. */
    public static String getResourcePath(int loadingType) {
        switch (loadingType) {
            case 1:
                return "animation/loading/loading_small.json";
            case 2:
                return "animation/loading/loading_medium.json";
            default:
                return "animation/loading/loading_large.json";
        }
    }
}
