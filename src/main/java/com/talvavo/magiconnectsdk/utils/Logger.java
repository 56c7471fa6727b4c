/*
 * Static wrappers over android.util.Log that write every message under the single LOG_TAG. The d
 * methods print only while IS_Debug is set, and w, e and i print only while IS_LOG is set. Both
 * flags and the tag are public static fields that callers may change at run time.
 */
package com.talvavo.magiconnectsdk.utils;

import android.util.Log;

public class Logger {
    public static boolean IS_Debug = true;
    public static boolean IS_LOG = true;
    public static String LOG_TAG = "nScreen_acme";

    public static void d(String msg) {
        if (IS_Debug) {
            Log.d(LOG_TAG, msg);
        }
    }

    public static void d(String msg, Throwable tr) {
        if (IS_Debug) {
            Log.d(LOG_TAG, msg, tr);
        }
    }
    public static void w(String msg) {
        if (IS_LOG) {
            Log.w(LOG_TAG, msg);
        }
    }

    public static void w(String msg, Throwable tr) {
        if (IS_LOG) {
            Log.w(LOG_TAG, msg, tr);
        }
    }

    public static void e(String msg) {
        if (IS_LOG) {
            Log.e(LOG_TAG, msg);
        }
    }

    public static void e(String msg, Throwable tr) {
        if (IS_LOG) {
            Log.e(LOG_TAG, msg, tr);
        }
    }

    public static void i(String msg) {
        if (IS_LOG) {
            Log.i(LOG_TAG, msg);
        }
    }

    /**
     * The given tag becomes a message prefix: i("A", "b") logs "A********b" under LOG_TAG.
     */
    public static void i(String tag, String msg) {
        if (IS_LOG) {
            Log.i(LOG_TAG, tag + "********" + msg);
        }
    }

    public static void i(String msg, Throwable tr) {
        if (IS_LOG) {
            Log.i(LOG_TAG, msg, tr);
        }
    }

    /**
     * Same prefix scheme as i(String, String), but gated by IS_Debug.
     */
    public static void d(String tag, String msg) {
        if (IS_Debug) {
            Log.d(LOG_TAG, tag + "********" + msg);
        }
    }
}
