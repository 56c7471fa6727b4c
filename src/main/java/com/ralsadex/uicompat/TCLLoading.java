/*
 * A Lottie view that shows one of several looping loading animations and starts playing as soon as
 * it is constructed. The animation is chosen by the ElementLoadingType attribute (default 3) or by
 * setElementType.
 */
package com.ralsadex.uicompat;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.ralsadex.uicompat.util.TCLLoadingUtils;

public class TCLLoading extends LottieAnimationView {

    public TCLLoading(Context context) {
        super(context);
        init(null);
    }

    public TCLLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TCLLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * 设置需要的动画样式
     *
     * @param type 动画样式
     */
    public void setElementType(int type) {
        // Cancelling first stops the running loop before the new animation is loaded and
        // restarted.
        cancelAnimation();
        initLottie(type);
    }

    private void init(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TCLLoading);
        int elementType = typedArray.getInt(R.styleable.TCLLoading_ElementLoadingType, 3);
        typedArray.recycle();
        initLottie(elementType);
    }

    private void initLottie(int loadingType) {
        // Images the animation references are loaded from this assets folder, and the INFINITE
        // repeat keeps the loop running until it is cancelled.
        setImageAssetsFolder("animation/loading");
        setAnimation(TCLLoadingUtils.getResourcePath(loadingType));
        setRepeatCount(ValueAnimator.INFINITE);
        playAnimation();
    }

}
