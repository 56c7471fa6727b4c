/*
 * Wraps one private SharedPreferences file named after the class behind a synchronized lazy
 * instance. init must be called before any get or save, because sp stays null until then. Writes
 * use apply, so they persist asynchronously.
 */
package com.talvavo.cast.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPManager {
    private static final String TAG = SPManager.class.getSimpleName();
    public static final String FIRST_ENTER = "first_enter";
    private static SPManager instance;

    public static synchronized SPManager getInstance() {
        if (instance == null) {
            instance = new SPManager();
        }

        return instance;
    }

    private Context mContext;

    private SharedPreferences sp;

    public void init(Context context) {
        mContext = context;
        sp = mContext.getSharedPreferences(TAG, Context.MODE_PRIVATE);
    }


    public void saveStringToSP(String key, String val) {
        sp.edit().putString(key, val).apply();
    }

    /**
     * A missing key reads as an empty string.
     */
    public String getStringFromSP(String key) {
        return sp.getString(key, "");
    }

    public void saveBooleanToSP(String key, boolean val) {
        sp.edit().putBoolean(key, val).apply();
    }

    /**
     * A missing key reads as true, so a flag such as FIRST_ENTER counts as set until false is
     * saved.
     */
    public boolean getBooleanFromSP(String key) {
        return sp.getBoolean(key, true);
    }


    /**
     * A missing key reads as 0.
     */
    public long getLongFromSP(String key) {
        return sp.getLong(key, 0);
    }

    public void saveLongToSP(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

}
