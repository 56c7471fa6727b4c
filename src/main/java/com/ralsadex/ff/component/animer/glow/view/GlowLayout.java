/*
 * Adds a focus-driven glow and scale effect around a layout's children. A preset picked by glow
 * type fills the fields, and XML attributes override part of it. Attaching creates the glow mask
 * at child index 0, pads the layout by the glow radius on every side and sets up the scale
 * animation. Focus changes scale the layout and start or cancel the glow. Measure and layout size
 * and place the mask around the largest child, and detaching removes it.
 */
package com.ralsadex.ff.component.animer.glow.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralsadex.ff.component.animer.R;
import com.ralsadex.ff.component.animer.glow.view.utils.AnimerHelper;
import com.ralsadex.ff.component.animer.glow.view.utils.EaseCubicInterpolator;
import com.ralsadex.ff.component.animer.glow.view.utils.LogUtil;

public class GlowLayout extends RelativeLayout {
    private static final String TAG = GlowLayout.class.getSimpleName();
    /**
     * Index of the child with the largest width plus height from the last measure, used in
     * onLayout; it starts at 0.
     */
    private int mMaxChildId;
    private int mPadding; //the width of padding

    BlurMaskView mBlurMaskView;
    private int mGlowRadius;
    private int mGlowColor;
    int mShape;
    private int mBorderCircleRadius;

    int mGlowType;

    float mScaleAnimStartValue;
    float mScaleAnimEndValue;
    AnimerHelper mAnimerHelper;
    private EaseCubicInterpolator mInterpolator;
    public float mAnimerTension;
    public float mAnimerFriction;

    private boolean mNeedFocus; //:need_focus, 是否设置为可获取焦点
    public GlowLayout(Context context) {
        this(context, null);
    }
    public GlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr);
    }

    /**
     * The preset for mGlowType is applied before the attributes are read, so each attribute falls
     * back to the preset value; tension, friction and the interpolator come only from the preset.
     * The default type is Round_Border, and need_focus defaults to true.
     */
    void init(AttributeSet attrs, int defStyleAttr) {
        setClipToPadding(false);

        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.GlowLayout, defStyleAttr, 0);
        mGlowType = a.getInt(R.styleable.GlowLayout_glow_type, GlowParamValue.TYPE_Round_Border);
        initValueAsGlowType();
        mGlowRadius = a.getDimensionPixelSize(R.styleable.GlowLayout_glow_radius, mGlowRadius);
        mGlowColor = a.getColor(R.styleable.GlowLayout_glow_color, mGlowColor);
        mShape = a.getInt(R.styleable.GlowLayout_blur_shape, mShape);
        mBorderCircleRadius = a.getDimensionPixelSize(R.styleable.GlowLayout_border_circle_radius, mBorderCircleRadius);
        mScaleAnimStartValue = a.getFloat(R.styleable.GlowLayout_scale_anim_start_value, mScaleAnimStartValue);
        mScaleAnimEndValue = a.getFloat(R.styleable.GlowLayout_scale_anim_end_value, mScaleAnimEndValue);
        mNeedFocus = a.getBoolean(R.styleable.GlowLayout_need_focus, true);

        a.recycle();

    }

    /**
     * Each listed type maps to its own preset; any other value, including the default
     * TYPE_Round_Border, uses Round_Border.
     */
    void initValueAsGlowType(){
        switch (mGlowType) {
            case GlowParamValue.TYPE_Poster:
                setGlowParam(GlowParam.Poster);
                break;
            case GlowParamValue.TYPE_Setting_Icon:
                setGlowParam(GlowParam.Setting_Icon);
                break;
            case GlowParamValue.TYPE_List_Item:
                setGlowParam(GlowParam.List_Item);
                break;
            case GlowParamValue.TYPE_BUTTON:
                setGlowParam(GlowParam.Button);
                break;
            case GlowParamValue.TYPE_Icon:
                setGlowParam(GlowParam.Icon);
                break;

            default:
                setGlowParam(GlowParam.Round_Border);

        }
    }

    void setGlowParam(GlowParam param){
        mGlowRadius = param.mGlowRadius;
        mGlowColor = param.mGlowColor;
        mShape = param.mShape;
        mBorderCircleRadius = param.mBorderCircleRadius;
        mScaleAnimStartValue = param.mScaleAnimStartValue;
        mScaleAnimEndValue = param.mScaleAnimEndValue;
        mAnimerTension = param.mAnimerTension;
        mAnimerFriction = param.mAnimerFriction;
        mInterpolator = param.mInterpolator;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The mask is created on every attach; the focus, measure and layout code rely on it being
        // present between attach and detach.
        mBlurMaskView = new BlurMaskView(getContext());
        mBlurMaskView.setBlurGlowRadius(mGlowRadius);//模糊半径
        mBlurMaskView.setShape(mShape);
        mBlurMaskView.setBorderCircleRadius(mBorderCircleRadius);
        mBlurMaskView.setGlowColor(mGlowColor);
        addView(mBlurMaskView, 0);//BlurMaskView的索引为0

        initAnim();
        if(mNeedFocus){
            setFocusable(true);
            setFocusableInTouchMode(true);
        }
        //设置padding
        mPadding = mGlowRadius;
        // Padding equal to the glow radius insets the children so the glow drawn around them has
        // room inside the layout; setClipToPadding(false) in init still lets children draw into
        // that padding.
        setPadding(mPadding, mPadding, mPadding, mPadding);
    }

    /**
     * Creates a new helper on each attach that scales the whole layout with no end callback;
     * before O it gets start and end values, the preset interpolator and a fixed 400 value, and
     * from O on it gets tension and friction.
     */
    void initAnim(){
        mAnimerHelper = new AnimerHelper();
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O){
            mAnimerHelper.initAnimator(this,
                    mScaleAnimStartValue,
                    mScaleAnimEndValue,
                    mInterpolator,
                    400, null);
        }else{
            mAnimerHelper.initAnimer(this, mAnimerTension, mAnimerFriction, null);
        }

    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        focusChange(gainFocus);
    }

    /**
     * Also reached from onFocusChanged; until attach has created the helper, the call is only
     * logged and ignored.
     */
    public void focusChange(boolean focused) {
        if (mAnimerHelper == null) {
            LogUtil.e(TAG, "mAnimerUtil hasn't initialed!");
            return;
        }
        if (focused) {//获取到焦点
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // Growing starts from the current scaleX, so focus regained midway through a
                // shrink continues from there; on O and later the preset tension and friction are
                // restored first because losing focus replaces them.
                mAnimerHelper.startFocusAnim(getScaleX(), mScaleAnimEndValue);
            }else {
                mAnimerHelper.updateAnimerParam(mAnimerTension, mAnimerFriction);
                mAnimerHelper.setAnimerEndValue(mScaleAnimEndValue);
            }

            mBlurMaskView.startAnim();
        } else { //失去焦点
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // Shrinks back to scale 1, using the lost-focus tension and friction on O and
                // later.
                mAnimerHelper.startUnfocusAnim(getScaleX(), 1);
            } else {
                mAnimerHelper.updateAnimerParam(GlowParamValue.LOST_FOCUS_ANIM_TENSION, GlowParamValue.LOST_FOCUS_ANIM_FRICTION);
                mAnimerHelper.setAnimerEndValue(1);
            }
            mBlurMaskView.cancelAnim();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        LogUtil.i(TAG, "onMeasure--widthMeasureSpec: " + widthMeasureSpec
                    + ", heightMeasureSpec: " + heightMeasureSpec);

        //获取GlowLayout最大的childView， 来决定焦点动画的大小
        int mMaxChildWidth = 0;
        int mMaxChildHeight = 0;
        int childCount = getChildCount();
        int perimeter = 0;//宽高之和

        // Largest child by width plus height, with the first one winning ties; e.g. 80x80 beats
        // 100x40 because 160 exceeds 140.
        for (int i=0; i < childCount; i++) {
            View childView = getChildAt(i);
            if(perimeter < childView.getMeasuredHeight() + childView.getMeasuredWidth()){
                perimeter = childView.getMeasuredHeight() + childView.getMeasuredWidth();
                mMaxChildId = i;
                mMaxChildWidth = childView.getMeasuredWidth();
                mMaxChildHeight = childView.getMeasuredHeight();
            }
        }

        // The mask is measured exactly at the child size plus mPadding on each side, e.g. 80x80
        // with mPadding 12 gives 104x104.
        mMaxChildWidth += 2 * mPadding;
        mMaxChildHeight += 2 * mPadding;
        mBlurMaskView.measure(MeasureSpec.makeMeasureSpec(mMaxChildWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mMaxChildHeight, MeasureSpec.EXACTLY));
        LogUtil.i(TAG, "onMeasure--mMaxChildWidth: " + mMaxChildWidth
                + ", mMaxChildHeight: " + mMaxChildHeight);

        //焦点动画的大小的更新在layout中实现。
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        LogUtil.i(TAG, "onLayout--l: " + l + ", t: " + t
                    + ", r: " + r + ", b: " + b);
        //按最大的childView重新layout指定控件
        int childCount = getChildCount();
        // When the stored index is in range, the mask goes mPadding outside that child. Otherwise,
        // e.g. after children were removed, it covers the layout's own bounds in local
        // coordinates, r - l wide and b - t high.
        if(childCount > mMaxChildId){
            Rect childRect = new Rect();
            View maxChildView = getChildAt(mMaxChildId);
            childRect.left = maxChildView.getLeft();
            childRect.top = maxChildView.getTop();
            childRect.right = maxChildView.getRight();
            childRect.bottom = maxChildView.getBottom();

            mBlurMaskView.layout(childRect.left - mPadding, childRect.top - mPadding,
                    childRect.right + mPadding, childRect.bottom + mPadding);

        }else{
            mBlurMaskView.layout(0, 0, r - l, b - t);
        }
    }

    /**
     * Stops the glow and removes the mask, nulling it so the next attach adds a single fresh one.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mBlurMaskView != null) {
            mBlurMaskView.cancelAnim();
            removeView(mBlurMaskView);
            mBlurMaskView = null;
        }
    }

}
