/*
 * A focusable navigation-bar entry showing one label over a background, with an optional glow
 * mask. The text and flags are read from XML attributes in init. Focus changes, and selection
 * changes when ElementTCLSelectFocus is set, go to MaskUtils.onFocusChange with the current
 * mBiggerSize. Breathing light, scale and selection behaviour can also be changed later through
 * the setters.
 */
package com.ralsadex.uicompat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralsadex.ff.component.animer.glow.view.AllCellsGlowLayout;
import com.ralsadex.uicompat.mask.MaskUtils;

/**
 * <pre>
 *     desc  :
 *         导航栏中使用的类，只需要提供文字内容填充即可
 *     </pre>
 */
public class TCLNavigationItem extends RelativeLayout {

    private TCLTextView tvText;
    private RelativeLayout rlBackground;

    private AllCellsGlowLayout mMaskRelativeLayout;
    private boolean mNeedBreath = false;
    private float mBiggerSize = 1.0f;
    /**
     * When true, setSelected drives the same mask effect as focus, so a selected item can look
     * focused.
     */
    private boolean mSelectFocus = false;


    public TCLNavigationItem(Context context) {
        super(context);
        init(context, null);
    }

    public TCLNavigationItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TCLNavigationItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Without mSelectFocus, selection changes only the selected state and leaves the mask
        // alone.
        if (mSelectFocus) {
            MaskUtils.onFocusChange(mMaskRelativeLayout, this, mNeedBreath, selected, mBiggerSize, 1f);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Applied on every focus change whatever mSelectFocus is; with breathing off, the mask
        // field passed here is null.
        MaskUtils.onFocusChange(mMaskRelativeLayout, this, mNeedBreath, focused, mBiggerSize, 1f);
    }

    /**
     * 等同于{@code setActivated()}
     *
     * @param focus 设置为激活
     */
    public void setMiddleFocusStatus(boolean focus) {
        setActivated(focus);
    }

    public void setTextContent(CharSequence text) {
        // Null text is ignored and the current label stays; an empty string still clears the
        // label.
        if (text == null) {
            return;
        }
        if (tvText != null) {
            tvText.setText(text);
        }
    }

    private void init(Context context, AttributeSet attrs) {
        setClipChildren(false);
        setFocusable(true);
        View view = LayoutInflater.from(context).inflate(R.layout.element_tcl_layout_navigation_item, this, true);
        rlBackground = view.findViewById(R.id.rl_element_navigation_item_background);
        tvText = view.findViewById(R.id.tv_element_navigation_item_text);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TCLNavigationItem);
        String textStr = typedArray.getString(R.styleable.TCLNavigationItem_ElementTextContent);
        // A missing or empty attribute leaves the label text from the inflated layout.
        if (!TextUtils.isEmpty(textStr)) {
            tvText.setText(textStr);
        }
        mNeedBreath = typedArray.getBoolean(R.styleable.TCLNavigationItem_ElementTCLBreathingLight, false);
        mBiggerSize = typedArray.getFloat(R.styleable.TCLNavigationItem_ElementFocusBiggerFloat, 1.0f);
        mSelectFocus = typedArray.getBoolean(R.styleable.TCLNavigationItem_ElementTCLSelectFocus, false);
        typedArray.recycle();

        // The mask wraps rlBackground, so it is added only after the lookups above.
        if (mNeedBreath) {
            // 只需要选中字体时候放大就不加上面的蒙板
            mMaskRelativeLayout = MaskUtils.addRoundButtonMask(context, rlBackground, isFocused(), mBiggerSize);
        }

    }

    /**
     * @return TCLTextView that can set color list
     */
    public TCLTextView getTextView() {
        return tvText;
    }

    public void setNeedBreath(boolean needBreath) {
        mNeedBreath = needBreath;
        if (mNeedBreath) {
            // The mask is created at most once; re-enabling reuses it while the field still holds
            // it.
            if (mMaskRelativeLayout == null) {
                mMaskRelativeLayout = MaskUtils.addRoundButtonMask(getContext(), rlBackground, isFocused(), mBiggerSize);
            }
        } else {
            // Only the reference is dropped here; later focus calls pass null and mNeedBreath
            // false to MaskUtils.
            mMaskRelativeLayout = null;
        }
    }

    public void setBiggerSize(float biggerSize) {
        // Takes effect at the next focus or selection change, which passes this value to
        // MaskUtils.
        mBiggerSize = biggerSize;
    }

    public void setSelectFocus(boolean selectFocus) {
        this.mSelectFocus = selectFocus;
    }

    public AllCellsGlowLayout getMaskRelativeLayout() {
        return mMaskRelativeLayout;
    }
}
