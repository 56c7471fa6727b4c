/*
 * Wraps its children in a glow that reacts to focus: on attach it adds a blurred glow view behind
 * them and, optionally, a stroked border on top shaped as a rounded rectangle, oval or rectangle.
 * init applies a preset chosen by the glow type and then lets XML attributes override it.
 * onAttachedToWindow builds the views and the scale animation helper; focus changes scale the
 * layout up and start the glow and border, and losing focus reverses this. onMeasure and onLayout
 * size and place both added views around the largest child (or the whole layout), enlarged by a
 * padding computed on attach. Detaching removes the views, so the next attach rebuilds them.
 */
package com.ralsadex.ff.component.animer.glow.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralsadex.ff.component.animer.R;
import com.ralsadex.ff.component.animer.glow.view.border.Border;
import com.ralsadex.ff.component.animer.glow.view.border.BorderOval;
import com.ralsadex.ff.component.animer.glow.view.border.BorderRect;
import com.ralsadex.ff.component.animer.glow.view.border.BorderRoundRect;
import com.ralsadex.ff.component.animer.glow.view.utils.AnimerHelper;
import com.ralsadex.ff.component.animer.glow.view.utils.EaseCubicInterpolator;
import com.ralsadex.ff.component.animer.glow.view.utils.LogUtil;

/**
 * BorderGlowLayout
 * <p>
 * 点亮发光边框Layout
 */
public class BorderGlowLayout extends RelativeLayout {
    private static final String TAG = BorderGlowLayout.class.getSimpleName();

    /**
     * Blurred glow drawn behind the children. It exists only between attach and detach, and only
     * when the glow animation attribute is true, so every use checks for null.
     */
    BlurMaskView mBlurMaskView;

    /**
     * 点亮的可见矩形边框
     */
    Border mBorder;

    /**
     * 发光类型
     */
    int mGlowType;

    /**
     * 模糊发光的半径
     */
    private int mGlowRadius;

    /**
     * 可见矩形边框笔触的宽度
     */
    private int mStrokeWidth;

    /**
     * 模糊发光颜色
     */
    private int mGlowColor;

    /**
     * 控件形状，如方、圆形、圆角矩形.
     */
    int mShape;
    /**
     * These flags and sizes start from the GlowParam preset and may be overridden by XML
     * attributes in init.
     */
    private boolean mNeedBorder;
    private int mBorderColor;
    private int mBorderCircleRadius;
    private boolean mNeedClipChildren;
    private boolean mNeedChildViewSize;
    private boolean mNeedFocus;

    private boolean mGlowAnimFlag;

    /**
     * Index of the child with the largest width plus height from the last onMeasure; -1 means none
     * found yet, and onLayout then falls back to the layout's own bounds.
     */
    private int mMaxChildId = -1;

    /**
     * 获得焦点要放大的大小
     */
    float mScaleAnimStartValue;
    /**
     * Scale reached on focus gain; on focus loss the layout always returns to 1.0.
     */
    float mScaleAnimEndValue;
    private EaseCubicInterpolator mInterpolator;

    /**
     * 动画刚度系数
     */
    public float mAnimerTension;
    /**
     * 动画阻力系数
     */
    public float mAnimerFriction;

    /**
     * 模糊发光View的padding
     */
    private int mPadding;
    /**
     * Created on every attach and never cleared on detach; before the first attach it is null and
     * focusChange does nothing.
     */
    AnimerHelper mAnimerHelper;

    public BorderGlowLayout(Context context) {
        this(context, null);
    }

    public BorderGlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderGlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    void init(AttributeSet attrs, int defStyleAttr) {
        // 不裁剪padding区域
        setClipToPadding(false);
        // 是否裁剪childView超出的部分
        setClipChildren(mNeedClipChildren);
        // The preset must already be applied here, because each read below falls back to the
        // preset value, so an attribute missing from XML keeps the preset's setting.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BorderGlowLayout, defStyleAttr, 0);
        mGlowType = a.getInt(R.styleable.BorderGlowLayout_glow_type, GlowParamValue.TYPE_Round_Border);
        // 根据GlowType初始化边框的参数设置
        initValueAsGlowType();
        mGlowRadius = a.getDimensionPixelSize(R.styleable.BorderGlowLayout_glow_radius, mGlowRadius);
        mStrokeWidth = a.getDimensionPixelSize(R.styleable.BorderGlowLayout_border_stroke_width, mStrokeWidth);
        mGlowColor = a.getColor(R.styleable.BorderGlowLayout_glow_color, mGlowColor);
        mShape = a.getInt(R.styleable.BorderGlowLayout_blur_shape, mShape);
        mNeedBorder = a.getBoolean(R.styleable.BorderGlowLayout_need_border, mNeedBorder);
        mBorderColor = a.getColor(R.styleable.BorderGlowLayout_border_color, mBorderColor);
        mBorderCircleRadius = a.getDimensionPixelSize(R.styleable.BorderGlowLayout_border_circle_radius, mBorderCircleRadius);
        // 放大缩小的动画的最小最大值
        mScaleAnimStartValue = a.getFloat(R.styleable.BorderGlowLayout_scale_anim_start_value, mScaleAnimStartValue);
        mScaleAnimEndValue = a.getFloat(R.styleable.BorderGlowLayout_scale_anim_end_value, mScaleAnimEndValue);
        // 是否需要获取焦点
        mNeedFocus = a.getBoolean(R.styleable.BorderGlowLayout_need_focus, true);
        // 是否需要发光动画
        mGlowAnimFlag = a.getBoolean(R.styleable.BorderGlowLayout_need_glow_anim, true);
        mNeedClipChildren = a.getBoolean(R.styleable.BorderGlowLayout_need_clip_children, false);
        mNeedChildViewSize = a.getBoolean(R.styleable.BorderGlowLayout_need_child_view_size, true);
        a.recycle();
        // Repeated because the call at the top of init ran before the attribute was read, when the
        // field still held its default false.
        setClipChildren(mNeedClipChildren);
    }

    /**
     * 初始化发光级别并设置相应参数
     */
    void initValueAsGlowType() {
        // Glow type 2 selects the Icon preset; every other value, including the default, selects
        // Round_Border.
        if (mGlowType != 2) {
            setGlowParam(GlowParam.Round_Border);
        } else {
            setGlowParam(GlowParam.Icon);
        }
    }

    /**
     * 设置发光类型属性值
     *
     * @param param
     */
    void setGlowParam(GlowParam param) {
        // Overwrites all of these fields from the preset, so calling it after init would discard
        // the XML overrides.
        mGlowRadius = param.mGlowRadius;
        mGlowColor = param.mGlowColor;
        mShape = param.mShape;
        mBorderCircleRadius = param.mBorderCircleRadius;
        mNeedBorder = param.mNeedBorder;
        mBorderColor = param.mBorderColor;
        mStrokeWidth = param.mStrokeWidth;

        mScaleAnimStartValue = param.mScaleAnimStartValue;
        mScaleAnimEndValue = param.mScaleAnimEndValue;
        mAnimerTension = param.mAnimerTension;
        mAnimerFriction = param.mAnimerFriction;
        mInterpolator = param.mInterpolator;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtil.i(TAG, "mNeedBorder: " + mNeedBorder + ", mNeedClipChildren: " + mNeedClipChildren);
        // With children unclipped, the parent must stop clipping too, or the glow that extends
        // past this layout's bounds would be cut off by the parent.
        if (!mNeedClipChildren) {
            ViewGroup parent = (ViewGroup) getParent();
            if (parent != null)
                parent.setClipChildren(false);
        }
        // 需要边框时创建一个自定义边框：Border.
        if (mNeedBorder) {
            if (mShape == GlowParamValue.SHAPE_ROUND_RECT) {
                mBorder = new BorderRoundRect(getContext());
            } else if (mShape == GlowParamValue.SHAPE_OVAL) {
                mBorder = new BorderOval(getContext());
            } else {
                // Any shape other than round rect or oval falls back to a plain rectangle.
                mBorder = new BorderRect(getContext());
            }
            mBorder.setBorderRadius(mBorderCircleRadius);
            mBorder.setBorderColor(mBorderColor);
            // Added last so the border draws above the children.
            addView(mBorder);
        }

        // 添加一个模糊发光的矩形边框
        if (mGlowAnimFlag) {
            mBlurMaskView = new BlurMaskView(getContext());
            mBlurMaskView.setBlurGlowRadius(mGlowRadius);
            mBlurMaskView.setShape(mShape);
            mBlurMaskView.setBorderCircleRadius(mBorderCircleRadius);
            mBlurMaskView.setGlowColor(mGlowColor);
            // Index 0 puts the glow behind every existing child.
            addView(mBlurMaskView, 0);
        }

        mAnimerHelper = new AnimerHelper();
        // API 26 and later drive the scale with tension and friction; older versions use an
        // animator from the start to the end scale with the preset interpolator and a duration of
        // 400.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mAnimerHelper.initAnimer(this, mAnimerTension, mAnimerFriction, null);
        } else {
            mAnimerHelper.initAnimator(this, mScaleAnimStartValue, mScaleAnimEndValue, mInterpolator, 400, null);
        }
        if (mNeedFocus) {
            // 可以获得焦点，Item选中可以动态发光
            setFocusable(true);
            // 在TouchMode下可以出现高亮
            setFocusableInTouchMode(true);
        }

        // Room around the child for the glow plus, with a border, the stroke and one pixel: glow
        // radius 20 and stroke 2 give 20 + 3 = 23 on each side.
        int defBlurLength = mGlowRadius;
        if (mNeedBorder) {
            defBlurLength += (mStrokeWidth + 1);
        }
        // 模糊发光View的padding值
        mPadding = defBlurLength * 1;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        focusChange(gainFocus);
    }

    public void focusChange(boolean gainFocus) {
        // Focus can change before the helper exists, such as before the first attach; then only an
        // error is logged.
        if (mAnimerHelper == null) {
            LogUtil.e(TAG, "mAnimerUtil hasn't initialed!");
            return;
        }

        if (gainFocus) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Restores the focus tension and friction, since losing focus replaced them with
                // the lost-focus constants.
                mAnimerHelper.updateAnimerParam(mAnimerTension, mAnimerFriction);
                mAnimerHelper.setAnimerEndValue(mScaleAnimEndValue);
            } else {
                // Starts from the current scale rather than the start value, so an animation
                // interrupted midway continues from where it stopped.
                mAnimerHelper.startFocusAnim(getScaleX(), mScaleAnimEndValue);
            }

            if (mBlurMaskView != null) {
                mBlurMaskView.startAnim();
            }
            if (mBorder != null) {
                mBorder.setIsDrawBorderFlag(true);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mAnimerHelper.updateAnimerParam(GlowParamValue.LOST_FOCUS_ANIM_TENSION, GlowParamValue.LOST_FOCUS_ANIM_FRICTION);
                mAnimerHelper.setAnimerEndValue(1.0f);
            } else {
                mAnimerHelper.startUnfocusAnim(getScaleX(), 1.0f);
            }

            if (mBlurMaskView != null) {
                mBlurMaskView.cancelAnim();
            }
            if (mBorder != null) {
                mBorder.setIsDrawBorderFlag(false);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        LogUtil.i(TAG, "onMeasure--widthMeasureSpec: " + widthMeasureSpec + ", heightMeasureSpec: " + heightMeasureSpec);
        // With clipping on, the glow must fit inside this layout, so each axis not fixed by an
        // exact spec gets mPadding on both sides and an exact axis gets none. The padding is set
        // after super.onMeasure, so it affects the next measure pass.
        if (mNeedClipChildren) {
            int wMode = MeasureSpec.getMode(widthMeasureSpec);
            int hMode = MeasureSpec.getMode(heightMeasureSpec);
            if (wMode != MeasureSpec.EXACTLY || hMode != MeasureSpec.EXACTLY) {
                int wPadding = wMode == MeasureSpec.EXACTLY ? 0 : mPadding;
                int hPadding = hMode == MeasureSpec.EXACTLY ? 0 : mPadding;
                setPadding(wPadding, hPadding, wPadding, hPadding);
            }
        }

        int maxChildWidth, maxChildHeight;
        if (mNeedChildViewSize) {
            // 找到当前Layout中最大的view
            int childCount = getChildCount();
            int combineSize = 0;
            maxChildWidth = 0;
            maxChildHeight = 0;
            // The strict comparison keeps the earlier child on a tie, and a child with zero width
            // and height is never picked; if none is picked, mMaxChildId keeps its previous value.
            for (int i = 0; i < childCount; i++) {
                View childView = getChildAt(i);
                if (combineSize < (childView.getMeasuredWidth() + childView.getMeasuredHeight())) {
                    combineSize = childView.getMeasuredWidth() + childView.getMeasuredHeight();
                    mMaxChildId = i;
                    maxChildWidth = childView.getMeasuredWidth();
                    maxChildHeight = childView.getMeasuredHeight();
                }
            }
        } else  {
            // Without child sizing, the glow wraps the whole measured layout.
            maxChildWidth = getMeasuredWidth();
            maxChildHeight = getMeasuredHeight();
            LogUtil.i(TAG, "maxChildWidth: " + maxChildWidth + ", maxChildHeight: " + maxChildHeight);
        }

        // 测量边框模糊发光控件和可见矩形边框,加上Padding的空间
        int childWidth = maxChildWidth + 2 * mPadding;
        int childHeight = maxChildHeight + 2 * mPadding;
        // Example: a 200x100 child with padding 23 gives the glow view 246x146.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
        if (mBlurMaskView != null) {
            mBlurMaskView.measure(childWidthSpec, childHeightSpec);
        }
        // Border为可见矩形需要在childsize的基础上减去扩散发光的大小
        if (mBorder != null) {
            // The border leaves out the glow radius on each side: with glow radius 20 it measures
            // 206x106, reaching stroke width plus one past the child.
            childWidth -= (2 * mGlowRadius);
            childHeight -= (2 * mGlowRadius);
            childWidthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
            childHeightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);
            mBorder.measure(childWidthSpec, childHeightSpec);
        }
        LogUtil.i(TAG, "onMeasure--mMaxChildWidth: " + childWidth + ", mMaxChildHeight: " + childHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // super.onLayout first places the glow and border by RelativeLayout rules;
        // setChildredLayout then overrides those positions.
        super.onLayout(changed, l, t, r, b);
        LogUtil.i(TAG, "onLayout--l: " + l + ", t: " + t + ", r: " + r + ", b: " + b);
        int childCount = getChildCount();
        // The largest child's bounds are used only when the stored index is still valid for the
        // current child count; otherwise the glow covers the layout's whole area in local
        // coordinates.
        if (childCount > mMaxChildId && mMaxChildId > -1 && mNeedChildViewSize) {
            View child = getChildAt(mMaxChildId);
            int left = child.getLeft();
            int top = child.getTop();
            int right = child.getRight();
            int bottom = child.getBottom();
            LogUtil.i(TAG, "onLayout--left: " + left + ", t: " + top + ", r: " + right + ", b: " + bottom);
            setChildredLayout(left, top, right, bottom);
        } else {
            setChildredLayout(0, 0, r - l, b - t);
        }
    }

    void setChildredLayout(int left, int top, int right, int bottom) {
        // 设置模糊发光View的位置
        if (mBlurMaskView != null) {
            // Expands the given bounds by mPadding on every side, matching the size from
            // onMeasure; a child at left 10 with padding 23 puts the glow at -13.
            mBlurMaskView.layout(left - mPadding, top - mPadding, right + mPadding, bottom + mPadding);
        }

        // 设置可见边缘View的位置
        if (mBorder != null) {
            // The border is inset from the glow by the glow radius, leaving a margin of stroke
            // width plus one around the bounds.
            mBorder.layout(left - (mPadding - mGlowRadius), top - (mPadding - mGlowRadius),
                    right + (mPadding - mGlowRadius), bottom + (mPadding - mGlowRadius));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 停止动画
        if (mBlurMaskView != null) {
            // Removing and clearing both views lets the next attach create fresh ones without
            // duplicates; until then, measure, layout and focus code skip them.
            mBlurMaskView.cancelAnim();
            removeView(mBlurMaskView);
            mBlurMaskView = null;
        }
        if (mBorder != null) {
            removeView(mBorder);
            mBorder = null;
        }
    }
}
