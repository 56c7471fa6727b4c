/*
 * Wraps the platform Log levels behind one compile-time switch. With LOG_ENABLE false every call
 * does nothing, though callers still build their message strings.
 */
package com.ralsadex.ff.component.animer.glow.view.utils;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtil {
    /**
     * Set this to true to send v, d, i and e messages to Log.
     */
    private static final boolean LOG_ENABLE = false;

    public static void v(String tag, String msg) {
        if(LOG_ENABLE) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if(LOG_ENABLE) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if(LOG_ENABLE) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if(LOG_ENABLE) {
            Log.e(tag, msg);
        }
    }
}
