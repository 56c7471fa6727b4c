/*
 * Stand-in for the AndroidAutoSize screen-adaptation library (not served here). It adapts no
 * density, so initialising it does nothing.
 */
package me.jessyan.autosize;

import android.content.Context;

public final class AutoSize {
    private AutoSize() {
    }

    public static void initCompatMultiProcess(Context context) {
    }
}
