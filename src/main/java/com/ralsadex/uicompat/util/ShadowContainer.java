package com.ralsadex.uicompat.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 输入框外层容器 (TCLEditTextWithErrTips 的布局)
 */
public class ShadowContainer extends FrameLayout {
    public ShadowContainer(Context context) {
        super(context);
    }

    public ShadowContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
