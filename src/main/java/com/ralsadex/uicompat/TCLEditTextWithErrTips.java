/*
 * An input field paired with a red error tips row, inflated from one of four layouts chosen by the
 * ElementEditTipsPosition attribute. The tips text comes from ElementEditTipsText at construction,
 * or from setTipsText later. setError shows or hides the tips row and, unless turned off, plays an
 * error sound when showing it. getEditText gives callers the inner EditText.
 */
package com.ralsadex.uicompat;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.uicompat.util.ShadowContainer;

public class TCLEditTextWithErrTips extends LinearLayout {

    private TextView tvTipsRed;
    private EditText etTipsRed;
    private ShadowContainer shadowContainer;
    private LinearLayout llTipsRed;

    /**
     * Checked each time setError(true) runs.
     */
    private boolean mIsNeedErrorSound = true;

    /**
     * Holds the last value passed to setError; it is set even when the tips views were not found.
     */
    private boolean isError;

    public TCLEditTextWithErrTips(Context context) {
        this(context, null);
    }

    public TCLEditTextWithErrTips(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TCLEditTextWithErrTips(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Lets children draw past this layout's own bounds.
        setClipChildren(false);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TCLEditTextWithErrTips);
        String tipsText = typedArray.getString(R.styleable.TCLEditTextWithErrTips_ElementEditTipsText);
        int tipsPosition = typedArray.getInt(R.styleable.TCLEditTextWithErrTips_ElementEditTipsPosition, 0);
        typedArray.recycle();

        View view;
        // By layout name, 0 is top, 1 end, 2 bottom and 3 start. Any other value falls back to the
        // top layout, as does the default of 0.
        if (tipsPosition == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.element_layout_edit_text_with_top_err_tips, this, true);
        } else if (tipsPosition == 1) {
            view = LayoutInflater.from(context).inflate(R.layout.element_layout_edit_text_with_end_err_tips, this, true);
        } else if (tipsPosition == 2) {
            view = LayoutInflater.from(context).inflate(R.layout.element_layout_edit_text_with_bottom_err_tips, this, true);
        } else if (tipsPosition == 3) {
            view = LayoutInflater.from(context).inflate(R.layout.element_layout_edit_text_with_start_err_tips, this, true);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.element_layout_edit_text_with_top_err_tips, this, true);
        }

        // inflate with attachToRoot true returns this layout itself, so these lookups search the
        // inflated children. A view missing from the chosen layout leaves its field null, which
        // the methods below check for.
        tvTipsRed = view.findViewById(R.id.tv_element_tips_red);
        etTipsRed = view.findViewById(R.id.et_element_tips_red);
        shadowContainer = view.findViewById(R.id.shadow_container_id);
        llTipsRed = view.findViewById(R.id.element_layout_id_tips_red);

        // Runs after the lookups, so tvTipsRed is already assigned.
        setTipsText(tipsText);
    }

    /**
     * 设置提示文字
     */
    public void setTipsText(String text) {
        // Null or empty text is ignored and the previous text is kept, so this method cannot clear
        // the tips.
        if (!TextUtils.isEmpty(text) && tvTipsRed != null) {
            tvTipsRed.setText(text);
        }
    }

    /**
     * 获取提示文字
     */
    public String getTipsText() {
        // Returns an empty string when the tips view was not found.
        if (tvTipsRed != null) {
            return tvTipsRed.getText().toString();
        }
        return "";
    }

    /**
     * @return 返回此输入框
     */
    public EditText getEditText() {
        if (etTipsRed != null) {
            return etTipsRed;
        }
        return null;
    }

    public void setNeedErrorSound(boolean isNeedErrorSound) {
        this.mIsNeedErrorSound = isNeedErrorSound;
    }

    public boolean isError() {
        return isError;
    }

    /**
     * The tips row turns INVISIBLE rather than GONE, so it keeps its space and the field does not
     * shift. Each call with true plays the sound again, even when already in error.
     */
    public void setError(boolean error) {
        isError = error;
        if (shadowContainer != null && llTipsRed != null) {
            if (error) {
                llTipsRed.setVisibility(View.VISIBLE);
                if (mIsNeedErrorSound)
                    ElementSoundUtils.playSound(getContext(), ElementSoundUtils.ELEMENT_ERROR_TIPS);
            } else {
                llTipsRed.setVisibility(View.INVISIBLE);
            }
        }
    }
}
