/*
 * Text view that reports itself as focused at all times, so a marquee set on it can keep scrolling
 * while another view holds the real focus.
 */
package com.talvavo.cast.weight.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ralsadex.uicompat.TCLTextView;

public class MarqueeTextView extends TCLTextView {

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Real focus state is ignored; the three constructors only forward their arguments to the
     * parent.
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
