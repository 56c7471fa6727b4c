/*
 * Provides the shared base for focus-glow layouts: a RelativeLayout that stacks optional fill,
 * glow, border and shimmer layers around its content and animates them on focus. A GlowParam
 * preset, chosen from mGlowType by initValueAsGlowType, is copied into plain fields by
 * setGlowParam. Those fields then drive the init*View builders, which subclasses call from
 * initView. Subclasses supply init, which runs during construction, and initView, which runs on
 * every attach. After initView, onAttachedToWindow sets up the animation, makes the view focusable
 * and computes mPadding.
 */
package com.ralsadex.ff.component.animer.glow.view.factory;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralsadex.ff.component.animer.glow.view.BlurMaskView;
import com.ralsadex.ff.component.animer.glow.view.GlowParam;
import com.ralsadex.ff.component.animer.glow.view.GlowParamValue;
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
import com.ralsadex.ff.component.animer.shimmer.FocusShimmerLayer;

public abstract class GlowView  extends RelativeLayout implements IGlow {


    /**
     * Replaced with a new helper by initAnim on every attach, so a reference kept from an earlier
     * attach no longer drives this view.
     */
    AnimerHelper mAnimerHelper;

    GlowParam mCurrGlowTypeParam;// 焦点类型类，又不同样式

    // 焦点类型。如:常规模式button，List选择item、悬浮菜单、Tab标签类型等
    int mGlowType;
    /**
     * setGlowParam never touches this flag; it alone decides whether initBlurMaskView creates the
     * glow layer.
     */
    boolean mNeedGlowAnim;

    int mGlowRadius;// 发光半径
    int mGlowColor;// 发光颜色

    int mShape;// 焦点区域形状：1 椭圆，2 圆角矩形，其他 矩形
    int mBorderCircleRadius;// 焦点区域的圆角半径



    FocusShimmerLayer mFocusShimmerLayer;
    boolean mNeedShimmer;

    boolean mHasSetPadding;
    int mPadding;

    int mMaxChildId = -1;


    //*****************背景内容填充********************************************************************
    boolean mNeedFillContent;
    int mFillContentColor;
    int mFillContentFocusedColor;
    int mFillContentSelectedColor;
    FillContentView mFillContentView;

    //*****************边框border********************************************************************
    boolean mNeedBorder;

    boolean mNeedFocus;
    boolean mSelected;

    // 边框颜色
    int mBorderColor;
    // 边框线宽
    int mStrokeWidth;
    Border mBorder;// 边框的自定义视图

    //*****************发光********************************************************************

    BlurMaskView mBlurMaskView;

    // 焦点获取时 Content Scale动画
    float mScaleAnimStartValue;
    float mScaleAnimEndValue;

    // 是否需要处理  child clip问题
    boolean mNeedClipChildren;

    boolean mNeedChildSize;


    /**
     * Read by the tab animation callbacks when they run, so the glow starts only if focus is still
     * held at that moment.
     */
    boolean mFocused;


    EaseCubicInterpolator mInterpolator;
    public float mAnimerTension;
    public float mAnimerFriction;


    public GlowView(Context context) {
        this(context,null);
    }

    public GlowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init runs inside the constructor chain, after GlowView's own field initializers but before
     * any subclass field initializers. A subclass's init must not rely on its own initialized
     * fields.
     */
    public GlowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs,defStyleAttr);

    }

    abstract void init(AttributeSet attrs, int defStyleAttr);


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Turning off clipping on the direct parent lets this layout draw outside its bounds, for
        // example while the scale animation enlarges it; higher ancestors are not changed.
        if (!mNeedClipChildren) {
            ViewGroup vg = (ViewGroup)getParent();
            if (vg != null) {
                vg.setClipChildren(false);
            }
        }

        // Runs on every attach, so layers and the AnimerHelper are rebuilt each time the view is
        // re-attached.
        initView();
        initAnim();
        if (mNeedFocus) {
            setFocusable(true);
            setFocusableInTouchMode(true);
        }

        // For example, glow radius 20 with a border of stroke 3 gives 20 + 3 + 1 = 24; with no
        // border it stays 20.
        mPadding = mGlowRadius;
        if (mNeedBorder) {
            mPadding += mStrokeWidth + 1;// 即边框的线宽 border strokeWidth + 1
        }
    }


    abstract void initView();


    void initAnim() {
        mAnimerHelper = new AnimerHelper();

        // tab 动画单独处理
        if(mGlowType == GlowParamValue.TYPE_TAB) {
            initTabAnim();
            return;
        }
        // On API 26 and above the helper gets tension and friction; below that it gets start and
        // end scale values, the interpolator and a fixed 400.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mAnimerHelper.initAnimer(this, mAnimerTension, mAnimerFriction, null);
        } else {
            mAnimerHelper.initAnimator(this, mScaleAnimStartValue, mScaleAnimEndValue,
                    mInterpolator, 400, null);
        }
    }


    void initTabAnim() {

        // A tab without a fill layer gets no animation set up, although the new helper still
        // exists.
        if(mFillContentView == null) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The callback starts the glow only while the view is still focused and the glow layer
            // exists.
            mAnimerHelper.initAnimer(mFillContentView, mAnimerTension, mAnimerFriction, () -> {
                if (mFocused && mBlurMaskView != null) {
                    mBlurMaskView.startAnim();
                }
            });
        } else {
            mAnimerHelper.initAnimator(mFillContentView, mScaleAnimStartValue, mScaleAnimEndValue,
                    mInterpolator, 400, () -> {
                        if (mFocused && mBlurMaskView != null) {
                            mBlurMaskView.startAnim();
                        }
                    });
        }
    }

    /**
     * Any type not listed, including an unset zero if no case matches it, falls back to the
     * Round_Border preset.
     */
    void initValueAsGlowType() {
        switch (mGlowType) {
            case GlowParamValue.TYPE_BUTTON:
                setGlowParam(GlowParam.Button);
                break;
            case GlowParamValue.TYPE_Setting_Icon:
                setGlowParam(GlowParam.Setting_Icon);
                break;
            case GlowParamValue.TYPE_TAB:
                setGlowParam(GlowParam.Tab);
                break;
            case GlowParamValue.TYPE_List_Item:
                setGlowParam(GlowParam.List_Item);
                break;
            case GlowParamValue.TYPE_Poster:
                setGlowParam(GlowParam.Poster);
                break;
            case GlowParamValue.TYPE_Icon:
                setGlowParam(GlowParam.Icon);
                break;
            default:
                setGlowParam(GlowParam.Round_Border);
                break;
        }
    }


    /**
     * Overwrites every preset-backed field, discarding values set earlier through setters. It
     * leaves mNeedGlowAnim, mNeedFocus, mNeedClipChildren and mGlowType alone. Layers already
     * built keep their old values until the init*View methods run again.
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
     * Like the other builders, drops any previous layer first, so repeated calls never stack
     * duplicates, and builds a new one only when its flag is set.
     */
    void initFillContentView() {
        if (mFillContentView != null) {
            removeView(mFillContentView);
            mFillContentView = null;
        }

        if (!mNeedFillContent) return;
        switch (mShape) {
            case GlowParamValue.SHAPE_ROUND_RECT: {
                mFillContentView = new FillContentRoundRectView(getContext());
            }
            break;
            case GlowParamValue.SHAPE_OVAL: {
                mFillContentView = new FillContentOvalView(getContext());
            }
            break;
            default:
                mFillContentView = new FillContentRectView(getContext());
                break;
        }

        mFillContentView.setBorderCircleRadius(mBorderCircleRadius);
        // Starts with the unfocused color; focus and selection colors are applied elsewhere.
        mFillContentView.setColor(mFillContentColor);
        // Index 0 puts the fill behind every child already present.
        addView(mFillContentView, 0);
    }


    void initBlurMaskView() {
        if (mBlurMaskView != null) {
            removeView(mBlurMaskView);
            mBlurMaskView = null;
        }

        // Clearing mNeedGlowAnim still removes an existing glow layer, because removal happens
        // before this check.
        if(!mNeedGlowAnim) return;

        mBlurMaskView = new BlurMaskView(getContext());
        mBlurMaskView.setBlurGlowRadius(mGlowRadius);
        mBlurMaskView.setShape(mShape);
        mBlurMaskView.setBorderCircleRadius(mBorderCircleRadius);
        mBlurMaskView.setGlowColor(mGlowColor);
        // Also inserted at index 0. If both fill and glow layers are built, whichever is added
        // later sits furthest back.
        addView(mBlurMaskView, 0);
    }

    void initBorderView() {
        if (mBorder != null) {
            removeView(mBorder);
            mBorder = null;
        }

        if (!mNeedBorder) return;

        if (mShape == GlowParamValue.SHAPE_ROUND_RECT) {
            mBorder = new BorderRoundRect(getContext());
        } else if (mShape == GlowParamValue.SHAPE_OVAL){
            mBorder = new BorderOval(getContext());
        } else {
            mBorder = new BorderRect(getContext());
        }
        mBorder.setBorderRadius(mBorderCircleRadius);
        mBorder.setBorderColor(mBorderColor);
        mBorder.setBorderWidth(mStrokeWidth);
        // Appended last, so the border draws above the children present at that moment.
        addView(mBorder);
    }


    void initShimmerView() {
        if(mFocusShimmerLayer != null) {
            removeView(mFocusShimmerLayer);
            mFocusShimmerLayer = null;
        }

        if(!mNeedShimmer) return;

        mFocusShimmerLayer = new FocusShimmerLayer(getContext());
        mFocusShimmerLayer.setBorderRadius(mBorderCircleRadius);
        mFocusShimmerLayer.setShimmerShape(mShape);
        // Appended at the end, so the shimmer draws over the children already added, including a
        // border built earlier.
        addView(mFocusShimmerLayer);
    }

}
