/*
 * Singleton helper that reads device and app facts for the caller. It takes the device name from
 * global settings, the model and Android release from Build, and the language from the default
 * locale. It also reads the app's own version from its PackageManager entry. The version lookups
 * swallow exceptions and fall back to an empty string.
 */
package com.talvavo.magiconnectsdk.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;

public class TvUtils {
    private static TvUtils tvUtils;

    public static TvUtils getInstance() {
        if (tvUtils == null) {
            synchronized (TvUtils.class) {
                if (tvUtils == null) {
                    tvUtils = new TvUtils();
                }
            }
        }
        return tvUtils;
    }

    /**
     * 获取设备名称
     *
     * @return
     */
    public String getDeviceName(Context context) {
        // Settings.Global.getString returns null when no device name has been stored.
        return Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
    }

    /**
     * 获取TV型号
     *
     * @return
     */
    public String getTvModel() {
        return Build.MODEL;
    }

    /**
     * 获取TV的Release
     *
     * @return
     */
    public String getTvRelease() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取语言
     *
     * @return
     */
    public String getLanguage() {
        // ISO 639 language code of the current default locale, such as "en". It follows later
        // changes to the default.
        return Locale.getDefault().getLanguage();
    }

    private String TAG = TvUtils.class.getSimpleName();

    public String functionCode = "10100000000000000000000001100";
    /**
     * 获取版本号
     */
    public String getVersion(Context context) {
        // Any lookup failure, such as the package not being found, yields "". A package without a
        // versionName returns null instead.
        try {
            String pkName = context.getPackageName();
            String versionName = context.getPackageManager().getPackageInfo(
                    pkName, 0).versionName;
            return versionName;
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * 获取当前版本信息
     */
    public String getVerName(Context context) {
        String verName = "";
        // A null context gives "" without touching PackageManager.
        if (context == null) {
            return verName;
        }
        try {
            String pkName = context.getPackageName();
            String versionName = context.getPackageManager().getPackageInfo(
                    pkName, 0).versionName;
            int versionCode = context.getPackageManager()
                    .getPackageInfo(pkName, 0).versionCode;
            // Joins code and name with a colon: code 134 and name "1.3.4" give "134:1.3.4".
            verName = versionCode + ":" + versionName;
            return verName;
        } catch (Exception e) {

        }
        return verName;

    }
}
