/*
 * Wraps its children in a focus-driven glow and scale effect. Construction loads a preset chosen
 * by glow type, and XML attributes can override each preset value. Attaching to a window builds
 * the glow mask and an optional fill view, inserts them beneath the real content and sets up an
 * AnimerHelper. Focus changes then drive the scale animation, the fill color and the start or stop
 * of the glow, with separate paths for the tab type and for pre-O versus O-and-later platforms.
 * Measure and layout size and place both generated views around the largest child, and detaching
 * removes them again.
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
import com.ralsadex.ff.component.animer.glow.view.fill_content.FillContentOvalView;
import com.ralsadex.ff.component.animer.glow.view.fill_content.FillContentRectView;
import com.ralsadex.ff.component.animer.glow.view.fill_content.FillContentRoundRectView;
import com.ralsadex.ff.component.animer.glow.view.fill_content.FillContentView;
import com.ralsadex.ff.component.animer.glow.view.utils.AnimerHelper;
import com.ralsadex.ff.component.animer.glow.view.utils.EaseCubicInterpolator;
import com.ralsadex.ff.component.animer.glow.view.utils.LogUtil;

public class ButtonGlowLayout extends RelativeLayout {

    private static final String TAG = ButtonGlowLayout.class.getSimpleName();

    /**
     * Last focus state given to focusChange; the tab end callbacks read it, so the glow starts
     * only if focus is still held when the scale animation finishes.
     */
    boolean mFocused; //标识是否获取焦点
    /**
     * Index of the child with the largest width plus height, found in onMeasure and used in
     * onLayout; it stays -1 until a child with nonzero size is measured, which makes onLayout skip
     * repositioning.
     */
    private int mMaxChildId = -1;
    /**
     * Glow margin around the largest child, copied from mGlowRadius on attach; the mask is
     * measured and laid out this far outside that child on every side.
     */
    private int mPadding; //the width of padding

    /**
     * Created on attach only when mGlowAnimFlag is set, and null otherwise and after detach, so
     * every use here checks it for null.
     */
    BlurMaskView mBlurMaskView;
    private int mGlowRadius;
    private int mGlowColor;//:glow_color
    int mShape;//:blur_shape:Oval(1), Round_Rect(2), 其他为Rect
    private int mBorderCircleRadius;//:border_circle_radius

    /**
     * Background view sized to the largest child; created on attach only when mNeedFillContent is
     * set.
     */
    FillContentView mFillContentView; // fill_content_view
    private boolean mNeedFillContent;//:need_fill_content
    int mFillContentColor;//:fill_content_color
    int mFillContentFocusedColor;//:fill_content_focused_color

    int mGlowType;//:glow_type

    float mScaleAnimStartValue;//:scale_anim_start_value
    float mScaleAnimEndValue;//:scale_anim_end_value
    AnimerHelper mAnimerHelper;
    private EaseCubicInterpolator mInterpolator;
    public float mAnimerTension;
    public float mAnimerFriction;
    private boolean mGlowAnimFlag;//need_glow_anim

    private boolean mNeedFocus; //:need_focus, 是否设置为可获取焦点

    /**
     * When false, attaching turns off clipping in the parent so the glow can draw outside this
     * layout; when true, onMeasure reserves mPadding as padding on axes not measured exactly.
     */
    private boolean mNeedClipChildren;//default:false
    public ButtonGlowLayout(Context context) {
        this(context, null);
    }
    public ButtonGlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public ButtonGlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    /**
     * Order matters here: the preset for mGlowType is applied first, and each attribute read
     * afterwards uses the preset value as its default, so an attribute overrides only what it
     * names. Tension, friction and the interpolator come from the preset alone. need_focus and
     * need_glow_anim default to true, need_clip_children to false.
     */
    void init(AttributeSet attrs, int defStyleAttr) {
        setClipToPadding(false);

        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ButtonGlowLayout, defStyleAttr, 0);
        mGlowType = a.getInt(R.styleable.ButtonGlowLayout_glow_type, GlowParamValue.TYPE_BUTTON);
        initValueAsGlowType();
        mGlowRadius = a.getDimensionPixelSize(R.styleable.ButtonGlowLayout_glow_radius, mGlowRadius);
        mGlowColor = a.getColor(R.styleable.ButtonGlowLayout_glow_color, mGlowColor);
        mShape = a.getInt(R.styleable.ButtonGlowLayout_blur_shape, mShape);
        mBorderCircleRadius = a.getDimensionPixelSize(R.styleable.ButtonGlowLayout_border_circle_radius, mBorderCircleRadius);
        mNeedFillContent = a.getBoolean(R.styleable.ButtonGlowLayout_need_fill_content, mNeedFillContent);
        mFillContentColor = a.getColor(R.styleable.ButtonGlowLayout_fill_content_color, mFillContentColor);
        mFillContentFocusedColor = a.getColor(R.styleable.ButtonGlowLayout_fill_content_focused_color, mFillContentFocusedColor);
        mScaleAnimStartValue = a.getFloat(R.styleable.ButtonGlowLayout_scale_anim_start_value, mScaleAnimStartValue);
        mScaleAnimEndValue = a.getFloat(R.styleable.ButtonGlowLayout_scale_anim_end_value, mScaleAnimEndValue);
        mNeedFocus = a.getBoolean(R.styleable.ButtonGlowLayout_need_focus, true);
        mGlowAnimFlag = a.getBoolean(R.styleable.ButtonGlowLayout_need_glow_anim, true);
        mNeedClipChildren = a.getBoolean(R.styleable.ButtonGlowLayout_need_clip_children, false);
        a.recycle();
    }

    /**
     * Setting_Icon and List_Item share the Setting_Icon preset, TAB gets Tab, and every other
     * value, including the default TYPE_BUTTON, falls back to Button.
     */
    void initValueAsGlowType(){
        switch (mGlowType) {
            case GlowParamValue.TYPE_Setting_Icon:
            case GlowParamValue.TYPE_List_Item:
                setGlowParam(GlowParam.Setting_Icon);
                break;
            case GlowParamValue.TYPE_TAB:
                setGlowParam(GlowParam.Tab);
                break;

            default:
                setGlowParam(GlowParam.Button);

        }
    }

    /**
     * Overwrites every preset-backed field; the views built on attach read these fields only then,
     * so later calls do not reach views that already exist.
     */
    void setGlowParam(GlowParam param){
        LogUtil.i(TAG, "setGlowParam, param: " + param);
        mGlowRadius = param.mGlowRadius;
        mGlowColor = param.mGlowColor;
        mShape = param.mShape;
        mBorderCircleRadius = param.mBorderCircleRadius;
        mNeedFillContent = param.mNeedFillContent;
        mFillContentColor = param.mFillContentColor;
        mFillContentFocusedColor = param.mFillContentFocusedColor;
        mScaleAnimStartValue = param.mScaleAnimStartValue;
        mScaleAnimEndValue = param.mScaleAnimEndValue;
        mAnimerTension = param.mAnimerTension;
        mAnimerFriction = param.mAnimerFriction;
        mInterpolator = param.mInterpolator;
        LogUtil.i(TAG, "setGlowParam, mFillContentFocusedColor: " + mFillContentFocusedColor + ", mBorderCircleRadius: " + mBorderCircleRadius);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Without clipping in the parent, the mask, laid out mPadding beyond the largest child,
        // and the scaled content can draw past this layout's bounds.
        if(!mNeedClipChildren){
            ViewGroup vp = (ViewGroup) getParent();
            if (vp != null) {
                vp.setClipChildren(false);
            }
        }

        if(mGlowAnimFlag){
            mBlurMaskView = new BlurMaskView(getContext());
            mBlurMaskView.setBlurGlowRadius(mGlowRadius);//模糊半径
            mBlurMaskView.setShape(mShape);
            mBlurMaskView.setBorderCircleRadius(mBorderCircleRadius);
            mBlurMaskView.setGlowColor(mGlowColor);
            // Index 0 draws the glow beneath every other child.
            addView(mBlurMaskView, 0);//BlurMaskView的索引为0
        }

        //内容底色
        if(mNeedFillContent){
            // Fill shape follows mShape: oval, round rect, and any other value gives a plain rect.
            switch (mShape){
                case GlowParamValue.SHAPE_OVAL:
                    mFillContentView = new FillContentOvalView(getContext());
                    break;
                case GlowParamValue.SHAPE_ROUND_RECT:
                    mFillContentView = new FillContentRoundRectView(getContext());
                    break;

                default:
                    mFillContentView = new FillContentRectView(getContext());
            }
            mFillContentView.setBorderCircleRadius(mBorderCircleRadius);
            mFillContentView.setColor(mFillContentColor);
            // Index 1 keeps the fill above the mask and below the real content; without a mask the
            // fill goes to index 0.
            addView(mFillContentView, mBlurMaskView != null ? 1 : 0);//FillContentView在BlurMaskView之上、内容之下
        }

        // A new helper is created on each attach; until one exists, focusChange drops focus
        // changes.
        mAnimerHelper = new AnimerHelper();
        // Only a glow type equal to 1 takes the tab setup, which animates the fill view; any other
        // type scales the whole layout.
        if(mGlowType != 1){ // Tab
            initButtonAnim();
        }else{
            initTabAnim();
        }
        if(mNeedFocus) {
            setFocusable(true);
            setFocusableInTouchMode(true);
        }
        // Assigned last, so the next measure and layout pass use this margin to size and place the
        // mask.
        mPadding = mGlowRadius;
    }

    /**
     * Animates only the fill view, so a tab without fill content gets no scale animation here.
     * Both branches pass an end callback that starts the glow once scaling finishes, and only if
     * mFocused still holds then. Before O the helper gets start and end scale values, the preset
     * interpolator and a fixed 400 value; from O on it gets tension and friction.
     */
    void initTabAnim(){
        if(mFillContentView != null){
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
                mAnimerHelper.initAnimator(mFillContentView,
                        mScaleAnimStartValue,
                        mScaleAnimEndValue,
                        mInterpolator,
                        400, new AnimerHelper.AnimEndCallback() {
                            @Override
                            public void onEnd() {
                                if(mFocused && mBlurMaskView != null) {
                                    mBlurMaskView.startAnim();
                                }

                            }
                        });
            }else{
                mAnimerHelper.initAnimer(mFillContentView,
                        mAnimerTension,
                        mAnimerFriction,
                        new AnimerHelper.AnimEndCallback() {
                            @Override
                            public void onEnd() {
                                if(mFocused && mBlurMaskView != null) {
                                    mBlurMaskView.startAnim();
                                }
                            }
                        });
            }

        }
    }

    /**
     * Scales this whole layout with no end callback; focusChange starts the glow directly instead.
     */
    void initButtonAnim(){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
            mAnimerHelper.initAnimator(this,
                    mScaleAnimStartValue,
                    mScaleAnimEndValue,
                    mInterpolator,
                    400, null);
        }else{
            mAnimerHelper.initAnimer(this,
                    mAnimerTension,
                    mAnimerFriction,
                    null);
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        focusChange(gainFocus);
    }

    /**
     * Also reached from onFocusChanged. Gaining focus scales toward mScaleAnimEndValue, starts the
     * glow and switches the fill to its focused color; losing focus reverses these, with the tab
     * type on its own path.
     */
    public void focusChange(boolean focused) {
        // Before the first attach there is no helper, so the change is only logged and dropped,
        // and mFocused keeps its old value.
        if (mAnimerHelper == null) {
            LogUtil.e(TAG, "mAnimerUtil hasn't initialed!");
            return;
        }
        // Stored before any animation starts so the tab end callbacks see the current state.
        mFocused = focused;
        if (focused) {//获取到焦点
            if(mGlowType != GlowParamValue.TYPE_TAB){//非Tab
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    // Starting from the current scaleX lets focus regained midway through a shrink
                    // continue from that scale, e.g. from 1.03 up to the end value, instead of
                    // jumping.
                    mAnimerHelper.startFocusAnim(getScaleX(), mScaleAnimEndValue);
                }else {
                    // Preset tension and friction are put back because losing focus swaps in the
                    // lost-focus constants.
                    mAnimerHelper.updateAnimerParam(mAnimerTension, mAnimerFriction);
                    mAnimerHelper.setAnimerEndValue(mScaleAnimEndValue);
                }
                if(mBlurMaskView != null){
                    mBlurMaskView.startAnim();
                }
                if(mFillContentView != null){
                    mFillContentView.setColor(mFillContentFocusedColor);
                }
            }else{//Tab
                if(mFillContentView != null){
                    mFillContentView.setColor(mFillContentFocusedColor);
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
                        // The tab scale always restarts from mScaleAnimStartValue rather than the
                        // current scale; the glow then waits for the end callback set in
                        // initTabAnim.
                        mAnimerHelper.startFocusAnim(mScaleAnimStartValue, mScaleAnimEndValue);
                    }else{
                        mAnimerHelper.setAnimerCurrentValue(mScaleAnimStartValue);
                        mAnimerHelper.setAnimerEndValue(mScaleAnimEndValue);
                    }
                }else{
                    // With no fill view there is nothing to scale, so the glow starts at once.
                    if(mBlurMaskView != null){
                        mBlurMaskView.startAnim();
                    }
                }
            }
        } else { //失去焦点
            if(mGlowType != GlowParamValue.TYPE_TAB){//非Tab
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    // Shrinks back to the natural scale of 1 from wherever the scale is now.
                    mAnimerHelper.startUnfocusAnim(getScaleX(), 1);
                } else {
                    // The running spring is cancelled and then aimed at 1 with the lost-focus
                    // tension and friction, so shrinking can move differently from growing.
                    mAnimerHelper.cancelAnimer();
                    mAnimerHelper.updateAnimerParam(GlowParamValue.LOST_FOCUS_ANIM_TENSION, GlowParamValue.LOST_FOCUS_ANIM_FRICTION);
                    mAnimerHelper.setAnimerEndValue(1);
                }
                if(mBlurMaskView != null) {
                    mBlurMaskView.cancelAnim();
                }
                if(mFillContentView != null){
                    mFillContentView.setColor(mFillContentColor);
                }
            }else{//Tab
                // This branch only stops the tab animation; it sets no new end value.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                    mAnimerHelper.cancelAnimer();//取消动画
                }else{
                    mAnimerHelper.cancelFocusAnim();
                }
                if(mBlurMaskView != null) {
                    mBlurMaskView.cancelAnim();
                }
                if(mFillContentView != null){
                    mFillContentView.setColor(mFillContentColor);
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        LogUtil.i(TAG, "onMeasure--widthMeasureSpec: " + widthMeasureSpec
                    + ", heightMeasureSpec: " + heightMeasureSpec);

        // With clipping kept, the glow needs room inside the layout: each axis not measured
        // EXACTLY gets mPadding on both sides, while an exact axis gets zero padding on that axis
        // so its fixed size is not reduced.
        if(mNeedClipChildren) {
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            if(widthSpecMode != MeasureSpec.EXACTLY
                || heightSpecMode != MeasureSpec.EXACTLY) {
                int mPaddingLeftRight = (widthSpecMode != MeasureSpec.EXACTLY) ? mPadding : 0;
                int mPaddingTopBottom = (heightSpecMode != MeasureSpec.EXACTLY) ? mPadding : 0;
                setPadding(mPaddingLeftRight, mPaddingTopBottom, mPaddingLeftRight, mPaddingTopBottom);
            }
        }
        //获取ButtonGlowLayout最大的childView， 来决定焦点动画的大小
        int mMaxChildWidth = 0;
        int mMaxChildHeight = 0;
        int childCount = getChildCount();
        int perimeter = 0;//宽高之和

        // Picks the child with the largest width plus height; the strict comparison keeps the
        // earlier child on a tie and never picks a zero-size child. E.g. children of 100x40 and
        // 60x90 give sums of 140 and 150, so the second wins.
        for (int i=0; i < childCount; i++) {
            View childView = getChildAt(i);
            if(perimeter < childView.getMeasuredHeight() + childView.getMeasuredWidth()){
                perimeter = childView.getMeasuredHeight() + childView.getMeasuredWidth();
                mMaxChildId = i;
                mMaxChildWidth = childView.getMeasuredWidth();
                mMaxChildHeight = childView.getMeasuredHeight();
            }
        }

        // The fill is measured at exactly the largest child's size so it sits directly behind that
        // child.
        if(mFillContentView != null){
            mFillContentView.measure(MeasureSpec.makeMeasureSpec(mMaxChildWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mMaxChildHeight, MeasureSpec.EXACTLY));
        }

        // The mask adds mPadding on each side: a 100x40 child with mPadding 20 gives a 140x80
        // mask.
        mMaxChildWidth += 2 * mPadding;
        mMaxChildHeight += 2 * mPadding;
        if(mBlurMaskView != null){
            //精确模式
            mBlurMaskView.measure(MeasureSpec.makeMeasureSpec(mMaxChildWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(mMaxChildHeight, MeasureSpec.EXACTLY));
        }
        LogUtil.i(TAG, "onMeasure--mMaxChildWidth: " + mMaxChildWidth
                + ", mMaxChildHeight: " + mMaxChildHeight);

        //焦点动画的大小的更新在layout中实现。
    }

    /**
     * Runs after RelativeLayout has placed every child, then moves the mask and fill onto the
     * largest child found in the last measure.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        LogUtil.i(TAG, "onLayout--l: " + l + ", t: " + t
                    + ", r: " + r + ", b: " + b);
        //按最大的childView重新layout指定控件
        int childCount = getChildCount();
        // Skips repositioning when no child was chosen or the chosen index no longer exists
        // because children were removed after measuring.
        if(childCount > mMaxChildId && mMaxChildId >= 0){
            Rect childRect = new Rect();
            View maxChildView = getChildAt(mMaxChildId);
            childRect.left = maxChildView.getLeft();
            childRect.top = maxChildView.getTop();
            childRect.right = maxChildView.getRight();
            childRect.bottom = maxChildView.getBottom();

            if(mBlurMaskView != null) {
                // Child edges are in this layout's coordinates, so a child at 20, 20, 120, 60 with
                // mPadding 20 puts the mask at 0, 0, 140, 80.
                mBlurMaskView.layout(childRect.left - mPadding, childRect.top - mPadding,
                                    childRect.right + mPadding, childRect.bottom + mPadding);
            }
            if(mFillContentView != null){
                mFillContentView.layout(childRect.left, childRect.top, childRect.right, childRect.bottom);
            }
        }
    }

    /**
     * Stops the glow and removes both generated views, nulling them so the next attach builds
     * fresh ones instead of adding duplicates.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mBlurMaskView != null) {
            mBlurMaskView.cancelAnim();
            removeView(mBlurMaskView);
            mBlurMaskView = null;
        }
        if (mFillContentView != null) {
            removeView(mFillContentView);
            mFillContentView = null;
        }
    }
}
