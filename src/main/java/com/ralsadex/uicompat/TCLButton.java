/*
 * A Button with extra focus feedback: an optional glow mask with focus scaling, an optional
 * underline shown only while unfocused, and an optional click sound. Construction reads styled
 * attributes into fields, and attaching to a window creates the mask. Focus, selection and enabled
 * changes all go through setFocusState, which forwards to MaskUtils and toggles the underline. The
 * superclass focus-listener slot holds an internal listener, and a caller's listener is chained
 * after it.
 */
package com.ralsadex.uicompat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.ralsadex.ff.component.animer.glow.view.AllCellsGlowLayout;
import com.ralsadex.uicompat.mask.MaskUtils;

public class TCLButton extends Button {
    private boolean mIsFocusBigger = false;
    private float mFocusBiggerFloat = 1.0f;
    private OnFocusChangeListener mOnFocusChangeListener;
    private boolean mNeedBreath = false;//是否需要发光
    /**
     * When true, the selected state counts as focus, both at attach time and in setSelected.
     */
    private boolean mSelectFocus = false;
    /**
     * Created in onAttachedToWindow only when mNeedBreath is true; otherwise it stays null and is
     * passed to MaskUtils as null.
     */
    private AllCellsGlowLayout mMaskRelativeLayout;
    private boolean mIsNeedUnderLine = false;

    private int mDrawableWidth = 0;
    private int mDrawableHeight = 0;

    private static final String TAG = TCLButton.class.getSimpleName();

    private int mSoundType = 0;

    public TCLButton(Context context) {
        this(context, null);
    }

    public TCLButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TCLButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Context context = getContext();
        if (mNeedBreath) {
            boolean isFocus;
            if ((mSelectFocus && isSelected()) || isFocused()) {
                isFocus = true;
            } else {
                isFocus = false;
            }
            // The mask is created once and reused across detach and reattach; later attaches only
            // resync its focus state.
            if (mMaskRelativeLayout == null) {
                mMaskRelativeLayout = MaskUtils.addButtonMask(context, this, isFocus, mIsFocusBigger ? mFocusBiggerFloat : 1.0f);
            } else {
                mMaskRelativeLayout.focusChange(isFocus);
            }
        }
    }

    private void init(final Context context, AttributeSet attrs) {

        setIncludeFontPadding(false);

        // The returned flag decides whether setFocusState switches the underline.
        mIsNeedUnderLine = TCLTextView.initAttr(this, context, attrs, 1);
        getAttrValue(context, attrs);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElegantTextHeight(true);
        }
        // Registered on the superclass directly, because the public setOnFocusChangeListener below
        // only stores the caller's listener; that listener runs after the focus visuals update.
        super.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setFocusState(hasFocus);
                if (mOnFocusChangeListener != null) {
                    mOnFocusChangeListener.onFocusChange(v, hasFocus);
                }
            }
        });

    }

    @Override
    public boolean performClick() {
        // The custom sound plays before the click is dispatched. Platform click sounds were
        // disabled when the sound type was set, so super.performClick adds no default click sound.
        if (mSoundType != 0) {
            ElementSoundUtils.playSound(getContext(), mSoundType);
        }
        return super.performClick();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabling always clears the focus visuals; enabling restores them only if the view holds
        // focus.
        if (enabled) {
            if (isFocused()) {
                setFocusState(true);
            }
        } else {
            setFocusState(false);
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (mSelectFocus) {
            setFocusState(selected);
        }
    }

    private void setFocusState(boolean hasFocus) {
        MaskUtils.onFocusChange(mMaskRelativeLayout, this, mNeedBreath, hasFocus, mIsFocusBigger ? mFocusBiggerFloat : 1.0f, 1.0f);
        // setPaintFlags replaces all flags: focused text keeps only anti-aliasing, and unfocused
        // text gets underline plus anti-aliasing. The two bits are distinct, so + acts as OR.
        if (mIsNeedUnderLine) {
            if (hasFocus) {
                setPaintFlags(Paint.ANTI_ALIAS_FLAG);
            } else {
                setPaintFlags(Paint.UNDERLINE_TEXT_FLAG + Paint.ANTI_ALIAS_FLAG);
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only GONE hides the mask; any other value, INVISIBLE included, makes it visible.
        if (mMaskRelativeLayout != null) {
            if (visibility == View.GONE) {
                mMaskRelativeLayout.setVisibility(GONE);
            } else {
                mMaskRelativeLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void getAttrValue(Context context, AttributeSet attrs) {
        // Missing attributes fall back to no scaling (1.0), no glow, no select-as-focus and sound
        // type 0.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TCLButton);
        mIsFocusBigger = ta.getBoolean(R.styleable.TCLButton_ElementIsFocusBigger, false);
        mFocusBiggerFloat = ta.getFloat(R.styleable.TCLButton_ElementFocusBiggerFloat, 1.0f);
        mDrawableWidth = ta.getDimensionPixelOffset(R.styleable.TCLButton_ElementButtonDrawableWidth,
                getResources().getDimensionPixelOffset(R.dimen.element_icon_large_button_icon_width));
        mDrawableHeight = ta.getDimensionPixelOffset(R.styleable.TCLButton_ElementButtonDrawableHeight,
                getResources().getDimensionPixelOffset(R.dimen.element_icon_large_button_icon_height));

        mNeedBreath = ta.getBoolean(R.styleable.TCLButton_ElementTCLBreathingLight, false);
        mSelectFocus = ta.getBoolean(R.styleable.TCLButton_ElementTCLSelectFocus, false);
        mSoundType = ta.getInt(R.styleable.TCLButton_ElementSoundType
                , 0);
        ta.recycle();

        // A nonzero sound type turns off platform click sounds so the custom sound replaces them.
        if (mSoundType != 0) {
            setSoundEffectsEnabled(false);
        }
    }

    public void setSoundType(int soundType) {
        // Platform click sounds are disabled even when soundType is 0, which leaves the button
        // silent on click.
        setSoundEffectsEnabled(false);
        this.mSoundType = soundType;
    }

    public void setFocusBigger(boolean mIsFocusBigger) {
        this.mIsFocusBigger = mIsFocusBigger;
    }

    public void setFocusBiggerFloat(float mFocusBiggerFloat) {
        this.mFocusBiggerFloat = mFocusBiggerFloat;
    }


    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        this.mOnFocusChangeListener = onFocusChangeListener;
    }

    /**
     * Read at attach time, so it must be set before attaching for a mask to be created.
     */
    public void setNeedBreath(boolean mNeedBreath) {
        this.mNeedBreath = mNeedBreath;
    }

    public void setSelectFocus(boolean mSelectFocus) {
        this.mSelectFocus = mSelectFocus;
    }

    /**
     * Null until the view has been attached with mNeedBreath true.
     */
    public AllCellsGlowLayout getMaskRelativeLayout() {
        return mMaskRelativeLayout;
    }
}
