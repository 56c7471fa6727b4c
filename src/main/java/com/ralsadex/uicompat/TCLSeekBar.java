/*
 * A SeekBar that sets its left and right padding to half the thumb dimension so the thumb is drawn
 * inside the bar's bounds.
 */
package com.ralsadex.uicompat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * <pre>
 *     desc   :
 *          进度条样式
 *     </pre>
 */
public class TCLSeekBar extends SeekBar {

    public TCLSeekBar(Context context) {
        super(context);
        init(null);
    }

    public TCLSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TCLSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // 为了防止图片绘制出控件边界，设置一个padding
        int padding = (int) (getResources().getDimension(R.dimen.element_tcl_seekbar_thumb_height_width) / 2);
        // Top and bottom padding are set to 0, and any padding from XML is overwritten; attrs is
        // not read.
        setPadding(padding, 0, padding, 0);
    }
}
