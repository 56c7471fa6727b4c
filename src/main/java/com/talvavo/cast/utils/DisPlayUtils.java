package com.talvavo.cast.utils;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

public class DisPlayUtils {
    /** Whether the current locale is laid out right to left. */
    public static boolean isRTLLayout() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
