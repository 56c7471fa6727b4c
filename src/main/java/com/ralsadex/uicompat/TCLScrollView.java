/*
 * A ScrollView subclass that only forwards its four constructors to the platform class and adds no
 * behaviour of its own.
 */
package com.ralsadex.uicompat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * <pre>
 *     desc : 带有滚动条的view
 * </pre>
 */
public class TCLScrollView extends ScrollView {

    public TCLScrollView(Context context) {
        this(context, null);
    }

    public TCLScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TCLScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TCLScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The four-argument ScrollView constructor exists only from API level 21.
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    
}
