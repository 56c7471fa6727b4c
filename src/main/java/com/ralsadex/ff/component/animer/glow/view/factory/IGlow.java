/*
 * Defines the contract that glow layouts expose to callers: applying a type preset, then adjusting
 * single values such as colors, radii, sizes, scale and which layers exist, and reporting
 * selection and focus changes. GlowView implements it as the base for these layouts, and
 * GlowViewFactory hands out instances typed as this interface.
 */
package com.ralsadex.ff.component.animer.glow.view.factory;

import com.ralsadex.ff.component.animer.glow.view.GlowParam;
import com.ralsadex.ff.component.animer.glow.view.utils.AnimerHelper;

/**
 * 需要根据type预设   BorderRadius 、 GlowRadius、ScaleStartValue、ScaleEndValue
 */
public interface IGlow {

    /**
     * Applies a whole preset; in GlowView this overwrites values set by the single-value setters.
     */
    void setGlowTypeParam(GlowParam type); // 改变类型

    void setAnimUpdateListener(AnimerHelper.AnimUpdateCallback callback);

    void setGlowRadius(int radius); // 发光半径
    void selected(boolean selected);// 选中状态
    boolean focusChange(boolean gainFocus);// 执行的焦点获取及动画

    void setFillContentFocusedColor(int color);// 焦点Color
    void setFillContentSelectedColor(int color);//  选中状态 Color
    void setFillContentColor(int color);// Content Color

    void setScaleValue(float scale); // 内容缩放值

    void setSize(int width, int height);// 尺寸
    void setBorderColor(int color);// Border Color
    void setBorderStrokeWidth(int borderWidth);// Border线宽
    void setBorderCircleRadius(int radius);// 焦点区域的圆角半径

    /**
     * Shape is an int code; GlowView compares it against the GlowParamValue SHAPE_ constants,
     * treating unknown codes as a plain rectangle.
     */
    void setBlurShape(int shape);

    void setNeedBorder(boolean needBorder);


    void setNeedShimmerView(boolean need);// 焦点(高光)
    void setNeedGlowAnim(boolean needGlow);// 焦点(发光)
    void setNeedFocus(boolean needRect);// 是否可获取焦点
    /**
     * In GlowView the start value is used only by the pre-API-26 animator path.
     */
    void setScaleAnimStartValue(float startValue);// 焦点(UI动画大小)
    void setNeedFillContent(boolean needContent);// 焦点(用户Content)


}
