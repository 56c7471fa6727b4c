/*
 * Lays out a focusable tag by inflating element_tcl_layout_tag into itself and filling its text
 * view from XML attributes. When the breathing-light attribute is on, it also attaches a mask from
 * MaskUtils.addRoundButtonMask to the tag's background layout. Each focus change is then passed to
 * MaskUtils.onFocusChange with that mask, the breathing flag, the focus scale and a resting scale
 * of 1.0.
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

public class TCLTag extends RelativeLayout {

    /**
     * Stays null unless the breathing light is enabled, since init only creates it in that case;
     * onFocusChanged passes it on either way.
     */
    private AllCellsGlowLayout mMaskRelativeLayout;
    /** 需要呼吸灯效果 */
    private boolean mNeedBreath = false;
    /** 获取焦点后的放大系数 */
    private float mBiggerSize = 1.08f;
    /** 文字 */
    private TCLTextView tvText;

    public TCLTag(Context context) {
        super(context);
        init(context, null);
    }

    public TCLTag(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TCLTag(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        MaskUtils.onFocusChange(mMaskRelativeLayout, this, mNeedBreath, gainFocus, mBiggerSize, 1.0f);
    }

    public void setTextContent(CharSequence text) {
        // A null text is ignored and the current text stays, while an empty one is still applied.
        if (text == null) return;
        if (tvText != null) {
            tvText.setText(text);
        }
    }

    private void init(Context context, AttributeSet attrs) {
        // Turning off child clipping lets this layout's children draw past its bounds.
        setClipChildren(false);
        setFocusable(true);

        View layout = LayoutInflater.from(context).inflate(R.layout.element_tcl_layout_tag, this, true);
        RelativeLayout backgroundLayout = layout.findViewById(R.id.rl_element_tag_background);
        tvText = layout.findViewById(R.id.tv_element_tag_text);

        // 读取属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TCLTag);
        String customText = typedArray.getString(R.styleable.TCLTag_ElementTextContent);
        // An empty or absent attribute keeps whatever text the inflated layout already shows.
        if(!TextUtils.isEmpty(customText)) {
            tvText.setText(customText);
        }
        mNeedBreath = typedArray.getBoolean(R.styleable.TCLTag_ElementTCLBreathingLight, false);
        // Falls back to 1.08, the same value as the field's initializer.
        mBiggerSize = typedArray.getFloat(R.styleable.TCLTag_ElementFocusBiggerFloat, 1.08f);
        typedArray.recycle();

        // 添加呼吸灯maskView
        if (mNeedBreath) {
            mMaskRelativeLayout = MaskUtils.addRoundButtonMask(context, backgroundLayout, isFocused(), mBiggerSize);
        }

    }

    public TCLTextView getTextView() {
       return tvText;
    }
}
