/*
 * Shows a fixed notice layout in a focusable PopupWindow at the top end of v's window, 40 px in
 * from each edge. Returns the inflated content view. The PopupWindow itself is not kept.
 */
package com.ralsadex.uicompat.util;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ralsadex.uicompat.R;

public class TCLNoticeUtils {

    private Context context;

    public TCLNoticeUtils(Context context) {
        this.context = context;
    }

    public View showNoMemoryPopWindow(View v) {
        View view = View.inflate(context, R.layout.element_layout_notice_green_btn_ic_text, null);
        // Fixed width of 488 px, with the height wrapping the content.
        PopupWindow popupWindow = new PopupWindow(view, 488, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        try {
            // v is used only to find its window. Failures such as an unattached window are logged,
            // and the view is still returned.
            popupWindow.showAtLocation(v, Gravity.END | Gravity.TOP, 40, 40);
        } catch (Exception e) {
            Log.e("TCLNoticeUtils", "showNoMemoryPopWindow: "+e.toString());
        }
        return view;
    }
}
