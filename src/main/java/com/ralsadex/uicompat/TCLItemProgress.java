/*
 * Builds a list row with an optional left icon, a title, right-hand text and a progress bar. The
 * values come from XML attributes at inflation and can be changed later through setters.
 * Construction runs initBase, initVisible and initFocus in turn. initBase inflates the layout and
 * reads the attributes, initVisible pushes the values into the child views, and initFocus applies
 * enabled or disabled styling. Focus styling runs from an internal focus listener that calls
 * setFocusState and then forwards to any listener stored by setOnFocusChangeListener.
 */
package com.ralsadex.uicompat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.ff.component.animer.glow.view.AllCellsGlowLayout;
import com.ralsadex.uicompat.mask.MaskUtils;

/**
 * 具备值模式（显示进度）功能的ListItem
 *
 */
public class TCLItemProgress extends RelativeLayout {

    private RelativeLayout rootRelativeLayout;//根布局

	private ImageView leftIcon;
	private Drawable leftIconDrawable;

	private TextView title;
	private String titleString;

	private TextView rightText;
	private String rightTextString;

	private ProgressBar progressBar;
	/**
	 * Read from ElementProgressValue, 0 when absent, and stored as given; range limits are left to
	 * the ProgressBar.
	 */
	private int progressValue = 0;

	/**
	 * Mirrors the view's enabled state so setItemPosition can redraw the background with it.
	 */
	private boolean enabled;
	/**
	 * Caller's listener, kept apart because the view's own listener slot holds the internal one
	 * installed by enabledFocus.
	 */
	private OnFocusChangeListener mOnFocusChangeListener;

    private int mItemPosition = TCLItemLarge.ITEM_POSITION_NORMAL;

    //呼吸灯
    private AllCellsGlowLayout mMaskRelativeLayout;
    /**
     * When false the mask is never created, so mMaskRelativeLayout stays null and is passed as
     * null to MaskUtils.onFocusChange together with this flag.
     */
    private boolean mNeedBreath = false;//是否需要流光效果

	public TCLItemProgress(Context context) {
		this(context, null);
	}

	public TCLItemProgress(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public TCLItemProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	/**
	 * Order matters: initVisible and initFocus dereference the child views that initBase looks up,
	 * and initFocus reads the enabled flag that initBase loads.
	 */
	private void init(Context context, AttributeSet attrs) {
		initBase(context, attrs);
		initVisible();
		initFocus(enabled);
	}
	
	private void initBase(Context context, AttributeSet attrs) {
		setClipChildren(false);
		LayoutInflater inflater = LayoutInflater.from(context);
		// With attachToRoot true the layout's children are added to this view and this view is
		// returned, so the lookups below search its own hierarchy.
		View view = inflater.inflate(R.layout.element_layout_item_progress, this, true);
		leftIcon = view.findViewById(R.id.view_element_item_progress_left_icon);
        rootRelativeLayout = view.findViewById(R.id.rl_element_item_root_progress);
		title = view.findViewById(R.id.tv_element_item_progress_left_text);
		rightText = view.findViewById(R.id.tv_element_item_progress_right_text);
		progressBar = view.findViewById(R.id.progress_bar_element_item_progress);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TCLItemProgress);
		leftIconDrawable = typedArray.getDrawable(R.styleable.TCLItemProgress_ElementLeftIcon);
		titleString = typedArray.getString(R.styleable.TCLItemProgress_ElementTitle);
		rightTextString = typedArray.getString(R.styleable.TCLItemProgress_ElementRightInfo);
		progressValue = typedArray.getInt(R.styleable.TCLItemProgress_ElementProgressValue, 0);
		enabled = typedArray.getBoolean(R.styleable.TCLItemProgress_ElementEnabled, true);
		// Calls the superclass directly so the overridden setEnabled, which restyles focus, does
		// not run yet; init styles once after initVisible.
		super.setEnabled(enabled);		
        mItemPosition = typedArray.getInt(R.styleable.TCLItemProgress_ElementPosition, TCLItemLarge.ITEM_POSITION_NORMAL);
        mNeedBreath = typedArray.getBoolean(R.styleable.TCLItemProgress_ElementTCLBreathingLight, false);
		typedArray.recycle();
        if(mNeedBreath) {
            // The mask is attached to the root layout only when the breathing attribute is set.
            mMaskRelativeLayout = MaskUtils.addListItemMask(context, rootRelativeLayout, isFocused(), TCLItemLarge.SCALE_SIZE);
        }
	}
	
	private void initVisible() {
		if(leftIconDrawable != null){
			leftIcon.setImageDrawable(leftIconDrawable);
		}else{
			// A hidden icon is skipped by every later alpha change, since the focus code checks
			// visibility first.
			leftIcon.setVisibility(View.GONE);
		}
		
		// A null or empty title or right text leaves the view with whatever text the layout gives
		// it.
		if(!TextUtils.isEmpty(titleString)){
			title.setText(titleString);
		}
		
		if(!TextUtils.isEmpty(rightTextString)){
			rightText.setText(rightTextString);
		}
		
		progressBar.setProgress(progressValue);
	}
	
	private void initFocus(boolean enable) {
		if(enable){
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
		// replayed to match a view that already has focus.
		if (enabled) {
			setFocusState(isFocused());
		}
	}

    private void enabledFocus() {
        setFocusable(true);
        TCLItemLarge.setBackgroundSelect(rootRelativeLayout, false, true, mItemPosition);
        // Registered through super because the overridden setOnFocusChangeListener only stores the
        // caller's listener. Each call replaces the previous internal listener, so repeated
        // enabling never stacks them.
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

    /**
     * set focus effect
     */
    public void setFocusState(boolean gainFocus) {
        MaskUtils.onFocusChange(mMaskRelativeLayout, rootRelativeLayout, mNeedBreath, gainFocus, TCLItemLarge.SCALE_SIZE, TCLItemLarge.NORMAL_SIZE);

        // setSelected is passed down to the children, so their selected-state drawables follow
        // focus.
        setSelected(gainFocus);
        if (gainFocus) {
            if (leftIcon.getVisibility() == VISIBLE) {
                leftIcon.setAlpha(TCLItemLarge.NINETY_PERCENT);
            }
            TCLItemLarge.setBackgroundSelect(rootRelativeLayout, true, true, mItemPosition);
        } else {
            if (leftIcon.getVisibility() == VISIBLE) {
                leftIcon.setAlpha(TCLItemLarge.SIXTY_PERCENT);
            }
            TCLItemLarge.setBackgroundSelect(rootRelativeLayout, false, true, mItemPosition);
        }
    }
	
	private void disabledFocus() {
		// The internal listener stays installed, but a non-focusable view no longer gains focus to
		// trigger it.
		setFocusable(false);
        TCLItemLarge.setBackgroundSelect(rootRelativeLayout, false, false, mItemPosition);

        if(leftIcon.getVisibility() == VISIBLE) {
            // Focus alpha returns only when setEnabled(true) replays setFocusState, which sets
            // NINETY_PERCENT or SIXTY_PERCENT.
            leftIcon.setAlpha(TCLItemLarge.TWELVE_PERCENT);
        }
	}	
	
	/*****************Getter&Setter******************/
	public ImageView getLeftIcon() {
		return leftIcon;
	}

	public void setLeftIconDrawable(Drawable leftIconDrawable) {
		// Shows the icon even if initVisible hid it; alpha is left as it was.
		this.leftIconDrawable = leftIconDrawable;
		if(leftIcon != null){
			leftIcon.setImageDrawable(leftIconDrawable);
			leftIcon.setVisibility(View.VISIBLE);
		}
	}

	public TextView getTitle() {
		return title;
	}

	public void setTitleText(CharSequence charSequence) {
		// A null argument is ignored and the old text kept; an empty string is applied.
		if(charSequence == null) return;
		this.titleString = charSequence.toString();
		if(title != null){
			title.setText(charSequence);
			title.setVisibility(View.VISIBLE);
		}
	}

	public TextView getRightText() {
		return rightText;
	}

	public void setRightText(CharSequence charSequence) {
		if(charSequence == null) return;
		this.rightTextString = charSequence.toString();
		// Unlike setTitleText this leaves visibility alone, so text set after removeAllView stays
		// hidden.
		if(rightText != null){
			rightText.setText(charSequence);
		}
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public void setProgressBarValue(int value) {
		// ProgressBar.setProgress limits what is shown, so 150 on a bar whose max is 100 displays
		// as 100; visibility is left unchanged.
		this.progressValue = value;
		if(progressBar != null){
			progressBar.setProgress(value);
		}
	}
	
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        // The internal listener calls this one after restyling; passing null stops the forwarding.
        mOnFocusChangeListener = listener;
    }

    public int getItemPosition() {
        return mItemPosition;
    }

    public void setItemPosition(int position) {
        this.mItemPosition = position;
        // Redraws the background for the new position with the current focus and enabled state,
        // without waiting for a focus change.
        TCLItemLarge.setBackgroundSelect(rootRelativeLayout, this.isFocused(), this.enabled, this.mItemPosition);
    }

	public void removeAllView() {
		// Hides each child with GONE but keeps the stored strings, drawable and progress value.
		if(leftIcon != null) {
			leftIcon.setVisibility(GONE);
		}
		if(title != null) {
			title.setVisibility(GONE);
		}
		if(rightText != null) {
			rightText.setVisibility(GONE);
		}
		if(progressBar != null) {
			progressBar.setVisibility(GONE);
		}
	}
}
