/*
 * Reads Android system properties by reflection on the hidden android.os.SystemProperties class,
 * which is not part of the public SDK. get tries the reflective call on a new instance, then
 * retries it as a static call. getInt parses the string that get returns.
 */
package com.ralsadex.uicompat.util;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;

public class SystemPropertiesUtils {
    private static final String TAG = SystemPropertiesUtils.class.getSimpleName();


    private static final String ANDROID_SYS_PROP = "android.os.SystemProperties";//Android prop class

    public static int getInt(String key, int def) {
        // An empty default is passed here, so a missing property and a failed lookup both fall
        // through to def. For example, "42" gives 42, and "abc" logs an error and gives def.
        String value = get(key, "");

        int result = def;
        if (TextUtils.isEmpty(value)) {
            return result;
        }

        try {
            result = Integer.parseInt(value);
        } catch (Exception e) {
            Log.e(TAG, "getInt: " + e.toString());
        }

        return result;
    }

    public static String get(String key, String def) {
        String value = "";
        try {
            Class<?> cls = Class.forName(ANDROID_SYS_PROP);
            Method get = cls.getMethod("get", new Class<?>[]{String.class, String.class});
            // The first attempt invokes on a fresh instance. If creating it throws, control goes
            // to the catch and then to the static retry.
            value = (String) get.invoke(cls.newInstance(), key, def);

        } catch (Exception e) {
            Log.e(TAG, "get: " + e.toString());
        } finally {
            // 实例调用失败或结果为空时，改用静态调用
            if (TextUtils.isEmpty(value)) {
                try {
                    Class<?> c = Class.forName(ANDROID_SYS_PROP);
                    Method get = c.getMethod("get", new Class<?>[]{String.class, String.class});
                    // The class object is passed as the receiver, and Method.invoke ignores the
                    // receiver for a static method.
                    value = (String) get.invoke(c, key, def);
                } catch (Exception e) {
                    Log.e(TAG, "get2: " + e.toString());
                }

            }
        }
        return value;
    }

    /**
     * Returns null instead of throwing when the class cannot be loaded.
     */
    public static Class<?> loadSysPropClass() {
        Class<?> cls = null;

        try {
            cls = Class.forName(ANDROID_SYS_PROP);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "Android Sys prop isn't exist, Load fail:" + e.getMessage());
        }

        return cls;
    }
}
