package com.ralsadex.uicompat.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

public class AttrUtils {

    /**
     * 直接通过Resources.Theme对象来获取attr样式定义
     *
     * @param attr      属性id
     * @param defaultId 默认值
     * @return 属性值，attr为0或出错时返回默认值
     */
    public static int getColor(Context context, int attr, int defaultId) {
        if (attr != 0) {
            try {
                Resources.Theme theme = context.getTheme();// 通过view 的上下文 获取主题,即在manifest注册Activity的地方配置的theme
                // 根据主题里的属性值的资源 来获取 指定属性的 资源id 最后通过这个资源id来解析出具体的属性,和根据资源id得到资源一个道理
                int[] attrs = new int[]{attr};
                TypedArray a = theme.obtainStyledAttributes(attrs);
                int textColor = a.getColor(0, defaultId);// 记得 要回收
                a.recycle();
                return textColor;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultId;
    }

    /**
     * 直接通过Resources.Theme对象来获取attr样式定义
     * 注意获取不到返回空
     */
    public static Drawable getDrawable(Context context, int attr) {
        if (attr != 0) {
            try {
                Resources.Theme theme = context.getTheme();// 通过view 的上下文 获取主题,即在manifest注册Activity的地方配置的theme
                // 根据主题里的属性值的资源 来获取 指定属性的 资源id 最后通过这个资源id来解析出具体的属性,和根据资源id得到资源一个道理
                int[] attrs = new int[]{attr};
                TypedArray a = theme.obtainStyledAttributes(attrs);
                Drawable drawable = a.getDrawable(0);
                a.recycle();
                return drawable;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 直接通过Resources.Theme对象来获取attr样式定义
     *
     * @param attr      属性id
     * @param defaultId 默认值
     * @return 属性值，attr为0或出错时返回默认值
     */
    public static int getDimensionPixelSize(Context context, int attr, int defaultId) {
        if (attr != 0) {
            try {
                Resources.Theme theme = context.getTheme();// 通过view 的上下文 获取主题,即在manifest注册Activity的地方配置的theme
                // 根据主题里的属性值的资源 来获取 指定属性的 资源id 最后通过这个资源id来解析出具体的属性,和根据资源id得到资源一个道理
                int[] attrs = new int[]{attr};
                TypedArray a = theme.obtainStyledAttributes(attrs);
                int textColor = a.getDimensionPixelSize(0, defaultId); // 记得 要回收
                a.recycle();
                return textColor;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultId;
    }

    /**
     * 直接通过Resources.Theme对象来获取attr样式定义
     *
     * @param attr      属性id
     * @param defaultId 默认值
     * @return 属性值，attr为0或出错时返回默认值
     */
    public static int getInt(Context context, int attr, int defaultId) {
        if (attr != 0) {
            try {
                Resources.Theme theme = context.getTheme();// 通过view 的上下文 获取主题,即在manifest注册Activity的地方配置的theme
                // 根据主题里的属性值的资源 来获取 指定属性的 资源id 最后通过这个资源id来解析出具体的属性,和根据资源id得到资源一个道理
                int[] attrs = new int[]{attr};
                TypedArray a = theme.obtainStyledAttributes(attrs);
                int textColor = a.getInt(0, defaultId); // 记得 要回收
                a.recycle();
                return textColor;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultId;
    }

    /**
     * 直接通过Resources.Theme对象来获取attr样式定义
     *
     * @param attr         属性id
     * @param defaultValue 默认值
     * @return 属性值，attr为0或出错时返回默认值
     */
    public static boolean getBoolean(Context context, int attr, boolean defaultValue) {
        if (attr != 0) {
            try {
                Resources.Theme theme = context.getTheme();// 通过view 的上下文 获取主题,即在manifest注册Activity的地方配置的theme
                // 根据主题里的属性值的资源 来获取 指定属性的 资源id 最后通过这个资源id来解析出具体的属性,和根据资源id得到资源一个道理
                int[] attrs = new int[]{attr};
                TypedArray a = theme.obtainStyledAttributes(attrs);
                boolean value = a.getBoolean(0, defaultValue);
                a.recycle();
                return value;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }


    public static ColorStateList getColorStateList(Context context, int attr, ColorStateList defaultValue) {
        if (attr != 0) {
            try {
                Resources.Theme theme = context.getTheme();// 通过view 的上下文 获取主题,即在manifest注册Activity的地方配置的theme
                // 根据主题里的属性值的资源 来获取 指定属性的 资源id 最后通过这个资源id来解析出具体的属性,和根据资源id得到资源一个道理
                int[] attrs = new int[]{attr};
                TypedArray a = theme.obtainStyledAttributes(attrs);
                ColorStateList textColor = a.getColorStateList(0); // 记得 要回收
                a.recycle();
                return textColor != null ? textColor : defaultValue;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }
}
