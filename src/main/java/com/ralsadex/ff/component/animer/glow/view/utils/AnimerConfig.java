/*
 * Holds a process-wide glow animation switch in a static flag. init reads a manifest meta-data
 * value from one installed package, falls back to a second package when the first gives nothing,
 * and parses the result as a boolean. The setter can override that result at any time. Until init
 * or the setter runs, the flag is false.
 */
package com.ralsadex.ff.component.animer.glow.view.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * 动画配置类
 */
public class AnimerConfig {
    private static final String TAG = AnimerConfig.class.getSimpleName();

    /** Launcher 包名 */
    private static final String LAUNCHER_PACKAGE = "com.ralsadex.cyberui";
    /** launcher res包名 */
    private static final String LAUNCHER_RES_PACKAGE = "com.ralsadex.waterfall.resource";
    /** Launcher animer 开关metaData 名称 */
    private static final String META_DATA_KEY = "animer_glow_switch";
    /** animer 开关 */
    private static boolean GLOW_ANIMER_SWITCH;

    /**
     * 初始化
     */
    public static void init(Context context) {
        String value = getLauncherMetaData(context);
        try {
            // Boolean.valueOf is true only for the text "true", ignoring case, so a missing value
            // (null) or any other string turns the switch off.
            GLOW_ANIMER_SWITCH = Boolean.valueOf(value);
        } catch(Exception e) {
            GLOW_ANIMER_SWITCH = false;
        }
    }

    public static void setGlowAnimerSwitchValue(boolean value) {
        GLOW_ANIMER_SWITCH = value;
    }

    public static boolean getGlowAnimerSwitchValue() {
        return GLOW_ANIMER_SWITCH;
    }

    /**
     * 优先从res apk中读取开关，为空时再从Launcher中读取
     */
    private static String getLauncherMetaData(Context context) {
        String value = getMetaData(context, LAUNCHER_RES_PACKAGE, META_DATA_KEY);
        // Empty covers both an absent key and a package that could not be read, since getMetaData
        // returns null in both cases.
        if(TextUtils.isEmpty(value)) {
            value = getMetaData(context, LAUNCHER_PACKAGE, META_DATA_KEY);
        }
        return value;
    }

    private static String getMetaData(Context context, String packageName, String key) {
        String value = null;

        try {
            // Throws NameNotFoundException when the package is not installed, and the empty catch
            // then leaves value as null.
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName,
                PackageManager.GET_META_DATA);
            if (null == applicationInfo.metaData) {
                return null;
            }

            Object obj = applicationInfo.metaData.get(key);
            if (null == obj) {
                return null;
            }

            // toString lets non-string meta-data, such as a boolean declared in the manifest, come
            // back as text like "true".
            value = obj.toString();
        } catch (Exception e) {
        }
        return value;
    }
}
