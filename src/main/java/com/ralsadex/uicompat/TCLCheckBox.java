/*
 * A CheckBox with the same glow feedback as TCLButton, minus underline and sound. When the
 * breathing-light attribute is set, attaching to a window adds a glow mask. Focus changes then
 * scale the box to 1.12 when focused and back to 1.0 otherwise. A caller's focus listener is
 * chained after the internal one.
 */
package com.ralsadex.uicompat;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import com.ralsadex.ff.component.animer.glow.view.AllCellsGlowLayout;
import com.ralsadex.uicompat.mask.MaskUtils;

public class TCLCheckBox extends CheckBox {

    private static final float FOCUS_BIGGER_FLOAT = 1.12f;
    private static final float NORMAL_FLOAT = 1.0f;
    private AllCellsGlowLayout mMaskRelativeLayout;
    private OnFocusChangeListener mOnFocusChangeListener;
    private boolean mNeedBreath = false;//是否需要发光

    public TCLCheckBox(Context context) {
        this(context, null);
    }

    public TCLCheckBox(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TCLCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(final Context context, AttributeSet attrs) {
        // Forced on so the box can receive focus and clicks regardless of style.
        setClickable(true);
        setFocusable(true);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TCLCheckBox);
        mNeedBreath = ta.getBoolean(R.styleable.TCLCheckBox_ElementTCLBreathingLight, false);
        ta.recycle();
        super.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gets a null mask when the view was not attached with glow enabled; fixed scales
                // are used here in place of TCLButton's attribute-driven ones.
                MaskUtils.onFocusChange(mMaskRelativeLayout, TCLCheckBox.this, mNeedBreath, hasFocus, FOCUS_BIGGER_FLOAT, NORMAL_FLOAT);
                if (mOnFocusChangeListener != null) {
                    mOnFocusChangeListener.onFocusChange(v, hasFocus);
                }
            }
        });

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Context context = getContext();
        // Unlike TCLButton, only real focus counts and selection has no effect. The mask is
        // created once, and later attaches only resync it.
        if (mNeedBreath) {
            if (mMaskRelativeLayout == null) {
                mMaskRelativeLayout = MaskUtils.addButtonMask(context, this, isFocused(), FOCUS_BIGGER_FLOAT);
            } else {
                mMaskRelativeLayout.focusChange(isFocused());
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (mMaskRelativeLayout != null) {
            // Only GONE hides the mask; INVISIBLE shows it.
            if (visibility == View.GONE) {
                mMaskRelativeLayout.setVisibility(GONE);
            } else {
                mMaskRelativeLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        this.mOnFocusChangeListener = onFocusChangeListener;
    }
}
