/*
 * Stand-in for the AndroidAutoSize screen-adaptation library (not served here). It adapts no
 * density; it only records that it was initialised, so the app's calls run.
 */
package me.jessyan.autosize;

import android.content.Context;

public final class AutoSize {
    private AutoSize() {
    }

    public static void initCompatMultiProcess(Context context) {
        AutoSizeConfig.getInstance().initialized = true;
    }
}
