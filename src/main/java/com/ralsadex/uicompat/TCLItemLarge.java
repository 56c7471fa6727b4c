/*
 * A focusable list row that inflates a fixed child layout, reads styled attributes for icons,
 * title, description, right-hand texts, a button label, a switch flag, size flags, a position and
 * a breathing-light flag, and shows only the children that were given values. Construction runs in
 * a fixed order: inflate and read attributes, apply size overrides, reveal configured children,
 * then apply the enabled or disabled look. Later focus changes and setEnabled both go through the
 * same helpers. Those helpers set icon alpha, the switch state, the optional glow mask, and a
 * background that static setBackgroundSelect picks from focus, enabled and position. Key events
 * reach a visible switch before the normal dispatch.
 */
package com.ralsadex.uicompat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.ff.component.animer.glow.view.AllCellsGlowLayout;
import com.ralsadex.uicompat.mask.MaskUtils;

public class TCLItemLarge extends RelativeLayout {

    /**
     * Passed to MaskUtils as the focused and unfocused scale; 1.04 means the focused row is drawn
     * 4% larger.
     */
    public static final float SCALE_SIZE = 1.04f;
    public static final float NORMAL_SIZE = 1.0f;

    /**
     * Alpha levels used by the focus helpers: 0.9 for focused icons, 0.6 for an unfocused left
     * icon, 0.3 for an unfocused right icon, 0.12 for both icons when disabled.
     */
    public static final float NINETY_PERCENT = 0.9f;
    public static final float SIXTY_PERCENT = 0.6f;
    public static final float THIRTY_PERCENT = 0.3f;
    public static final float TWELVE_PERCENT = 0.12f;

    /**
     * Values of mItemPosition that choose the background corner style in setBackgroundSelect; any
     * other value matches no case and keeps the plain normal background.
     */
    public static final int ITEM_POSITION_NORMAL = 0;
    public static final int ITEM_POSITION_TOP = 1;
    public static final int ITEM_POSITION_CENTER = 2;
    public static final int ITEM_POSITION_BOTTOM = 3;

    private RelativeLayout itemLayout;
    private LinearLayout mTextLinearLayout;

    private ImageView leftIcon;
    private TextView title;
    private TextView descInfo;
    private View rightIcon;
    private TextView rightInfo;
    private TextView buttonRightInfo;
    private Button buttonRightBtn;
    private TCLListSwitch rlSwitch;

    /**
     * Cached attribute values; initVisible reveals children from them, and enabledFocus checks
     * buttonRightBtnString to decide whether the row itself takes focus.
     */
    private Drawable leftIconDrawable, rightIconDrawable;
    private String titleString, descInfoString;
    private String rightInfoString, buttonRightInfoString, buttonRightBtnString;
    private boolean enabled;
    private boolean isLargeSize, isLargeLeftIcon;
    private boolean isSwitch;
    /**
     * Only created when mNeedBreath is true; otherwise it stays null and is passed as null to
     * MaskUtils.onFocusChange.
     */
    private AllCellsGlowLayout mMaskRelativeLayout;

    /**
     * Inner layout of the switch, whose background is cleared after every switch state change.
     */
    private RelativeLayout rlSwitchRelativeLayout;
    private int mItemPosition = ITEM_POSITION_NORMAL;
    private boolean mNeedBreath = false;

    public TCLItemLarge(Context context) {
        this(context, null);
    }

    public TCLItemLarge(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * init runs after super so the inflated children exist before any field that refers to them is
     * used.
     */
    public TCLItemLarge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The order matters: initBase must inflate and fill the fields first, and initFocus runs last
     * because it checks icon visibility and rlSwitch, which initVisible sets.
     */
    private void init(Context context, AttributeSet attrs) {
        initBase(context, attrs);
        initLayout();
        initVisible();
        initFocus(enabled);
    }

    private void initBase(Context context, AttributeSet attrs) {
        // Lets children draw outside this view's bounds, which the focus scale of SCALE_SIZE may
        // need.
        setClipChildren(false);
        // With attachToRoot true, inflate returns this view, so the lookups on v search this row's
        // own children.
        View v = LayoutInflater.from(context).inflate(R.layout.element_layout_item_large, this, true);
        itemLayout = v.findViewById(R.id.rl_element_item_large);
        mTextLinearLayout = v.findViewById(R.id.ll_element_item_large_left_text);
        leftIcon = v.findViewById(R.id.view_element_item_large_left_icon);
        title = v.findViewById(R.id.tv_element_item_large_title);
        descInfo = v.findViewById(R.id.tv_element_item_large_desc_info);
        rightIcon = v.findViewById(R.id.view_element_item_large_right_icon);
        rightInfo = v.findViewById(R.id.tv_element_item_large_right_info);
        buttonRightInfo = v.findViewById(R.id.tv_element_item_large_button_right_info);
        buttonRightBtn = v.findViewById(R.id.btn_element_item_large_button_right_Button);
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.TCLItemLarge);
        enabled = t.getBoolean(R.styleable.TCLItemLarge_ElementEnabled, true);
        // Calls the superclass directly because the overridden setEnabled would run the focus
        // logic before initVisible has revealed any children; init applies that logic later.
        super.setEnabled(enabled);
        leftIconDrawable = t.getDrawable(R.styleable.TCLItemLarge_ElementLeftIcon);

        titleString = t.getString(R.styleable.TCLItemLarge_ElementTitle);
        descInfoString = t.getString(R.styleable.TCLItemLarge_ElementDescInfo);

        rightIconDrawable = t.getDrawable(R.styleable.TCLItemLarge_ElementRightIcon);
        rightInfoString = t.getString(R.styleable.TCLItemLarge_ElementRightInfo);
        buttonRightBtnString = t.getString(R.styleable.TCLItemLarge_ElementButtonRightBtn);
        buttonRightInfoString = t.getString(R.styleable.TCLItemLarge_ElementButtonRightInfo);

        isLargeSize = t.getBoolean(R.styleable.TCLItemLarge_ElementIsLargeSize, false);
        isLargeLeftIcon = t.getBoolean(R.styleable.TCLItemLarge_ElementIsLargeLeftIcon, false);
        isSwitch = t.getBoolean(R.styleable.TCLItemLarge_ElementIsSwitch, false);
        mItemPosition = t.getInt(R.styleable.TCLItemLarge_ElementPosition, ITEM_POSITION_NORMAL);
        mNeedBreath = t.getBoolean(R.styleable.TCLItemLarge_ElementTCLBreathingLight, false);

        t.recycle();
        // The glow mask is built around itemLayout only when the breathing-light attribute is
        // true.
        if (mNeedBreath) {
            mMaskRelativeLayout = MaskUtils.addListItemMask(getContext(), itemLayout, isFocused(), SCALE_SIZE);
        }
    }

    private void initLayout() {
        // Sets an exact height on the inner layout, not a minimum, whatever the parameter name of
        // setLayoutHeight says.
        if (isLargeSize) {
            setLayoutHeight(getResources().getDimensionPixelOffset(R.dimen.element_item_large_min_height_include_desc_info));
        }

        if (isLargeLeftIcon) {
            setLeftIconHeight(getResources().getDimensionPixelOffset(R.dimen.element_item_large_large_left_icon_width),
                    getResources().getDimensionPixelOffset(R.dimen.element_item_large_large_left_icon_height));
        }
    }

    /**
     * Assigns params.height directly, so the value is an exact pixel height for itemLayout.
     */
    public void setLayoutHeight(int minHeight) {
        ViewGroup.LayoutParams params = itemLayout.getLayoutParams();
        params.height = minHeight;
        itemLayout.setLayoutParams(params);
    }

    /**
     * Besides the size, this always applies the large-icon left margin. The cast requires the
     * icon's parent to be a RelativeLayout.
     */
    public void setLeftIconHeight(int width, int height) {
        RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) leftIcon.getLayoutParams();
        leftParams.width = width;
        leftParams.height = height;
        leftParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.element_item_large_left_large_icon_margin_left);
        leftIcon.setLayoutParams(leftParams);
    }

    /**
     * Only ever makes children visible and never hides them, so any child with no attribute value
     * keeps the visibility it was inflated with.
     */
    private void initVisible() {
        if (leftIconDrawable != null) {
            leftIcon.setVisibility(VISIBLE);
            leftIcon.setImageDrawable(leftIconDrawable);
            // A normal-size left icon pushes the text block right with an extra margin; with a
            // large icon the text margin is left as inflated.
            if (!isLargeLeftIcon) {
                RelativeLayout.LayoutParams lineParams = (RelativeLayout.LayoutParams) mTextLinearLayout.getLayoutParams();
                lineParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.element_item_large_left_icon_margin_left);
                mTextLinearLayout.setLayoutParams(lineParams);
            }
        }

        // TextUtils.isEmpty is true for both null and "", so a missing attribute leaves the view
        // untouched.
        if (!TextUtils.isEmpty(titleString)) {
            title.setVisibility(VISIBLE);
            title.setText(titleString);
        }

        if (!TextUtils.isEmpty(descInfoString)) {
            descInfo.setVisibility(VISIBLE);
            descInfo.setText(descInfoString);
        }

        // The right icon is a plain View, so its drawable is set as the background rather than as
        // an image.
        if (rightIconDrawable != null) {
            rightIcon.setVisibility(VISIBLE);
            rightIcon.setBackgroundDrawable(rightIconDrawable);
        }

        if (!TextUtils.isEmpty(rightInfoString)) {
            rightInfo.setVisibility(VISIBLE);
            rightInfo.setText(rightInfoString);
        }

        if (!TextUtils.isEmpty(buttonRightBtnString)) {
            buttonRightBtn.setVisibility(VISIBLE);
            buttonRightBtn.setText(buttonRightBtnString);
        }

        if (!TextUtils.isEmpty(buttonRightInfoString)) {
            buttonRightInfo.setVisibility(VISIBLE);
            buttonRightInfo.setText(buttonRightInfoString);
        }

        // The switch is looked up only when the flag is set; otherwise rlSwitch stays null, which
        // is why every later use checks it. It copies the row's drawable state and is not
        // focusable, so focus stays on the row.
        if (isSwitch) {
            rlSwitch = findViewById(R.id.element_layout_id_switch);
            rlSwitch.setDuplicateParentStateEnabled(true);
            rlSwitch.setVisibility(VISIBLE);
            rlSwitch.setFocusable(false);

            rlSwitchRelativeLayout = rlSwitch.getLayout();
            if (rlSwitchRelativeLayout != null) {
                rlSwitchRelativeLayout.setBackgroundDrawable(null);
            }
        }
    }

    private void initFocus(boolean enabled) {
        if (enabled) {
            enabledFocus();
        } else {
            disabledFocus();
        }
    }

    /**
     * Every focus gain or loss re-applies the full focused or unfocused look.
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        setFocusState(gainFocus);
    }

    /**
     * enabledFocus always paints the unfocused background, so when re-enabling, setFocusState
     * restores the focused look if the row still holds focus.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.enabled = enabled;
        initFocus(enabled);
        if (enabled) {
            setFocusState(isFocused());
        }
    }

    /**
     * A row showing a right button label is made unfocusable, which leaves that button as the
     * focus target.
     */
    private void enabledFocus() {
        if (!TextUtils.isEmpty(buttonRightBtnString)) {
            setFocusable(false);
        } else {
            setFocusable(true);
        }
        setBackgroundSelect(itemLayout, false, true, mItemPosition);
        title.setEnabled(true);
        if (rlSwitch != null && rlSwitch.getVisibility() == View.VISIBLE) {
            rlSwitch.setEnabled(true);
            rlSwitch.setFocusable(false);
        }
    }

    /**
     * Each call sets every element again. For example, focused gives left and right icons 0.9
     * alpha and the focus background; unfocused gives 0.6 and 0.3 and the position's normal
     * background. The switch's inner background is cleared after each state change.
     */
    public void setFocusState(boolean hasFocus) {
        MaskUtils.onFocusChange(mMaskRelativeLayout, itemLayout, mNeedBreath, hasFocus, SCALE_SIZE, NORMAL_SIZE);
        setSelected(hasFocus);
        if (hasFocus) {
            if (leftIcon.getVisibility() == View.VISIBLE) {
                leftIcon.setAlpha(NINETY_PERCENT);
            }
            if (rightIcon.getVisibility() == View.VISIBLE) {
                rightIcon.setAlpha(NINETY_PERCENT);
            }

            if (rlSwitch != null && rlSwitch.getVisibility() == View.VISIBLE) {
                rlSwitch.setFocusState();
                rlSwitchRelativeLayout.setBackgroundDrawable(null);
            }
            setBackgroundSelect(itemLayout, true, true, mItemPosition);
        } else {
            if (leftIcon.getVisibility() == View.VISIBLE) {
                leftIcon.setAlpha(SIXTY_PERCENT);
            }
            if (rightIcon.getVisibility() == View.VISIBLE) {
                rightIcon.setAlpha(THIRTY_PERCENT);
            }

            if (rlSwitch != null && rlSwitch.getVisibility() == View.VISIBLE) {
                rlSwitch.setNormalState();
                rlSwitchRelativeLayout.setBackgroundDrawable(null);
            }
            setBackgroundSelect(itemLayout, false, true, mItemPosition);
        }
    }

    /**
     * Disabled rows cannot take focus, get the disabled background for their position, and dim
     * visible icons to 0.12.
     */
    private void disabledFocus() {
        setFocusable(false);
        setBackgroundSelect(itemLayout, false, false, mItemPosition);
        if (leftIcon.getVisibility() == View.VISIBLE) {
            leftIcon.setAlpha(TWELVE_PERCENT);
        }
        title.setEnabled(false);
        if (rightIcon.getVisibility() == View.VISIBLE) {
            rightIcon.setAlpha(TWELVE_PERCENT);
        }

        if (rlSwitch != null && rlSwitch.getVisibility() == View.VISIBLE) {
            rlSwitch.setEnabled(false);
            rlSwitchRelativeLayout.setBackgroundDrawable(null);
        }
    }

    private void setVisible(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(VISIBLE);
        }
    }

    public RelativeLayout getRootLayout() {
        return itemLayout;
    }

    public ImageView getLeftIcon() {
        return leftIcon;
    }

    /**
     * Shows the icon even when drawable is null, and applies the normal-size text margin unless
     * the large-icon flag is set.
     */
    public void setLeftIconDrawable(Drawable drawable) {
        leftIconDrawable = drawable;
        if (leftIcon != null) {
            leftIcon.setImageDrawable(drawable);
            leftIcon.setVisibility(VISIBLE);

            if (!isLargeLeftIcon) {
                RelativeLayout.LayoutParams lineParams = (RelativeLayout.LayoutParams) mTextLinearLayout.getLayoutParams();
                lineParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.element_item_large_left_icon_margin_left);
                mTextLinearLayout.setLayoutParams(lineParams);
            }
        }
    }

    public TextView getTitle() {
        return title;
    }

    /**
     * A null argument is ignored, so this cannot hide the title; an empty string still makes it
     * visible.
     */
    public void setTitleText(CharSequence text) {
        if(text == null) {
            return;
        }
        titleString = text.toString();
        if (title != null) {
            title.setText(text);
            title.setVisibility(VISIBLE);
        }
    }

    public TextView getDescInfo() {
        return descInfo;
    }

    /**
     * Same rule as the title: null is ignored and any other text, empty included, is shown.
     */
    public void setDescInfoText(CharSequence text) {
        if(text == null) {
            return;
        }
        descInfoString = text.toString();
        if (descInfo != null) {
            descInfo.setText(text);
            descInfo.setVisibility(VISIBLE);
        }
    }

    public View getRightIcon() {
        return rightIcon;
    }

    /**
     * Like the right icon set in initVisible, the drawable goes on the background and the view is
     * shown even for null.
     */
    public void setRightIconDrawable(Drawable drawable) {
        rightIconDrawable = drawable;
        if (rightIcon != null) {
            rightIcon.setBackgroundDrawable(drawable);
            rightIcon.setVisibility(VISIBLE);
        }
    }

    public TextView getRightInfo() {
        return rightInfo;
    }

    /**
     * Null is ignored; any other text is stored and shown.
     */
    public void setRightInfoText(CharSequence text) {
        if(text == null) {
            return;
        }
        rightInfoString = text.toString();
        if (rightInfo != null) {
            rightInfo.setText(text);
            rightInfo.setVisibility(VISIBLE);
        }
    }

    public TextView getButtonRightInfo() {
        return buttonRightInfo;
    }

    /**
     * Null is ignored; any other text is stored and shown.
     */
    public void setButtonRightInfoText(CharSequence text) {
        if(text == null) {
            return;
        }
        buttonRightInfoString = text.toString();
        if (buttonRightInfo != null) {
            buttonRightInfo.setText(text);
            buttonRightInfo.setVisibility(VISIBLE);
        }
    }

    public Button getButtonRightBtn() {
        return buttonRightBtn;
    }

    /**
     * Making the row unfocusable here matches enabledFocus, and because the label is stored, a
     * later setEnabled(true) keeps the row unfocusable.
     */
    public void setButtonRightBtnText(CharSequence text) {
        if(text == null) {
            return;
        }
        buttonRightBtnString = text.toString();
        setFocusable(false);
        if (buttonRightBtn != null) {
            buttonRightBtn.setText(text);
            buttonRightBtn.setVisibility(VISIBLE);
        }
    }

    public int getItemPosition() {
        return mItemPosition;
    }

    /**
     * The background is repainted at once from the current focus and enabled state, so the new
     * corner style shows without waiting for a focus change.
     */
    public void setItemPosition(int position) {
        this.mItemPosition = position;
        setBackgroundSelect(itemLayout, isFocused(), enabled, mItemPosition);
    }

    public TCLListSwitch getSwitch() {
        return rlSwitch;
    }

    /**
     * Hides every child and makes the row focusable. Only buttonRightBtnString is cleared, so a
     * later enabledFocus keeps the row focusable; the other cached strings, drawables and the text
     * margin stay as they were.
     */
    public void removeAllView() {
        setFocusable(true);
        if (leftIcon != null) {
            leftIcon.setVisibility(View.GONE);
        }

        if (title != null) {
            title.setVisibility(View.GONE);
        }

        if (descInfo != null) {
            descInfo.setVisibility(View.GONE);
        }

        if (rightIcon != null) {
            rightIcon.setVisibility(View.GONE);
        }

        if (rightInfo != null) {
            rightInfo.setVisibility(View.GONE);
        }

        if (buttonRightBtn != null) {
            buttonRightBtn.setVisibility(View.GONE);
        }
        buttonRightBtnString = null;

        if (buttonRightInfo != null) {
            buttonRightInfo.setVisibility(View.GONE);
        }

        if (rlSwitch != null) {
            rlSwitch.setVisibility(View.GONE);
        }
    }

    /**
     * While the switch is visible it gets each key event first; the normal dispatch runs only if
     * the switch returns false.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (rlSwitch != null && rlSwitch.getVisibility() == View.VISIBLE) {
            return rlSwitch.respondKeyEvent(event) || super.dispatchKeyEvent(event);
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Disabled wins over focus. Every position uses the same drawable when focused and enabled;
     * positions differ only in their unfocused and disabled corner shapes. For example, TOP,
     * enabled and not focused gives the top-corner drawable, while an unknown position gives the
     * initial normal drawable.
     */
    public static void setBackgroundSelect(View view, boolean isFocused, boolean Enable, int position) {
        int backgroundId = R.drawable.element_btn_background_normal;
        switch (position) {
            case ITEM_POSITION_NORMAL:
                if (Enable == true) {
                    if (isFocused) {
                        backgroundId = R.drawable.element_btn_background_normal_focus;
                    } else {
                        backgroundId = R.drawable.element_btn_background_normal;
                    }
                } else {
                    backgroundId = R.drawable.element_btn_background_disable;
                }
                break;
            case ITEM_POSITION_TOP:
                if (Enable == true) {
                    if (isFocused) {
                        backgroundId = R.drawable.element_btn_background_normal_focus;
                    } else {
                        backgroundId = R.drawable.element_btn_background_normal_top_corner;
                    }
                } else {
                    backgroundId = R.drawable.element_btn_background_disable_top_corner;
                }
                break;
            case ITEM_POSITION_CENTER:
                if (Enable == true) {
                    if (isFocused) {
                        backgroundId = R.drawable.element_btn_background_normal_focus;
                    } else {
                        backgroundId = R.drawable.element_btn_background_normal_no_corner;
                    }
                } else {
                    backgroundId = R.drawable.element_btn_background_disable_no_corner;
                }
                break;
            case ITEM_POSITION_BOTTOM:
                if (Enable == true) {
                    if (isFocused) {
                        backgroundId = R.drawable.element_btn_background_normal_focus;
                    } else {
                        backgroundId = R.drawable.element_btn_background_normal_bottom_corner;
                    }
                } else {
                    backgroundId = R.drawable.element_btn_background_disable_bottom_corner;
                }
                break;
        }
        view.setBackgroundResource(backgroundId);
    }
}
