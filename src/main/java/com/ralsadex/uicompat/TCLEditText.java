/*
 * An EditText that, when its ElementTCLBreathingLight attribute is true, gets a glow mask from
 * MaskUtils once attached to a window. It then keeps that mask's focus state and visibility in
 * step with its own. Shared text attributes are applied through TCLTextView.initAttr during
 * construction.
 */
package com.ralsadex.uicompat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.ralsadex.ff.component.animer.glow.view.AllCellsGlowLayout;
import com.ralsadex.uicompat.mask.MaskUtils;

public class TCLEditText extends EditText {

    /**
     * Read from attributes in init; false means no mask is ever created.
     */
    private boolean mNeedBreath = false;
    private AllCellsGlowLayout mMaskRelativeLayout;

    public TCLEditText(Context context) {
        super(context);
        init(context,null);
    }

    public TCLEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public TCLEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Context context = getContext();
        if (mNeedBreath) {
            // The mask is created on the first attach. After a detach and reattach it is reused,
            // and only its focus state is refreshed.
            if (mMaskRelativeLayout == null) {
                mMaskRelativeLayout = MaskUtils.addButtonMask(context, this, isFocused(), 1f);
            } else {
                mMaskRelativeLayout.focusChange(isFocused());
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only GONE hides the mask; INVISIBLE leaves it visible.
        if(mMaskRelativeLayout != null) {
            if (visibility == View.GONE) {
                mMaskRelativeLayout.setVisibility(View.GONE);
            } else {
                mMaskRelativeLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Runs even before any mask exists, passing the possibly null mask, the flag and the focus
        // state to MaskUtils.
        MaskUtils.onFocusChange(mMaskRelativeLayout,this,mNeedBreath,
                focused,1f,1f);
    }

    private void init(Context context, AttributeSet attrs) {

        //设置文字居中的基准线并不是下面的padding
        setIncludeFontPadding(false);
        // Font padding is turned off before the shared text attributes are applied.
        TCLTextView.initAttr(this,context,attrs,9);

        // The attribute array is recycled right after reading, as TypedArray requires.
        TypedArray typedArray =  context.obtainStyledAttributes(attrs,R.styleable.TCLEditText);
        mNeedBreath = typedArray.getBoolean(R.styleable.TCLEditText_ElementTCLBreathingLight,false);
        typedArray.recycle();

    }


}
