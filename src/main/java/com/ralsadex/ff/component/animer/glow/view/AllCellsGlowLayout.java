/*
 * Decorates a RelativeLayout with focus effects: a blur glow, a border, a coloured fill and a
 * shimmer, each built as an extra child view. init first loads a GlowParam preset chosen by
 * glow_type, and explicit XML attributes then override those values. On attach the overlays and
 * the scale animation are built and mPadding is computed. onFocusChanged feeds focusChange, which
 * recolours the fill, toggles the border, runs the scale animation and posts a delayed start for
 * shimmer and glow. onLayout places the overlays over a chosen child or over the layout box,
 * widened outward by mPadding, and detaching tears down the animation and any pending posts.
 */
package com.ralsadex.ff.component.animer.glow.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralsadex.ff.component.animer.glow.view.factory.IGlow;

import com.ralsadex.ff.component.animer.R;
import com.ralsadex.ff.component.animer.glow.view.border.Border;
import com.ralsadex.ff.component.animer.glow.view.border.BorderOval;
import com.ralsadex.ff.component.animer.glow.view.border.BorderRect;
import com.ralsadex.ff.component.animer.glow.view.border.BorderRoundRect;
import com.ralsadex.ff.component.animer.glow.view.fill_content.FillContentOvalView;
import com.ralsadex.ff.component.animer.glow.view.fill_content.FillContentRectView;
import com.ralsadex.ff.component.animer.glow.view.fill_content.FillContentRoundRectView;
import com.ralsadex.ff.component.animer.glow.view.fill_content.FillContentView;
import com.ralsadex.ff.component.animer.glow.view.utils.AnimerHelper;
import com.ralsadex.ff.component.animer.glow.view.utils.EaseCubicInterpolator;
import com.ralsadex.ff.component.animer.glow.view.utils.LogUtil;
import com.ralsadex.ff.component.animer.shimmer.FocusShimmerLayer;

public class AllCellsGlowLayout extends RelativeLayout implements IGlow {

    private static final String TAG = AllCellsGlowLayout.class.getSimpleName();
    BlurMaskView mBlurMaskView;
    Border mBorder;
    FillContentView mFillContentView;
    AnimerHelper mAnimerHelper;
    GlowParam mCurrGlowTypeParam;//暂存的GlowParam,为了避免处理重复的设置
    private FocusShimmerLayer mFocusShimmerLayer;
    //是否在onLayout里按最大的子View的位置来布局发光、边框、填充和扫光View
    private boolean mNeedChildViewSize;
    /**
     * Index of the child chosen in onLayout, with -1 meaning none chosen yet; it is not reset
     * between layout passes.
     */
    private int mMaxChildId = -1;
    /**
     * Set after the first onMeasure so the padding logic there runs once per instance; later
     * measure passes skip it even if the measure modes change.
     */
    private boolean mHasMeasured = false;
    private boolean mNeedOnceGlow = false;//是否只做一次发光动画;
    int mGlowType;
    private int mGlowColor;//blurColor
    int mShape;//blur 形状
    private int mBorderCircleRadius;//圆角半径
    private boolean mNeedBorder;
    private boolean mNeedFillContent;//是否需要填充矩形
    int mFillContentColor;//填充颜色
    float mScaleAnimStartValue;
    float mScaleAnimEndValue;
    int mFillContentFocusedColor;//获取焦点时的填充颜色
    int mFillContentSelectedColor;//选中时的填充颜色
    private int mGlowRadius;//glow半径
    private int mBorderColor;//border边框颜色
    private int mStrokeWidth;//border边框宽度
    private boolean mNeedShimmer;
    public float mAnimerTension;
    public float mAnimerFriction;
    private EaseCubicInterpolator mInterpolator;
    boolean mSelected;
    private int mPadding;//glow半径加上边框宽度，给发光和边框留出的外扩距离
    /**
     * Last state passed to focusChange and read by the delayed runnables; the colour setters
     * instead query isFocused().
     */
    private boolean mFocused;
    private boolean mNeedFocus;
    private boolean mNeedGlowAnim;
    private boolean mNeedClipChildren;
    //获取焦点后延时启动扫光和发光动画
    Runnable mBlurRunnable = () -> {
        // Re-checked when the delayed post fires, so shimmer and glow start only if the view is
        // still marked focused at that moment.
        if (mFocused) {
            if (mFocusShimmerLayer != null)
                mFocusShimmerLayer.startShimmerAnimIgnoreLayoutChanges();
            if (mBlurMaskView != null)
                mBlurMaskView.startAnim();
        }
    };
    /**
     * Retry posted by focusChange while the animation helper is missing; it replays the newest
     * mFocused value, not the value at posting time.
     */
    Runnable mFocusChange = () -> focusChange(mFocused);

    public AllCellsGlowLayout(Context context, AttributeSet attributeSet, int def) {
        super(context, attributeSet, def);
        init(attributeSet, def);
    }

    /**
     * Passes a null attribute set, so values come from the preset for the default type
     * GlowParamValue.TYPE_Round_Border plus the fixed defaults in init.
     */
    public AllCellsGlowLayout(Context context) {
        this(context, null);
    }

    public AllCellsGlowLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Order matters: initValueAsGlowType runs before the attribute reads so each preset value
     * serves as that attribute's fallback. For example, glow_type tab with no glow_radius keeps
     * GlowParam.Tab's radius. need_focus, need_glow_anim, need_clip_children, need_child_view_size
     * and need_once_glow are not in the preset and take fixed defaults.
     */
    void init(AttributeSet attributeSet, int def) {
        LogUtil.i(TAG, "init, attributeSet: " + attributeSet + ", def: " + def);
        // Lets children drawn inside the padding area, such as the outward-laid overlays, stay
        // visible instead of being clipped.
        setClipToPadding(false);
        TypedArray typeArray = getContext().obtainStyledAttributes(attributeSet,
                R.styleable.AllCellsGlowLayout, def, 0);
        LogUtil.i(TAG, "typeArray: " + typeArray);
        if (typeArray != null) {
            mGlowType = typeArray.getInt(R.styleable.AllCellsGlowLayout_glow_type, GlowParamValue.TYPE_Round_Border);
            LogUtil.i(TAG, "mGlowType: " + mGlowType);
            initValueAsGlowType();
            mGlowRadius = typeArray.getDimensionPixelSize(R.styleable.AllCellsGlowLayout_glow_radius, mGlowRadius);
            mStrokeWidth = typeArray.getDimensionPixelSize(R.styleable.AllCellsGlowLayout_border_stroke_width, mStrokeWidth);
            mGlowColor = typeArray.getColor(R.styleable.AllCellsGlowLayout_glow_color, mGlowColor);
            mShape = typeArray.getInt(R.styleable.AllCellsGlowLayout_blur_shape, mShape);
            mNeedBorder = typeArray.getBoolean(R.styleable.AllCellsGlowLayout_need_border, mNeedBorder);
            mBorderColor = typeArray.getColor(R.styleable.AllCellsGlowLayout_border_color, mBorderColor);
            mBorderCircleRadius = typeArray.getDimensionPixelSize(R.styleable.AllCellsGlowLayout_border_circle_radius, mBorderCircleRadius);
            mNeedFillContent = typeArray.getBoolean(R.styleable.AllCellsGlowLayout_need_fill_content, mNeedFillContent);
            mFillContentColor = typeArray.getColor(R.styleable.AllCellsGlowLayout_fill_content_color, mFillContentColor);
            mFillContentFocusedColor = typeArray.getColor(R.styleable.AllCellsGlowLayout_fill_content_focused_color, mFillContentFocusedColor);
            mFillContentSelectedColor = typeArray.getColor(R.styleable.AllCellsGlowLayout_fill_content_selected_color, mFillContentSelectedColor);
            mNeedShimmer = typeArray.getBoolean(R.styleable.AllCellsGlowLayout_need_shimmer, mNeedShimmer);
            mScaleAnimStartValue = typeArray.getFloat(R.styleable.AllCellsGlowLayout_scale_anim_start_value, mScaleAnimStartValue);
            mScaleAnimEndValue = typeArray.getFloat(R.styleable.AllCellsGlowLayout_scale_anim_end_value, mScaleAnimEndValue);
            mNeedFocus = typeArray.getBoolean(R.styleable.AllCellsGlowLayout_need_focus, true);
            mNeedGlowAnim = typeArray.getBoolean(R.styleable.AllCellsGlowLayout_need_glow_anim, true);
            mNeedClipChildren = typeArray.getBoolean(R.styleable.AllCellsGlowLayout_need_clip_children, false);
            mNeedChildViewSize = typeArray.getBoolean(R.styleable.AllCellsGlowLayout_need_child_view_size, true);
            mNeedOnceGlow = typeArray.getBoolean(R.styleable.AllCellsGlowLayout_need_once_glow, false);
            // Returns the TypedArray to the framework pool; it must not be read after this.
            typeArray.recycle();
        }
    }

    /**
     * Maps the glow type to its preset; any value not listed falls back to Round_Border.
     */
    void initValueAsGlowType() {
        switch (mGlowType) {
            case GlowParamValue.TYPE_BUTTON:
                setGlowParam(GlowParam.Button);
                break;
            case GlowParamValue.TYPE_TAB:
                setGlowParam(GlowParam.Tab);
                break;
            case GlowParamValue.TYPE_Icon:
                setGlowParam(GlowParam.Icon);
                break;
            case GlowParamValue.TYPE_Setting_Icon:
                setGlowParam(GlowParam.Setting_Icon);
                break;
            case GlowParamValue.TYPE_List_Item:
                setGlowParam(GlowParam.List_Item);
                break;
            case GlowParamValue.TYPE_Poster:
                setGlowParam(GlowParam.Poster);
                break;
            default:
                setGlowParam(GlowParam.Round_Border);
                break;
        }
    }

    /**
     * Copies every preset field into this layout and remembers the preset reference so
     * setGlowTypeParam can skip reapplying it. Only values change here; callers rebuild the
     * overlays and animation. mNeedGlowAnim and the focus and clip flags are not part of the
     * preset.
     */
    void setGlowParam(GlowParam param) {
        mCurrGlowTypeParam = param;
        mGlowRadius = param.mGlowRadius;
        mGlowColor = param.mGlowColor;
        mShape = param.mShape;
        mBorderCircleRadius = param.mBorderCircleRadius;
        mNeedBorder = param.mNeedBorder;
        mBorderColor = param.mBorderColor;
        mStrokeWidth = param.mStrokeWidth;
        mNeedShimmer = param.mNeedShimmer;
        mNeedFillContent = param.mNeedFillContent;
        mFillContentFocusedColor = param.mFillContentFocusedColor;
        mFillContentColor = param.mFillContentColor;
        mFillContentSelectedColor = param.mFillContentSelectedColor;
        mScaleAnimStartValue = param.mScaleAnimStartValue;
        mScaleAnimEndValue = param.mScaleAnimEndValue;
        mAnimerTension = param.mAnimerTension;
        mAnimerFriction = param.mAnimerFriction;
        mInterpolator = param.mInterpolator;
    }

    /**
     * 在attach时创建发光相关的子View和动画，并计算外扩的padding
     */
    @Override
    protected void onAttachedToWindow() {
        // Runs on every attach: initView removes earlier overlays before building new ones, and a
        // fresh AnimerHelper replaces the one destroyed on detach.
        super.onAttachedToWindow();
        LogUtil.i(TAG, "onAttachedToWindow: ");
        // Unless clipping is wanted, the parent stops clipping so glow and border drawn outside
        // this view's bounds stay visible.
        if (!mNeedClipChildren) {
            ViewGroup viewGroup = (ViewGroup) getParent();
            if (viewGroup != null)
                viewGroup.setClipChildren(false);
        }
        initView();
        initAnim();
        if (mNeedFocus) {
            setFocusable(true);
            setFocusableInTouchMode(true);
        }
        // Example: glow radius 10 and border stroke 2 give mPadding 10 + 2 + 1 = 13; without a
        // border it is 10. onMeasure and setChildredLayout read this value.
        mPadding = mGlowRadius;
        if (mNeedBorder) {
            mPadding += mStrokeWidth + 1;
        }
    }

    /**
     * Resulting child order: the blur mask is inserted at index 0 after the fill, so it sits below
     * the fill; border and shimmer are appended after existing children, so they draw above the
     * content.
     */
    void initView() {
        initFillContentView();
        initBlurMaskView();
        initBorderView();
        initShimmerView();
    }

    void initFillContentView() {
        // Each init* view method first removes its previous instance, so it can run again after a
        // setting changes without stacking duplicates.
        if (mFillContentView != null) {
            removeView(mFillContentView);
            mFillContentView = null;
        }
        if (mNeedFillContent) {
            // Shape selects the fill subclass; anything other than round-rect or oval gets a plain
            // rectangle, matching the border choice below.
            switch (mShape) {
                case GlowParamValue.SHAPE_ROUND_RECT:
                    mFillContentView = new FillContentRoundRectView(getContext());
                    break;
                case GlowParamValue.SHAPE_OVAL:
                    mFillContentView = new FillContentOvalView(getContext());
                    break;
                default:
                    mFillContentView = new FillContentRectView(getContext());
                    break;
            }
            mFillContentView.setBorderCircleRadius(mBorderCircleRadius);
            mFillContentView.setColor(mFillContentColor);
            addView(mFillContentView, 0);
        }
    }

    void initBlurMaskView() {
        if (mBlurMaskView != null) {
            removeView(mBlurMaskView);
            mBlurMaskView = null;
        }
        // Controlled by mNeedGlowAnim rather than a preset field, so applying a preset never turns
        // the glow off.
        if (mNeedGlowAnim) {
            mBlurMaskView = new BlurMaskView(getContext());
            mBlurMaskView.setBlurGlowRadius(mGlowRadius);
            mBlurMaskView.setShape(mShape);
            mBlurMaskView.setBorderCircleRadius(mBorderCircleRadius);
            mBlurMaskView.setGlowColor(mGlowColor);
            mBlurMaskView.setNeedOnceGlow(mNeedOnceGlow);
            addView(mBlurMaskView, 0);
        }
    }

    void initBorderView() {
        if (mBorder != null) {
            removeView(mBorder);
            mBorder = null;
        }
        if (mNeedBorder) {
            if (mShape == GlowParamValue.SHAPE_ROUND_RECT) {
                mBorder = new BorderRoundRect(getContext());
            } else if (mShape == GlowParamValue.SHAPE_OVAL) {
                mBorder = new BorderOval(getContext());
            } else {
                mBorder = new BorderRect(getContext());
            }
            mBorder.setBorderRadius(mBorderCircleRadius);
            mBorder.setBorderColor(mBorderColor);
            mBorder.setBorderWidth(mStrokeWidth);
            addView(mBorder);
        }
    }

    void initShimmerView() {
        if (mFocusShimmerLayer != null) {
            removeView(mFocusShimmerLayer);
            mFocusShimmerLayer = null;
        }
        if (mNeedShimmer) {
            mFocusShimmerLayer = new FocusShimmerLayer(getContext());
            mFocusShimmerLayer.setBorderRadius(mBorderCircleRadius);
            mFocusShimmerLayer.setShimmerShape(mShape);
            addView(mFocusShimmerLayer);
        }
    }

    /**
     * Forwards the framework focus callback; focusChange is also public, so callers can drive the
     * effect without real focus.
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        LogUtil.i(TAG, "onFocusChanged, gainFocus: " + gainFocus);
        focusChange(gainFocus);
    }

    protected void setShimmerFocus(boolean focus) {
        // Both pending posts are cleared first, so quick focus toggles leave at most one delayed
        // start queued and a stale retry cannot override the new state.
        removeCallbacks(mBlurRunnable);
        removeCallbacks(mFocusChange);
        if (focus) {
            // Shimmer and glow start only after SHIMMER_DELAY_TIME, while losing focus cancels
            // them at once.
            postDelayed(mBlurRunnable, GlowParamValue.SHIMMER_DELAY_TIME);
        } else {
            if (mFocusShimmerLayer != null)
                mFocusShimmerLayer.stopShimmerAnim();
            if (mBlurMaskView != null)
                mBlurMaskView.cancelAnim();
        }
    }

    /**
     * Tab类型对填充View做缩放动画，其他类型对自身做缩放动画
     */
    void initAnim() {
        // Tab animates the fill view and every other type animates this layout. The SDK check
        // selects the tension/friction animer or the interpolated animator with start and end
        // values and a fixed duration.
        mAnimerHelper = new AnimerHelper();
        switch (mGlowType) {
            case GlowParamValue.TYPE_TAB:
                initTabAnim();
                break;
            default:
                if (Build.VERSION.SDK_INT >= AnimerHelper.ANIMER_SDK_VERSION) {
                    mAnimerHelper.initAnimer(this, mAnimerTension, mAnimerFriction, null);
                } else {
                    mAnimerHelper.initAnimator(this, mScaleAnimStartValue, mScaleAnimEndValue, mInterpolator, AnimerHelper.FOCUS_ANIM_DURATION, null);
                }
                break;
        }
    }

    void initTabAnim() {
        // With no fill view, the tab type leaves the helper without an animation target.
        if (mFillContentView != null) {
            if (Build.VERSION.SDK_INT >= AnimerHelper.ANIMER_SDK_VERSION) {
                mAnimerHelper.initAnimer(mFillContentView, mAnimerTension, mAnimerFriction, () -> {
                });
            } else {
                mAnimerHelper.initAnimator(mFillContentView, mScaleAnimStartValue, mScaleAnimEndValue, mInterpolator, AnimerHelper.FOCUS_ANIM_DURATION, () -> {
                });
            }
        }
    }

    /**
     * Requires existing layout params, which a view has once added to a parent; otherwise
     * getLayoutParams returns null.
     */
    public void setSize(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }

    /**
     * Unlike the need_focus attribute, which is applied only when true, this also clears
     * focusability when passed false.
     */
    public void setNeedFocus(boolean needFocus) {
        mNeedFocus = needFocus;
        setFocusable(needFocus);
        setFocusableInTouchMode(needFocus);
    }

    /**
     * 设置只做一次发光动画
     *
     * @param needOnceGlow 是否只做一次发光动画
     */
    public void setNeedOnceGlow(boolean needOnceGlow) {
        // Stored so a blur mask created later by initBlurMaskView gets the same setting.
        mNeedOnceGlow = needOnceGlow;
        if (mBlurMaskView != null) {
            mBlurMaskView.setNeedOnceGlow(needOnceGlow);
        }
    }

    public void stopGlowAnim() {
        if (mBlurMaskView != null) {
            mBlurMaskView.cancelAnim();
        }
    }

    /**
     * Compares references, so only a different preset object triggers the rebuild. initAnim still
     * keys off mGlowType, which this method leaves unchanged.
     */
    public void setGlowTypeParam(GlowParam param) {
        if (mCurrGlowTypeParam == null || mCurrGlowTypeParam != param) {
            setGlowParam(param);
            initView();
            initAnim();
        }
    }

    /**
     * A shape change rebuilds all four overlays because each subclass is picked by shape; the
     * animation is not reinitialised.
     */
    public void setBlurShape(int shape) {
        if (mShape != shape) {
            mShape = shape;
            initView();
        }
    }

    public void setNeedChildViewSize(boolean needChildViewSize) {
        mNeedChildViewSize = needChildViewSize;
    }

    /**
     * Has effect only while a helper exists, between attach and detach; a helper created by a
     * later initAnim starts without this callback.
     */
    public void setAnimUpdateListener(AnimerHelper.AnimUpdateCallback updateCallback) {
        if (mAnimerHelper != null)
            mAnimerHelper.setOnUpdateCallback(updateCallback);
    }

    /**
     * Stored only and read at the next focusChange; the non-tab path below the animer SDK starts
     * from getScaleX() instead of this value.
     */
    public void setScaleAnimStartValue(float scaleAnimStartValue) {
        mScaleAnimStartValue = scaleAnimStartValue;
    }

    /**
     * Sets the scale reached on focus, stored until the next focusChange.
     */
    public void setScaleValue(float value) {
        mScaleAnimEndValue = value;
    }

    /**
     * Rebuilds only the blur mask, removing it when disabled.
     */
    public void setNeedGlowAnim(boolean needGlowAnim) {
        if (needGlowAnim != mNeedGlowAnim) {
            mNeedGlowAnim = needGlowAnim;
            initBlurMaskView();
        }
    }

    /**
     * Negative and unchanged radii are ignored. mPadding is not recomputed here, so layout offsets
     * keep the radius from attach time.
     */
    public void setGlowRadius(int radius) {
        if (radius != mGlowRadius && radius >= 0) {
            mGlowRadius = radius;
            if (mBlurMaskView != null) {
                mBlurMaskView.setBlurGlowRadius(radius);
            }
        }

    }

    /**
     * Toggling rebuilds only the border view; mPadding keeps the value computed at attach.
     */
    public void setNeedBorder(boolean needBorder) {
        if (mNeedBorder != needBorder) {
            mNeedBorder = needBorder;
            initBorderView();
        }
    }

    /**
     * Pushed straight to the existing border without rebuilding it.
     */
    public void setBorderStrokeWidth(int strokeWidth) {
        if (mStrokeWidth != strokeWidth) {
            mStrokeWidth = strokeWidth;
            if (mBorder != null)
                mBorder.setBorderWidth(strokeWidth);
        }
    }

    public void setBorderColor(int color) {
        if (mBorderColor != color) {
            mBorderColor = color;
            if (mBorder != null)
                mBorder.setBorderColor(color);
        }
    }

    /**
     * Only the blur mask and border receive the new radius; fill and shimmer keep the radius they
     * were created with.
     */
    public void setBorderCircleRadius(int radius) {
        if (radius != mBorderCircleRadius && radius >= 0) {
            mBorderCircleRadius = radius;
            if (mBlurMaskView != null)
                mBlurMaskView.setBorderCircleRadius(radius);
            if (mBorder != null)
                mBorder.setBorderRadius(radius);
        }
    }

    public void setNeedFillContent(boolean needFillContent) {
        if (mNeedFillContent != needFillContent) {
            mNeedFillContent = needFillContent;
            initFillContentView();
        }
    }

    /**
     * Fill colour precedence is focused, then selected, then normal: this colour is shown at once
     * only when neither focused nor selected, otherwise it is stored for focusChange or selected
     * to apply later.
     */
    public void setFillContentColor(int fillContentColor) {
        mFillContentColor = fillContentColor;
        if (mFillContentView != null && !isFocused() && !mSelected) {
            mFillContentView.setColor(mFillContentColor);
        }
    }

    public void setFillContentFocusedColor(int fillContentColor) {
        mFillContentFocusedColor = fillContentColor;
        // Applied immediately only while focused; otherwise used at the next focus gain.
        if (mFillContentView != null && isFocused()) {
            mFillContentView.setColor(mFillContentFocusedColor);
        }
    }

    public void setFillContentSelectedColor(int fillContentSelectedColor) {
        mFillContentSelectedColor = fillContentSelectedColor;
        // Shown at once only when selected and unfocused, the case where the selected colour wins.
        if (mFillContentView != null && !isFocused() && mSelected) {
            mFillContentView.setColor(mFillContentSelectedColor);
        }
    }

    public void setNeedShimmerView(boolean needShimmer) {
        if (mNeedShimmer != needShimmer) {
            mNeedShimmer = needShimmer;
            initShimmerView();
        }
    }

    /**
     * Selecting while focused only stores the state; focusChange applies the selected colour when
     * focus leaves.
     */
    public void selected(boolean value) {
        if (value != mSelected) {
            mSelected = value;
            if (!isFocused() && mFillContentView != null) {
                mFillContentView.setColor(mSelected ? mFillContentSelectedColor : mFillContentColor);
            }
        }
    }

    //动画还未初始化时返回false，并在发光View也未创建时稍后重试
    public boolean focusChange(boolean focus) {
        Log.i(TAG, "focusChange, focused: " + focus + ", layout: " + this.toString());
        // Stored before the null check so the retry posted below replays the newest state.
        mFocused = focus;
        // The helper is null before attach and after detach. The retry is posted only while no
        // blur mask exists, for example before the first attach.
        if (mAnimerHelper == null) {
            Log.e(TAG, "mAnimerUtil hasn't initialed!");
            if (mBlurMaskView == null) {
                post(mFocusChange);
            }
            return false;
        }
        setShimmerFocus(focus);
        // Tab type only scales and recolours the fill; the border flag is untouched, and losing
        // focus restores the colour without a scale animation in this branch.
        if (mGlowType == GlowParamValue.TYPE_TAB) {
            if (mFocused) {
                if (mFillContentView != null) {
                    mFillContentView.setColor(mFillContentFocusedColor);
                    if (Build.VERSION.SDK_INT >= AnimerHelper.ANIMER_SDK_VERSION) {
                        // Jumps the animer to the start value and then sets the target, so each
                        // focus gain replays the full start-to-end scale.
                        mAnimerHelper.setAnimerCurrentValue(mScaleAnimStartValue);
                        mAnimerHelper.setAnimerEndValue(mScaleAnimEndValue);
                    } else {
                        mAnimerHelper.startFocusAnim(mScaleAnimStartValue, mScaleAnimEndValue);
                    }
                }
            } else {
                if (mFillContentView != null) {
                    mFillContentView.setColor(mSelected ? mFillContentSelectedColor : mFillContentColor);
                }
            }
        } else {
            // The border draws only while focused.
            if (mBorder != null)
                mBorder.setIsDrawBorderFlag(focus);
            if (mFocused) {
                if (Build.VERSION.SDK_INT >= AnimerHelper.ANIMER_SDK_VERSION) {
                    // Cancel and then retune: a lost-focus run may still be active with its own
                    // tension and friction, so the focus parameters are restored before the run
                    // restarts from mScaleAnimStartValue.
                    mAnimerHelper.cancelAnimer();
                    mAnimerHelper.updateAnimerParam(mAnimerTension, mAnimerFriction);
                    mAnimerHelper.setAnimerCurrentValue(mScaleAnimStartValue);
                    mAnimerHelper.setAnimerEndValue(mScaleAnimEndValue);
                } else {
                    // Starts from the current scale, so interrupting an unfocus animation
                    // continues from where it stands instead of jumping.
                    mAnimerHelper.startFocusAnim(getScaleX(), mScaleAnimEndValue);
                }
                if (mFillContentView != null) {
                    mFillContentView.setColor(mFillContentFocusedColor);
                }
            } else {
                if (Build.VERSION.SDK_INT >= AnimerHelper.ANIMER_SDK_VERSION) {
                    mAnimerHelper.cancelAnimer();
                    // Unfocus uses the fixed lost-focus tension and friction and heads back to
                    // scale 1.0 from the current value without resetting it.
                    mAnimerHelper.updateAnimerParam(GlowParamValue.LOST_FOCUS_ANIM_TENSION, GlowParamValue.LOST_FOCUS_ANIM_FRICTION);
                    mAnimerHelper.setAnimerEndValue(1.0f);
                } else
                    mAnimerHelper.startUnfocusAnim(getScaleX(), 1.0f);
                if (mFillContentView != null) {
                    mFillContentView.setColor(mSelected ? mFillContentSelectedColor : mFillContentColor);
                }
            }
        }
        return true;
    }

    /**
     * 只在第一次测量时设置padding，避免多次测量时重复处理
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int hMeasureSpec) {
        // Padding is added only on axes the parent does not fix. For example, width AT_MOST and
        // height EXACTLY with mPadding 13 give padding 13,0,13,0. setPadding requests a new
        // layout, so the padded size takes effect on the next pass.
        super.onMeasure(widthMeasureSpec, hMeasureSpec);
        LogUtil.i(TAG, "onMeasure--widthMeasureSpec: " + widthMeasureSpec + ", heightMeasureSpec: " + hMeasureSpec);
        if (mHasMeasured) return;
        if (mNeedClipChildren) {//需要裁剪子View时，要留padding出来给发光区域
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(hMeasureSpec);
            LogUtil.i(TAG, "widthMode: " + widthMode + ", heightMode: " + heightMode);
            if (!(widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY)) {
                int wPadding = widthMode == MeasureSpec.EXACTLY ? 0 : mPadding;
                int hPadding = heightMode == MeasureSpec.EXACTLY ? 0 : mPadding;
                setPadding(wPadding, hPadding, wPadding, hPadding);
            }
        }
        mHasMeasured = true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        LogUtil.i(TAG, "onLayout--l: " + l + ", t: " + t + ", r: " + r + ", b: " + b);
        // Every child counts, including the overlays added by initView. The comparison is strict,
        // so with children of 100x50 and 80x70 (both sums 150) the first is kept.
        if (mNeedChildViewSize) {//找出宽高之和最大的子View，按它的位置布局
            int childViewCount = getChildCount();
            int maxChild = 0;
            int childWidth = 0;
            int childHeight = 0;
            for (int i = 0; i < childViewCount; i++) {
                View childView = getChildAt(i);
                if (maxChild < childView.getMeasuredHeight() + childView.getMeasuredWidth()) {
                    mMaxChildId = i;
                    childWidth =  childView.getMeasuredWidth();
                    childHeight = childView.getMeasuredHeight();
                    maxChild = childHeight + childWidth;
                }
            }
            // The overlays are laid over that child's box, which super.onLayout has just set; the
            // early return skips the bounds-based layout below.
            if (childViewCount > mMaxChildId && mMaxChildId > -1) {
                View childView = getChildAt(mMaxChildId);
                setChildredLayout(childView.getLeft(), childView.getTop(), childView.getRight(), childView.getBottom());
                return;
            }
        }
        if (mNeedClipChildren) {//需要裁剪子View时，要留padding出来给发光区域
            // Example: a 200x120 layout with mPadding 13 gives an overlay box of (13,13,187,107),
            // so the blur mask then spans exactly 0..200 by 0..120.
            int left = 0 + mPadding;
            int top = 0 + mPadding;
            int right = r - l - mPadding;
            int bottom = b - t - mPadding;
            setChildredLayout(left, top, right, bottom);
        } else
            setChildredLayout(0, 0, r - l, b - t);
    }

    void setChildredLayout(int l, int t, int r, int b) {
        // super.onLayout has already placed every overlay; these calls override that placement.
        if (mBlurMaskView != null)//因为glow半径是向外扩散的，所以需要增加一个padding值，不然child就被剪切了
            mBlurMaskView.layout(l - mPadding, t - mPadding, r + mPadding, b + mPadding);
        if (mBorder != null) {//因为glow半径是向外扩散的，所以需要增加一个padding值，不然child就被剪切了; border根据是否需要粗细修改padding
            // borderPadding is mPadding minus the glow radius, i.e. stroke + 1 when a border was
            // counted at attach (13 - 10 = 3), so the border sits just outside the box while the
            // glow uses the full mPadding.
            int borderPadding = mPadding - mGlowRadius;
            mBorder.layout(l - borderPadding, t - borderPadding, r + borderPadding, b + borderPadding);
        }
        // Fill and shimmer cover exactly the chosen box with no outward extension.
        if (mFillContentView != null)
            mFillContentView.layout(l, t, r, b);
        if (mFocusShimmerLayer != null)
            mFocusShimmerLayer.layout(l, t, r, b);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The helper is destroyed and nulled, so focusChange returns false until the next attach
        // builds a new one; removing the posts keeps delayed starts and retries from running while
        // detached.
        super.onDetachedFromWindow();
        if (mAnimerHelper != null) {
            if (Build.VERSION.SDK_INT >= AnimerHelper.ANIMER_SDK_VERSION) {
                mAnimerHelper.destroyAnimer();
            } else {
                mAnimerHelper.destroyInterpolatorAnim();
            }
            mAnimerHelper = null;
        }
        if (mBlurMaskView != null)
            mBlurMaskView.cancelAnim();
        removeCallbacks(mBlurRunnable);
        removeCallbacks(mFocusChange);
    }
}
