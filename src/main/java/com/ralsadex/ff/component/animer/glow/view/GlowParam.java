/*
 * Holds the fixed look-and-motion presets for a focus glow, one enum constant per kind of
 * focusable element. Each constant feeds seventeen positional constructor arguments into public
 * fields: glow shape, size and color, the shimmer flag, the border settings, the fill colors, the
 * scale range and the animation timing values. The shape and color constants come from
 * GlowParamValue. Because enum constants are single shared instances and every field is public and
 * non-final, writing to a field changes that preset for every caller that uses the constant.
 */
package com.ralsadex.ff.component.animer.glow.view;

import com.ralsadex.ff.component.animer.glow.view.utils.EaseCubicInterpolator;

public enum GlowParam {
    /* 海报模式 */
    Poster(GlowParamValue.SHAPE_ROUND_RECT, GlowParamValue.GLOW_RADIUS_POSTER, GlowParamValue.DEFAULT_GLOW_COLOR,
            true,
            true, 4, GlowParamValue.DEFAULT_STROKE_WIDTH, GlowParamValue.DEFAULT_BORDER_COLOR,
            false, 0, 0, 0,
            1.0f, 1.2f,
            300, 20, new EaseCubicInterpolator(0.11f, 1.6f, 0.55f, 1.0f)),

    /* List item模式 */
    List_Item(GlowParamValue.SHAPE_ROUND_RECT, GlowParamValue.GLOW_RADIUS_ICON, GlowParamValue.DEFAULT_GLOW_COLOR,
            false,
            false, 4, 0, 0,
            true, 0, GlowParamValue.COLOR_WHITE_90, GlowParamValue.COLOR_WHITE_12,
            1.0f, 1.04f,
            350, 15, new EaseCubicInterpolator(0.11f, 1.8f, 0.55f, 1.0f)),

    /* Icon模式 */
    Setting_Icon(GlowParamValue.SHAPE_OVAL, GlowParamValue.GLOW_RADIUS_ICON, GlowParamValue.DEFAULT_GLOW_COLOR,
            false,
            false, 0, 0, 0,
            true, 0, GlowParamValue.COLOR_WHITE_90, GlowParamValue.COLOR_WHITE_12,
            1.0f, 1.16f,
            350, 17, new EaseCubicInterpolator(0.11f, 1.8f, 0.55f, 1.0f)),

    /* 带圆角边框模式 */
    Round_Border(GlowParamValue.SHAPE_ROUND_RECT, GlowParamValue.GLOW_RADIUS_ICON, GlowParamValue.DEFAULT_GLOW_COLOR,
            false,
            true, 4, GlowParamValue.DEFAULT_STROKE_WIDTH, GlowParamValue.DEFAULT_BORDER_COLOR,
            false, 0, 0, 0,
            1.0f, 1.08f,
            400, 20, new EaseCubicInterpolator(0.11f, 1.6f, 0.55f, 1.0f)),

    /* Icon模式 */
    Icon(GlowParamValue.SHAPE_OVAL, GlowParamValue.GLOW_RADIUS_ICON, GlowParamValue.DEFAULT_GLOW_COLOR,
            false,
            true, 0, GlowParamValue.DEFAULT_STROKE_WIDTH, GlowParamValue.DEFAULT_BORDER_COLOR,
            false, 0, 0, 0,
            1.0f, 1.16f,
            400, 20, new EaseCubicInterpolator(0.11f, 1.6f, 0.55f, 1.0f)),

    /* 按钮模式*/
    Button(GlowParamValue.SHAPE_ROUND_RECT, GlowParamValue.GLOW_RADIUS_ICON, GlowParamValue.DEFAULT_GLOW_COLOR,
            false,
            false, 4, 0, 0,
            false, 0, 0, 0,
            1.0f, 1.08f,
            500, 20, new EaseCubicInterpolator(0.11f, 1.8f, 0.55f, 1.0f)),

    /* TAB模式 */
    Tab(GlowParamValue.SHAPE_ROUND_RECT, GlowParamValue.GLOW_RADIUS_ICON, GlowParamValue.DEFAULT_GLOW_COLOR,
            false,
            false, 60, 0, 0,
            true, 0, GlowParamValue.DEFAULT_BORDER_COLOR, GlowParamValue.COLOR_WHITE_12,
            0.8f, 1.0f,
            300, 20, new EaseCubicInterpolator(0.11f, 1.8f, 0.55f, 1.0f));

    /**
     * One of GlowParamValue's SHAPE_ values; it selects rectangle, oval or rounded rectangle.
     */
    public int mShape;
    public int mGlowRadius;
    public int mGlowColor;

    /**
     * Only Poster turns this on; every other preset passes false.
     */
    public boolean mNeedShimmer;

    public boolean mNeedBorder;
    /**
     * Corner radius for the rounded border and glow, e.g. 4 for most presets and 60 for Tab.
     */
    public int mBorderCircleRadius;
    public int mStrokeWidth;
    public int mBorderColor;

    /**
     * When true, the three colors below apply. The unfocused fill color is 0 in every preset.
     */
    public boolean mNeedFillContent;
    public int mFillContentColor;
    public int mFillContentFocusedColor;
    public int mFillContentSelectedColor;

    /**
     * Scale factor at the start and end of the focus animation. Most presets grow from 1.0, e.g.
     * Poster to 1.2, while Tab grows from 0.8 to 1.0.
     */
    public float mScaleAnimStartValue;
    public float mScaleAnimEndValue;
    /**
     * Timing pair, e.g. Poster 300/20 and Button 500/20. Integer literals in the constants widen
     * to float here.
     */
    public float mAnimerTension;
    public float mAnimerFriction;
    public EaseCubicInterpolator mInterpolator;

    /**
     * Arguments must follow the declared order, since every constant passes them by position and
     * several neighbours share a type. For example, swapping strokeWidth and borderColor would
     * still compile.
     */
    GlowParam(int shape, int glowRadius, int glowColor,
              boolean needShimmer,
              boolean needBorder, int borderCircleRadius, int strokeWidth, int borderColor,
              boolean needFillContent, int fillContentColor, int fillContentFocusedColor, int fillContentSelectedColor,
              float scaleAnimStartValue, float scaleAnimEndValue,
              float animerTension, float animerFriction, EaseCubicInterpolator interpolator) {
        this.mShape = shape;
        this.mGlowRadius = glowRadius;
        this.mGlowColor = glowColor;

        this.mNeedShimmer = needShimmer;

        this.mNeedBorder = needBorder;
        this.mBorderCircleRadius = borderCircleRadius;
        this.mStrokeWidth = strokeWidth;
        this.mBorderColor = borderColor;

        this.mNeedFillContent = needFillContent;
        this.mFillContentColor = fillContentColor;
        this.mFillContentFocusedColor = fillContentFocusedColor;
        this.mFillContentSelectedColor = fillContentSelectedColor;

        this.mScaleAnimStartValue = scaleAnimStartValue;
        this.mScaleAnimEndValue = scaleAnimEndValue;
        this.mAnimerTension = animerTension;
        this.mAnimerFriction = animerFriction;
        this.mInterpolator = interpolator;
    }
}
