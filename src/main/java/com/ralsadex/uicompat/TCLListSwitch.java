/*
 * A D-pad driven value picker: a left arrow, a text label and a right arrow, inflated from one of
 * two layouts, that cycles through a list of strings. Key events reach respondKeyEvent before
 * normal dispatch. Left and right key-downs call changeSelectValue, which steps mCurrentPosition
 * with wraparound, updates the label and its colour, plays a sound and notifies the value
 * listener. Key-ups restore the arrow alpha and re-arm mIsReadyChange. Focus, enable and disable
 * changes restyle the background and arrows through the three set*State methods. setSelectList,
 * setCurrentPosition and the highlight setters share mCurrentPosition and the cached colour lists.
 */
package com.ralsadex.uicompat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralsadex.ff.component.animer.glow.view.AllCellsGlowLayout;
import com.ralsadex.uicompat.mask.MaskUtils;
import com.ralsadex.uicompat.util.AttrUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc  :
 *         列表选择开关,可以用于列表中设置或者使用
 *     </pre>
 */
public class TCLListSwitch extends RelativeLayout {

    //====================================== STATE ==============================================

    public interface OnChangeSelectValueListener {
        /**
         * Called with the wrapped index and its string after every key or next/previous step.
         * After setCurrentPosition it is called only when mNeedSelfChangeListener is set and the
         * index actually changed.
         */
        void changeValue(int currentPosition, String currentValue);
    }

    /**
     * Milliseconds a held key must wait between repeated steps when long-click stepping is on; see
     * isFastClick.
     */
    public static final int MIN_CLICK_DELAY_TIME = 500;

    // 整体背景
    private RelativeLayout switchLayout;
    // 左边三角
    private View leftView;
    // 中间文字
    private TCLTextView textContent;
    // 右边三角
    private View rightView;

    // normal_alpha
    private static final float NORMAL_PERCENT = 0.3f;
    // focus_alpha
    private static final float FOCUS_PERCENT = 0.3f;
    // keyDown_alpha
    private static final float KEY_DOWN_PERCENT = 0.9f;
    // disable_alpha
    private static final float DISABLE_PERCENT = 0.12f;

    /**
     * Default for ElementSwitchStyle; any value other than STYLE_LARGE also picks the small
     * layout.
     */
    private static final int STYLE_SMALL = -1;
    private static final int STYLE_LARGE = 1;

    /**
     * The caller's focus listener, kept here because setOnFocusChangeListener is overridden; the
     * listener installed in initFocus runs first and then forwards to it.
     */
    private OnFocusChangeListener mOnFocusChangeListener;
    // 是否是已经按下，准备开始按下
    private boolean mIsReadyChange = true;

    // 是否全局支持长按
    private boolean mSupportLongClick = true;
    // 上次点击时间
    private long lastClickTime = 0;

    private Context mContext;
    private OnChangeSelectValueListener mOnChangeSelectValueListener;
    // 需要选择的内容
    private List<String> mSelectKeyValues = new ArrayList<>();
    // 是否需要自己对外按键变更回调
    private boolean mNeedSelfChangeListener;
    /**
     * Index of the shown value, -1 until initView stores 0. While the list is empty the index is
     * stored unwrapped, and the next setSelectList wraps it.
     */
    private int mCurrentPosition = -1;
    /**
     * -2, or any negative value, means no highlighted index; when this and mLowLightIndex are both
     * negative the text colour is never touched.
     */
    private int mHighlightIndex = -2;
    private int mLowLightIndex = -2;

    /**
     * The label's text colours as inflated, used for ordinary entries and as the fallback when the
     * theme has no high or low light colour attribute.
     */
    private ColorStateList mColorStateList = null;
    /**
     * Resolved from the theme on first use and then cached for the life of the view.
     */
    private ColorStateList mHeightColorStateList = null;
    private ColorStateList mLowColorStateList = null;

    /**
     * Glow mask added around switchLayout only when breathing light is enabled; otherwise it stays
     * null and is passed to MaskUtils as null.
     */
    private AllCellsGlowLayout mMaskRelativeLayout;
    private boolean mNeedBreath = false;
    private float mBiggerSize = 1.08f;
    private boolean mIsNotSetBackground = false;
    // 是否需要改变音效，默认为true
    private boolean mIsNeedChangeSound = true;


    //=================================== INIT ==================================================

    public TCLListSwitch(Context context) {
        this(context, null);
    }

    public TCLListSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView runs before initFocus, so the child views exist before any focus callback restyles
     * them.
     */
    public TCLListSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView(context, attrs);
        initFocus();
    }

    private void initView(Context context, AttributeSet attrs) {
        setFocusable(true);
        setClipChildren(false);
        // attrs is null when the view is built from code, and every read below then returns its
        // default.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TCLListSwitch);
        int style = typedArray.getInt(R.styleable.TCLListSwitch_ElementSwitchStyle, STYLE_SMALL);
        View view;
        switch (style) {
            case STYLE_SMALL:
            default:
                // attachToRoot is true, so view is this layout itself and the findViewById calls
                // below search its children.
                view = LayoutInflater.from(context).inflate(R.layout.element_layout_switch_small, this, true);
                break;
            case STYLE_LARGE:
                view = LayoutInflater.from(context).inflate(R.layout.element_layout_switch_large, this, true);
                break;
        }

        mNeedBreath = typedArray.getBoolean(R.styleable.TCLListSwitch_ElementTCLBreathingLight, false);
        mBiggerSize = typedArray.getFloat(R.styleable.TCLListSwitch_ElementFocusBiggerFloat, 1.08f);
        mNeedSelfChangeListener = typedArray.getBoolean(R.styleable.TCLListSwitch_ElementSwitchSelfChangeListener, false);
        typedArray.recycle();

        switchLayout = view.findViewById(R.id.rl_element_switch);
        if (mNeedBreath) {
            // 只需要选中字体时候放大就不加上面的蒙板
            mMaskRelativeLayout = MaskUtils.addButtonMask(context, switchLayout, isFocused(), mBiggerSize);
        }

        leftView = view.findViewById(R.id.view_element_switch_left);
        textContent = view.findViewById(R.id.tv_element_switch_text);
        rightView = view.findViewById(R.id.view_element_switch_right);
        // 防止多次初始化,使其跳动两次
        if (mCurrentPosition == -1) {
            // The list is still empty here, so this only stores 0 and sends no callback; the label
            // keeps its inflated text until setSelectList.
            setCurrentPosition(0, false);
        }
        setNormalState();
        // Captured after setNormalState and before any highlight colouring, so it holds the
        // layout's own text colours.
        mColorStateList = textContent.getTextColors();
    }

    private void initFocus() {
        // Calls super directly because this class's setOnFocusChangeListener only stores the
        // caller's listener.
        super.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // Hands the focus change to MaskUtils with mBiggerSize and 1f before the
                // background and arrows are restyled.
                MaskUtils.onFocusChange(mMaskRelativeLayout, TCLListSwitch.this, mNeedBreath, hasFocus, mBiggerSize, 1f);

                if (hasFocus) {
                    setFocusState();
                } else {
                    setNormalState();
                }

                if (mOnFocusChangeListener != null) {
                    mOnFocusChangeListener.onFocusChange(v, hasFocus);
                }
            }
        });
    }

    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        // A disabled switch stops being focusable, so D-pad navigation skips it; re-enabling
        // always returns to the normal look, even if the view still has focus.
        if (!enable) {
            setFocusable(false);
            setDisableState();
        } else {
            setFocusable(true);
            setNormalState();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Handled left and right events never reach super, so the default focus search cannot move
        // focus sideways out of the switch; other keys fall through.
        return respondKeyEvent(event) || super.dispatchKeyEvent(event);
    }

    /**
     * 重写用于引用第三方时候使用此方法来使用内置点击监听的能力
     */
    protected boolean respondKeyEvent(KeyEvent event) {
        boolean handled = false;
        // 按键弹起操作
        if (event.getAction() == KeyEvent.ACTION_UP) {
            switch (event.getKeyCode()) {
                // left
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    leftView.setAlpha(FOCUS_PERCENT);
                    handled = true;
                    // Releasing the key re-arms the next press, so it steps at once instead of
                    // being throttled.
                    mIsReadyChange = true;
                    break;
                // right
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    rightView.setAlpha(FOCUS_PERCENT);
                    handled = true;
                    mIsReadyChange = true;
                    break;
            }
        } else {// 按键按下操作
            switch (event.getKeyCode()) {
                // left
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    leftView.setAlpha(KEY_DOWN_PERCENT);
                    // Steps before clearing mIsReadyChange: the first press of a hold is allowed,
                    // and the auto-repeated downs that follow go through the throttle.
                    changeSelectValue(false);
                    mIsReadyChange = false;
                    handled = true;
                    break;
                // right
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    changeSelectValue(true);
                    mIsReadyChange = false;
                    rightView.setAlpha(KEY_DOWN_PERCENT);
                    handled = true;
                    break;
            }
        }
        return handled;
    }

    private void changeSelectValue(boolean keyRight) {
        if (textContent == null) {
            return;
        }
        // With long-click on, a held key steps at most once per MIN_CLICK_DELAY_TIME; the && skips
        // isFastClick on a fresh press, so lastClickTime moves only on repeats. With long-click
        // off, repeats are dropped until ACTION_UP re-arms.
        if (mSupportLongClick) {
            if (!mIsReadyChange && isFastClick()) {
                return;
            }
        } else if (!mIsReadyChange) {
            return;
        }

        // setSelectList can store null, so a null list counts as empty and nothing changes.
        int selectValueSize = mSelectKeyValues == null ? 0 : mSelectKeyValues.size();
        if (selectValueSize == 0) {
            return;
        }

        if (mIsNeedChangeSound) {
            ElementSoundUtils.playSound(mContext, ElementSoundUtils.ELEMENT_SWITCH_TIPS);
        }

        // 此处需要单独拆分
        if (keyRight) {
            mCurrentPosition++;
        } else {
            // Adding size-1 instead of subtracting 1 keeps the value non-negative before the
            // modulo: with 3 items, position 0 gives 0+3-1=2, and 2%3=2, the last entry.
            mCurrentPosition = mCurrentPosition + selectValueSize - 1;
        }
        // 统一使用模来控制循环
        mCurrentPosition = mCurrentPosition % selectValueSize;

        String currentStr = mSelectKeyValues.get(mCurrentPosition);
        textContent.setText(currentStr);
        setHeightOrLowLightTextColor(mCurrentPosition);

        if (mOnChangeSelectValueListener != null) {
            mOnChangeSelectValueListener.changeValue(mCurrentPosition, currentStr);
        }
    }

    /**
     * Returns false and records the time when more than MIN_CLICK_DELAY_TIME ms have passed since
     * the last recorded step. For example, with the last step at 1000, a call at 1600 returns
     * false and stores 1600, while a call at 1300 returns true and keeps 1000.
     */
    private boolean isFastClick() {
        long time = System.currentTimeMillis();

        if (time - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = time;
            return false;
        }
        return true;
    }

    protected void setFocusState() {
        // After setNotSetBackground(true), only the arrow alpha changes and the background stays
        // cleared.
        if (!mIsNotSetBackground) {
            switchLayout.setBackgroundResource(R.drawable.element_btn_background_normal_focus);
        }
        leftView.setAlpha(FOCUS_PERCENT);
        rightView.setAlpha(FOCUS_PERCENT);
    }

    protected void setNormalState() {
        if (!mIsNotSetBackground) {
            switchLayout.setBackgroundResource(R.drawable.element_btn_background_normal);
        }
        leftView.setAlpha(NORMAL_PERCENT);
        rightView.setAlpha(NORMAL_PERCENT);
    }

    protected void setDisableState() {
        if (!mIsNotSetBackground) {
            switchLayout.setBackgroundResource(R.drawable.element_btn_background_disable);
        }
        leftView.setAlpha(DISABLE_PERCENT);
        rightView.setAlpha(DISABLE_PERCENT);
    }

    public void setNotSetBackground(boolean notSetBackground) {
        mIsNotSetBackground = notSetBackground;
        // The background is cleared only when the flag is turned on; turning it off restores a
        // background at the next state change.
        if (mIsNotSetBackground && switchLayout != null) {
            switchLayout.setBackgroundDrawable(null);
        }
    }

    public RelativeLayout getLayout() {
        return switchLayout;
    }

    public View getLeftView() {
        return leftView;
    }

    public TCLTextView getTextContent() {
        return textContent;
    }

    public View getRightView() {
        return rightView;
    }

    public List<String> getSelectKeyValues() {
        // Returns the stored list object itself; changes made through it are not shown until
        // setSelectList or a step refreshes the label.
        return mSelectKeyValues;
    }

    public void setSelectList(List<String> list) {
        // Keeps the caller's list and wraps the current index into its size, so index 4 with a
        // 3-item list shows item 1; no value callback is sent.
        mSelectKeyValues = list;
        if (textContent == null) {
            return;
        }
        int selectValueSize = mSelectKeyValues == null ? 0 : mSelectKeyValues.size();
        if (selectValueSize == 0) {
            return;
        }
        mCurrentPosition = mCurrentPosition % selectValueSize;
        String currentStr = mSelectKeyValues.get(mCurrentPosition);
        textContent.setText(currentStr);
        setHeightOrLowLightTextColor(mCurrentPosition);
    }

    public void setHighlightIndex(int index) {
        mHighlightIndex = index;
        // Colours are reapplied at once, so the change shows on the current entry without a step.
        setHeightOrLowLightTextColor(mCurrentPosition);
    }

    public void setLowlightIndex(int index) {
        mLowLightIndex = index;
        setHeightOrLowLightTextColor(mCurrentPosition);
    }

    public void setNeedChangeSound(boolean needChangeSound) {
        mIsNeedChangeSound = needChangeSound;
    }

    private void setHeightOrLowLightTextColor(int currentPosition) {
        // Highlight is checked first, so an index set as both high and low light gets the
        // highlight colour.
        if (mHighlightIndex < 0 && mLowLightIndex < 0) {
            return;
        }
        if (currentPosition == mHighlightIndex) {
            if (mHeightColorStateList == null) {
                mHeightColorStateList = AttrUtils.getColorStateList(mContext, R.attr.element_tcl_switch_height_light_textColor, mColorStateList);
            }
            textContent.setTextColor(mHeightColorStateList);
            invalidate();
        } else if (currentPosition == mLowLightIndex) {
            if (mLowColorStateList == null) {
                mLowColorStateList = AttrUtils.getColorStateList(mContext, R.attr.element_tcl_switch_low_light_textColor, mColorStateList);
            }
            textContent.setTextColor(mLowColorStateList);
            invalidate();
        } else {
            textContent.setTextColor(mColorStateList);
        }
    }

    public void setSupportLongClick(boolean supportLongClick) {
        mSupportLongClick = supportLongClick;
    }

    public void setNextPosition() {
        // Goes through the same gating as a key press, so while a key is held these calls are
        // throttled or dropped like repeats.
        changeSelectValue(true);
    }

    public void setPreviousPosition() {
        changeSelectValue(false);
    }

    @Deprecated
    public void setPreviousPostion() {
        this.setPreviousPosition();
    }

    public void setCurrentPosition(int position) {
        // Broadcasts only when mNeedSelfChangeListener is true, which comes from
        // ElementSwitchSelfChangeListener or setNeedSelfChangeListener.
        setCurrentPosition(position, mNeedSelfChangeListener);
    }

    private void setCurrentPosition(int position, boolean needBroadcastListener) {
        int mSelectKeyValuesSize = mSelectKeyValues == null ? 0 : mSelectKeyValues.size();
        if (mSelectKeyValuesSize == 0) {
            // With no values yet, the raw index is stored without wrapping or notifying;
            // setSelectList later wraps and shows it.
            mCurrentPosition = position;
            return;
        }
        // The old index is wrapped with the current size too, so the change test compares two
        // positions in the same list.
        int oldPosition = mCurrentPosition % mSelectKeyValuesSize;
        position = position % mSelectKeyValuesSize;
        mCurrentPosition = position;
        String newValue = mSelectKeyValues.get(mCurrentPosition % mSelectKeyValuesSize);
        // 简单判断避免空指针
        if (textContent != null) {
            setHeightOrLowLightTextColor(mCurrentPosition);
            textContent.setText(newValue);
        }
        // 避免上电时的跳动两次，使用变量判断
        if (oldPosition != position && mOnChangeSelectValueListener != null && needBroadcastListener) {
            mOnChangeSelectValueListener.changeValue(mCurrentPosition, newValue);
        }
    }

    public void setOnChangeValueListener(OnChangeSelectValueListener onChangeValueListener) {
        mOnChangeSelectValueListener = onChangeValueListener;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        // Does not call super; the listener registered in initFocus stays installed and forwards
        // to this one.
        mOnFocusChangeListener = onFocusChangeListener;
    }

    public void setNeedSelfChangeListener(boolean needSelfBroadcastChangeListener) {
        mNeedSelfChangeListener = needSelfBroadcastChangeListener;
    }

}
