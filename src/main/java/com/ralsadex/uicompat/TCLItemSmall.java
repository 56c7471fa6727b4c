/*
 * Builds a general list row with an optional left icon, title, description line, right icon,
 * right-hand text and an embedded switch. The row is configured from XML attributes and later
 * through setters. Construction runs initBase, initVisible and initFocus in that order. initBase
 * inflates the layout, looks up the children, reads the attributes and optionally attaches the
 * breathing mask. initVisible shows only the children that have content, and initFocus applies
 * enabled or disabled styling. Focus styling comes from the onFocusChanged override calling
 * setFocusState, and a visible switch gets the first chance at every key event.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.ff.component.animer.glow.view.AllCellsGlowLayout;
import com.ralsadex.uicompat.mask.MaskUtils;

/**
 * 通用的ListItem的样式
 *	
 */
public class TCLItemSmall extends RelativeLayout {

	private RelativeLayout itemLayout;
	private ImageView leftIcon;
	private Drawable leftIconDrawable;

	private TextView title;
	private String titleString;

	private TextView descInfo;
	private String descInfoString;

	private View rightIcon;
	private Drawable rightIconDrawable;

	private TextView rightInfo;
	private String rightInfoString;

	private boolean enabled;
	/**
	 * Read only in initVisible; after that the switch's visibility is what focus and key handling
	 * check.
	 */
	private boolean isSwitch = false;
    private TCLListSwitch mTCLListSwitch;
    private int mItemPosition = TCLItemLarge.ITEM_POSITION_NORMAL;

    private AllCellsGlowLayout mMaskRelativeLayout;
    private boolean mNeedBreath = false;

	public TCLItemSmall(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public TCLItemSmall(Context context) {
		this(context, null);
	}

	public TCLItemSmall(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init(Context context, AttributeSet attrs) {
		initBase(context, attrs);
		initVisible();
		initFocus(enabled);
	}

	private void initBase(Context context, AttributeSet attrs) {
		setClipChildren(false);
		LayoutInflater inflater = LayoutInflater.from(context);
		// The inflated children are added to this view, so the lookups below search its own
		// hierarchy.
		View view = inflater.inflate(R.layout.element_layout_item_small, this, true);
		itemLayout = view.findViewById(R.id.rl_element_item_small);
		leftIcon = view.findViewById(R.id.view_element_item_small_left_icon);
		title = view.findViewById(R.id.tv_element_item_small_title);
		descInfo = view.findViewById(R.id.tv_element_item_small_desc_info);
		rightIcon = view.findViewById(R.id.view_element_item_small_right_icon);
		rightInfo = view.findViewById(R.id.tv_element_item_small_right_info);
        mTCLListSwitch = view.findViewById(R.id.element_item_small_switch);

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TCLItemSmall);
		enabled = typedArray.getBoolean(R.styleable.TCLItemSmall_ElementEnabled, true);
		// Calls the superclass so the overridden setEnabled does not run yet. initFocus styles
		// later, after initVisible has set the visibility its icon and switch checks depend on.
		super.setEnabled(enabled);
		leftIconDrawable = typedArray.getDrawable(R.styleable.TCLItemSmall_ElementLeftIcon);
		titleString = typedArray.getString(R.styleable.TCLItemSmall_ElementTitle);
		descInfoString = typedArray.getString(R.styleable.TCLItemSmall_ElementDescInfo);
		rightIconDrawable = typedArray.getDrawable(R.styleable.TCLItemSmall_ElementRightIcon);
		rightInfoString = typedArray.getString(R.styleable.TCLItemSmall_ElementRightInfo);

		mItemPosition = typedArray.getInt(R.styleable.TCLItemSmall_ElementPosition, TCLItemLarge.ITEM_POSITION_NORMAL);
        isSwitch = typedArray.getBoolean(R.styleable.TCLItemSmall_ElementIsSwitch, false);
        mNeedBreath = typedArray.getBoolean(R.styleable.TCLItemSmall_ElementTCLBreathingLight, false);
		typedArray.recycle();
		if(mNeedBreath) {
		    // Created only when the breathing attribute is set; otherwise the mask stays null and
		    // is passed as null to MaskUtils.
		    mMaskRelativeLayout = MaskUtils.addListItemMask(context, itemLayout, isFocused(), TCLItemLarge.SCALE_SIZE);
        }
	}

	private void initVisible() {
		// Children are made visible only when their attribute has content; the rest keep the
		// layout's default visibility.
		if(leftIconDrawable != null){
			leftIcon.setVisibility(View.VISIBLE);
			leftIcon.setImageDrawable(leftIconDrawable);
		}

		if(!TextUtils.isEmpty(titleString)){
			title.setVisibility(View.VISIBLE);
			title.setText(titleString);
		}

		if(!TextUtils.isEmpty(descInfoString)) {
			descInfo.setVisibility(VISIBLE);
			descInfo.setText(descInfoString);
			// A description makes the row taller, so the item layout height is set to the
			// element_item_small_min_height_include_desc_info dimension.
			setLayoutHeight();
		}

		if(rightIconDrawable != null){
			rightIcon.setVisibility(View.VISIBLE);
			// The right icon is a plain View, so the drawable is its background and is stretched
			// to the view's bounds.
			rightIcon.setBackgroundDrawable(rightIconDrawable);
		}

		if(!TextUtils.isEmpty(rightInfoString)){
			rightInfo.setVisibility(View.VISIBLE);
			rightInfo.setText(rightInfoString);
		}

		if (isSwitch) {
            // The switch takes its drawable state from this row and cannot take focus, so focus
            // stays on the row.
            mTCLListSwitch.setDuplicateParentStateEnabled(true);
			mTCLListSwitch.setVisibility(View.VISIBLE);
			mTCLListSwitch.setFocusable(false);
			mTCLListSwitch.setNotSetBackground(true);
		}
	}

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // If respondKeyEvent returns true the event is consumed and normal dispatch is skipped;
        // otherwise the usual path runs. A switch hidden by removeAllView no longer sees keys.
        if(mTCLListSwitch != null && mTCLListSwitch.getVisibility() == VISIBLE){
            return mTCLListSwitch.respondKeyEvent(event) || super.dispatchKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);

    }

	private void initFocus(boolean enabled) {
		if(enabled){
			enabledFocus();
		}else{
			disabledFocus();
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		this.enabled = enabled;
		initFocus(enabled);
		// enabledFocus resets the background to the unfocused look, so the current focus state is
		// replayed.
		if (enabled) {
			setFocusState(isFocused());
		}
	}

	private void enabledFocus() {
		setFocusable(true);
        TCLItemLarge.setBackgroundSelect(itemLayout, false, true, mItemPosition);
        // At construction this depends on initVisible having already shown the switch. It is
        // re-enabled but kept unfocusable so the row keeps focus.
        if (mTCLListSwitch != null && mTCLListSwitch.getVisibility() == VISIBLE) {
            mTCLListSwitch.setEnabled(true);
            mTCLListSwitch.setFocusable(false);
        }
	}

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // Super runs first so the framework's focus state is updated before the row restyles
        // itself.
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        setFocusState(gainFocus);
    }

    public void setFocusState(boolean gainFocus) {
        // Mask handling goes first, then selected state, icon alpha, switch state and background
        // follow the focus flag.
        MaskUtils.onFocusChange(mMaskRelativeLayout, itemLayout, mNeedBreath, gainFocus, TCLItemLarge.SCALE_SIZE, TCLItemLarge.NORMAL_SIZE);

        setSelected(gainFocus);
        if (gainFocus) {
            if (leftIcon.getVisibility() == VISIBLE) {
                leftIcon.setAlpha(TCLItemLarge.NINETY_PERCENT);
            }
            if (rightIcon.getVisibility() == VISIBLE) {
                // Right icon gets NINETY_PERCENT when focused and THIRTY_PERCENT when not; the
                // left icon uses SIXTY_PERCENT when not focused.
                rightIcon.setAlpha(TCLItemLarge.NINETY_PERCENT);
            }
            if (mTCLListSwitch != null && mTCLListSwitch.getVisibility() == VISIBLE) {
                // The switch cannot take focus itself, so the row passes its focus state to it
                // here and the normal state below.
                mTCLListSwitch.setFocusState();
            }
            TCLItemLarge.setBackgroundSelect(itemLayout, true, true, mItemPosition);
        }else {
            if (leftIcon.getVisibility() == VISIBLE) {
                leftIcon.setAlpha(TCLItemLarge.SIXTY_PERCENT);
            }
            if (rightIcon.getVisibility() == VISIBLE) {
                rightIcon.setAlpha(TCLItemLarge.THIRTY_PERCENT);
            }
            if (mTCLListSwitch != null && mTCLListSwitch.getVisibility() == VISIBLE) {
                mTCLListSwitch.setNormalState();
            }
            TCLItemLarge.setBackgroundSelect(itemLayout, false, true, mItemPosition);
        }
    }

	private void disabledFocus() {
        setFocusable(false);
        // Background drawn as disabled and both visible icons dimmed to TWELVE_PERCENT;
        // setEnabled(true) restores them through setFocusState.
        TCLItemLarge.setBackgroundSelect(itemLayout, false, false, mItemPosition);

        if(leftIcon.getVisibility() == VISIBLE) {
            leftIcon.setAlpha(TCLItemLarge.TWELVE_PERCENT);
        }
        if(rightIcon.getVisibility() == VISIBLE) {
            rightIcon.setAlpha(TCLItemLarge.TWELVE_PERCENT);
        }
        if (mTCLListSwitch != null && mTCLListSwitch.getVisibility() == VISIBLE) {
            // A disabled switch is reset to enabled by enabledFocus when the row is enabled again.
            mTCLListSwitch.setEnabled(false);
        }
	}

	private void setLayoutHeight() {
		// Reuses the layout params that inflation gave itemLayout. The height is not restored when
		// the description is hidden by removeAllView.
		ViewGroup.LayoutParams layoutParams = itemLayout.getLayoutParams();
		layoutParams.height = (int) getResources().getDimension(R.dimen.element_item_small_min_height_include_desc_info);
		itemLayout.setLayoutParams(layoutParams);
	}

	@SuppressWarnings("unused")
    private void setVisible(View view){
		if(view.getVisibility() != View.VISIBLE){
			view.setVisibility(View.VISIBLE);
		}
	}

	/**************************Getter&Setter*******************************/

	public RelativeLayout getLayout() {
		return itemLayout;
	}

	public void setLayout(RelativeLayout itemLayout) {
		// Replaces only the stored reference; the new layout is not added to this view, yet later
		// background, mask and height calls target it.
		this.itemLayout = itemLayout;
	}

	public ImageView getLeftIcon() {
		return leftIcon;
	}

	public void setLeftIconDrawable(Drawable leftIconDrawable) {
		this.leftIconDrawable = leftIconDrawable;
		if(leftIcon != null){
			leftIcon.setImageDrawable(leftIconDrawable);
			// Shows the icon even if it was hidden; alpha is left as it was.
			leftIcon.setVisibility(View.VISIBLE);
		}
	}

	public TextView getTitle() {
		return title;
	}

	public void setTitleText(CharSequence charSequence) {
		// A null argument is ignored and the old text kept; an empty string is applied and shown.
		if(charSequence == null) return;
		this.titleString = charSequence.toString();
		if(title != null){
			title.setText(charSequence);
			title.setVisibility(View.VISIBLE);
		}
	}

	public TextView getDescInfo() {
		return descInfo;
	}

	public void setDescInfoText(CharSequence charSequence) {
		if(charSequence == null) return;
		this.descInfoString = charSequence.toString();
		if(descInfo != null){
			descInfo.setText(charSequence);
			descInfo.setVisibility(View.VISIBLE);
			// Setting a description at runtime also applies the taller row height, just as at
			// construction.
			setLayoutHeight();
		}
	}

	public View getRightIcon() {
		return rightIcon;
	}

	public void setRightIconDrawable(Drawable rightIconDrawable) {
		this.rightIconDrawable = rightIconDrawable;
		if(rightIcon != null){
			// Shown as a stretched background, as in initVisible; alpha is left as it was.
			rightIcon.setBackgroundDrawable(rightIconDrawable);
			rightIcon.setVisibility(View.VISIBLE);
		}
	}

    public TCLListSwitch getSwitch() {
        // Returned even when hidden, since initVisible shows it only when ElementIsSwitch is true.
        return mTCLListSwitch;
    }

	public TextView getRightInfo() {
		return rightInfo;
	}

	public void setRightInfoText(CharSequence charSequence) {
		// A null argument is ignored; otherwise the text is set and the view shown.
		if(charSequence == null) return;
		this.rightInfoString = charSequence.toString();
		if(rightInfo != null){
			rightInfo.setText(charSequence);
			rightInfo.setVisibility(View.VISIBLE);
		}
	}

    public int getItemPosition() {
        return mItemPosition;
    }

    public void setItemPosition(int position) {
        this.mItemPosition = position;
        // Redraws the background for the new position with the current focus and enabled state.
        TCLItemLarge.setBackgroundSelect(itemLayout, this.isFocused(), this.enabled, position);
    }

	public void removeAllView() {
		// Hides each child, the switch included, with GONE but keeps the stored values and the
		// isSwitch flag. Every later visible-switch check then skips the switch.
		if(leftIcon != null) {
			leftIcon.setVisibility(GONE);
		}
		if(title != null) {
			title.setVisibility(GONE);
		}
		if(descInfo != null) {
			descInfo.setVisibility(GONE);
		}
		if(rightIcon != null) {
			rightIcon.setVisibility(GONE);
		}
		if(rightInfo != null) {
			rightInfo.setVisibility(GONE);
		}
		if (mTCLListSwitch != null) {
            mTCLListSwitch.setVisibility(GONE);
        }
	}
}
