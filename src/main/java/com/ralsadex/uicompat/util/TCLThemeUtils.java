/*
 * Picks one of three app-wide theme styles and applies it to an application and to each activity
 * it creates. The type comes from getThemeType, which caches the result of getLauncherThemeType.
 * That method reads a version number from another installed package's manifest meta-data through
 * getLauncherMetaData and getMetaData, and otherwise from a system property. initRegisterActivity
 * applies the theme to the application and registers a lifecycle callback that applies it to each
 * new activity. setCustomTheme overwrites the cached type, so later setTheme calls follow the
 * custom choice instead of the detected one.
 */
package com.ralsadex.uicompat.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ralsadex.ff.component.animer.glow.view.utils.AnimerConfig;
import com.ralsadex.uicompat.R;

/**
 * <p>
 * TCLThemeUtils
 * </p>
 * 描述：
 * TCL主题工具类
 */
public class TCLThemeUtils {

    /**
     * 描述: 主题类型 UI 5
     */
    public final static int THEME_5 = 50;
    /**
     * 描述: 主题类型 UI 4
     */
    public final static int THEME_4 = 40;
    /**
     * 描述: 主题类型 UI 4 Pro
     */
    public final static int THEME_4_PRO = 41;
    /**
     * 描述: 获取TCL系统版本号的key值
     */
    private final static String META_DATA_KEY = "TCL_UI_Version";
    private final static String LAUNCHER_PACKAGE = "com.ralsadex.cyberui";
    private final static String LAUNCHER_RES_PACKAGE = "com.ralsadex.waterfall.resource";
    private final static String META_DATA_ANIM_KEY = "animer_glow_switch";
    private final static String PERSIST_KEY = "persist.theme.type";
    private final static String VERSION_NAME = "3.2.3";
    /**
     * Used when no meta-data or property value is found, or when the found value does not parse as
     * an integer.
     */
    private final static int THEME_DEFAULT = THEME_4;
    /**
     * Marks a style passed to setCustomTheme that matches none of the three known ones, so
     * setTheme reapplies the stored mOnlyThemeId.
     */
    private final static int THEME_SET_ONLY = -1;
    /**
     * Zero means not yet resolved, so a resolved value of 0 is looked up again on every call.
     */
    private static int mThemeType = 0;
    private static int mLauncherType = 0;
    private static int mOnlyThemeId;

    /**
     * Below Lollipop this always returns UI 4 Pro and never fills the cache.
     */
    public static int getThemeType(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return THEME_4_PRO;
        }

        if (mThemeType != 0) {
            return mThemeType;
        }
        mThemeType = getLauncherThemeType(context);
        return mThemeType;
    }

    public static int getLauncherThemeType(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return THEME_4_PRO;
        }

        if (mLauncherType != 0) {
            return mLauncherType;
        }
        String version = getLauncherMetaData(context);
        // Assigned before parsing, so a failed parse keeps 40; for example, a meta-data value of
        // "4.1" throws and the result stays THEME_4.
        mLauncherType = THEME_DEFAULT;
        if (!TextUtils.isEmpty(version)) {
            try {
                mLauncherType = Integer.parseInt(version);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // The property is read only when meta-data is empty; a non-numeric meta-data value
            // does not fall through to it.
            String versionType = SystemPropertiesUtils.get(PERSIST_KEY, "");
            if (!TextUtils.isEmpty(versionType)) {
                try {
                    mLauncherType = Integer.parseInt(versionType);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return mLauncherType;
    }

    public static void setTheme(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // With force false, applyStyle keeps attributes the theme already defines and only
            // adds missing ones.
            context.getTheme().applyStyle(R.style.UI_4_Pro_AppTheme, false);
            return;
        }

        int themeType = getThemeType(context);
        Resources.Theme theme = context.getTheme();
        // For example, a parsed value of 60 matches no case and gets the UI 5 style, while a
        // parsed "0" reaches case 0 and gets the UI 4 style.
        switch (themeType) {
            case THEME_5:
                theme.applyStyle(R.style.UI_5_AppTheme, false);
                break;
            case THEME_4:
                theme.applyStyle(R.style.UI_4_AppTheme, false);
                break;
            case THEME_4_PRO:
                theme.applyStyle(R.style.UI_4_Pro_AppTheme, false);
                break;
            case THEME_SET_ONLY:
                theme.applyStyle(mOnlyThemeId, false);
                break;
            case 0:
                theme.applyStyle(R.style.UI_4_AppTheme, false);
                break;
            default:
                theme.applyStyle(R.style.UI_5_AppTheme, false);
        }
    }

    private static String getLauncherMetaData(Context context) {

        // If the launcher package declares the glow key, only its own version entry is used.
        // Otherwise the resource package's version is tried first, then the launcher's.
        String glow = getMetaData(context, LAUNCHER_PACKAGE, META_DATA_ANIM_KEY);
        if (!TextUtils.isEmpty(glow)) {
            return getMetaData(context, LAUNCHER_PACKAGE, META_DATA_KEY);
        }

        String version = getMetaData(context, LAUNCHER_RES_PACKAGE, META_DATA_KEY);
        if (TextUtils.isEmpty(version)) {
            return getMetaData(context, LAUNCHER_PACKAGE, META_DATA_KEY);
        }
        return version;
    }

    private static String getMetaData(Context context, String pkg, String key) {
        String bundleName = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(pkg,
                            PackageManager.GET_META_DATA);
            // Any failure returns null, including a package that is not installed
            // (NameNotFoundException).
            if (info.metaData == null) {
                return null;
            }
            Object obj = info.metaData.get(key);
            if (obj == null) {
                return null;
            }
            // toString turns an integer meta-data entry such as 50 into the string "50" that
            // getLauncherThemeType parses.
            bundleName = info.metaData.get(key)
                    .toString();
        } catch (Exception e) {
            return null;
        }
        return bundleName;
    }

    private static boolean mIsInit = false;

    public static void initRegisterActivity(Application application) {
        // Later calls return here, so the lifecycle callback is registered only once per process.
        if (mIsInit) {
            return;
        }
        mIsInit = true;

        application
                .registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle bundle) {
                        if (activity != null) {
                            // Each activity's own theme receives the style during its creation
                            // callback.
                            setTheme(activity);
                        }
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {

                    }

                    @Override
                    public void onActivityPaused(Activity activity) {

                    }

                    @Override
                    public void onActivityResumed(Activity activity) {

                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity,
                                                            Bundle bundle) {

                    }

                    @Override
                    public void onActivityStarted(Activity activity) {

                    }

                    @Override
                    public void onActivityStopped(Activity activity) {

                    }
                });

        // The application's theme is fetched first and setTheme runs only if that succeeded.
        Resources.Theme theme = null;
        try {
            theme = application.getTheme();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TCLThemeUtils", "initRegisterActivity setTheme error");
        }
        if (theme != null) {
            setTheme(application);
        }
        AnimerConfig.init(application);
    }

    /**
     * Maps a known style resource back to its type constant and caches it in mThemeType, replacing
     * any detected value.
     */
    public static void setCustomTheme(Context context, int themeID) {
        if (themeID == R.style.UI_4_AppTheme) {
            mThemeType = THEME_4;
        } else if (themeID == R.style.UI_4_Pro_AppTheme) {
            mThemeType = THEME_4_PRO;
        } else if (themeID == R.style.UI_5_AppTheme) {
            mThemeType = THEME_5;
        } else {
            mThemeType = THEME_SET_ONLY;
        }
        Resources.Theme theme = null;
        try {
            theme = context.getTheme();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TCLThemeUtils", "setCustomTheme error");
        }
        if (theme != null) {
            theme.applyStyle(themeID, false);
        }
        // Stored for setTheme's THEME_SET_ONLY case, which applies this id to activities created
        // afterwards.
        mOnlyThemeId = themeID;
    }
}
