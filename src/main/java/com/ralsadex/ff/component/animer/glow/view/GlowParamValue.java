/*
 * Shared constants for the glow presets: type codes, shape codes, ARGB colors, glow radii, default
 * feature flags and the timing used when focus is lost. GlowParam's constants are built from these
 * values.
 */
package com.ralsadex.ff.component.animer.glow.view;

import android.graphics.Color;

public class GlowParamValue {
    protected static final int ANIMER_SDK_VERSION = 26;

    protected static final int DEFAULT_STROKE_WIDTH = 4; // 默认的内描边宽度

    protected static final int SHIMMER_DELAY_TIME = 400; // 聚焦后，零星展现时延

    /**
     * These codes do not match GlowParam ordinals: TYPE_BUTTON is 0, but Button is the sixth enum
     * constant, so map types explicitly rather than by ordinal().
     */
    public static final int TYPE_BUTTON = 0;// 按钮
    public static final int TYPE_TAB = 1; // TAB
    public static final int TYPE_Icon = 2; // 普通Icon
    public static final int TYPE_Round_Border = 3; // 带圆角边框
    public static final int TYPE_Setting_Icon = 4; // 设置项
    public static final int TYPE_List_Item = 5; // List item;
    public static final int TYPE_Poster = 6; // 电影海报

    /**
     * Shape codes stored in GlowParam.mShape.
     */
    public static final int SHAPE_RECT = 0; // 矩形
    public static final int SHAPE_OVAL = 1; // 椭圆
    public static final int SHAPE_ROUND_RECT = 2; // 圆角矩形

    /**
     * Alpha 153 of 255 gives about 60 percent opaque white.
     */
    protected static final int DEFAULT_GLOW_COLOR = Color.argb(153, 255, 255, 255);
    protected static final int DEFAULT_BORDER_COLOR = Color.argb(230, 240, 240, 242);


    /**
     * 31/255 is about 12 percent and 230/255 about 90 percent alpha, matching the names.
     */
    protected static final int COLOR_WHITE_12 = Color.argb(31, 255, 255, 255);
    protected static final int COLOR_WHITE_90 = Color.argb(230, 255, 255, 255);


    protected static final int GLOW_RADIUS_POSTER = 32;
    protected static final int GLOW_RADIUS_ICON = 24;


    protected static final boolean DEFAULT_NEED_ONCE_GLOW = false; // 不重复发光动画
    protected static final boolean DEFAULT_NEED_GLOW_ANIM = true; // 发光
    protected static final boolean DEFAULT_NEED_FOCUS = true; // 聚焦动画
    protected static final boolean DEFAULT_NEED_CHILD_SIZE = true; // 让焦点的宽高，与child view同步

    protected static final boolean DEFAULT_NEED_CLIP_CHILDRED = false; // 不隐藏子view

    /**
     * Timing pair for the unfocus animation, separate from each preset's own pair.
     */
    public static final float LOST_FOCUS_ANIM_TENSION = 650;
    public static final float LOST_FOCUS_ANIM_FRICTION = 50;


}
