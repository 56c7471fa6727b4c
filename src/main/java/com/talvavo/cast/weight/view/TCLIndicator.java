/*
 * Page indicator that shows a row or column of equal dots, with a separate selector view that
 * slides over them. init inflates the layout and reads the dot size, selector length and spacing
 * from dimension resources. It takes the orientation and dot count from XML attributes, builds the
 * dots, then places the selector on index 0. setSelectIndex only moves the selector, by animated
 * translation, using the orientation, dot size and spacing that init stored.
 */
package com.talvavo.cast.weight.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import com.talvavo.cast.R;

import java.util.Locale;

public class TCLIndicator extends RelativeLayout {

    private int selectViewSize;
    private int normalViewSize;
    private int space;
    private LinearLayout mLinearLayout;
    private View mSelectView;
    private boolean mIsVertical = true;


    public TCLIndicator(Context context) {
        this(context, null);
    }

    public TCLIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TCLIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        View root = LayoutInflater.from(context).inflate(R.layout.element_layout_indicator, this, true);
        mLinearLayout = root.findViewById(com.ralsadex.uicompat.R.id.ll_element_indicator_views);
        mSelectView = root.findViewById(com.ralsadex.uicompat.R.id.element_indicator_select_view);
        selectViewSize = getResources().getDimensionPixelSize(com.ralsadex.uicompat.R.dimen.element_tcl_indicator_select_size);
        normalViewSize = getResources().getDimensionPixelSize(com.ralsadex.uicompat.R.dimen.element_tcl_indicator_size);
        space = getResources().getDimensionPixelSize(com.ralsadex.uicompat.R.dimen.element_tcl_indicator_normal_view_space);
        // Half of what is left when the dot size is taken from the spacing; for a space of 20 and
        // a dot of 8 this gives 6 pixels at each end of the dot row.
        int padding = (space - normalViewSize) >> 1;
        TypedArray ta = context.obtainStyledAttributes(attrs, com.ralsadex.uicompat.R.styleable.TCLIndicator);
        int orientation = ta.getInt(com.ralsadex.uicompat.R.styleable.TCLIndicator_ElementIndicatorOrientation, LinearLayout.VERTICAL);
        // Without these attributes the indicator is vertical with two dots.
        int viewCount = ta.getInt(com.ralsadex.uicompat.R.styleable.TCLIndicator_ElementIndicatorCount, 2);
        ta.recycle();
        // The selector keeps the dot width across the axis and takes the longer select size along
        // it.
        RelativeLayout.LayoutParams params = (LayoutParams) mSelectView.getLayoutParams();
        mIsVertical = orientation == LinearLayout.VERTICAL;
        if (mIsVertical) {
            mLinearLayout.setPadding(0, padding, 0, padding);
            params.width = normalViewSize;
            params.height = selectViewSize;
        } else {
            mLinearLayout.setPadding(padding, 0, padding, 0);
            params.width = selectViewSize;
            params.height = normalViewSize;
        }
        mLinearLayout.setOrientation(orientation);
        Drawable drawable = getResources().getDrawable(com.ralsadex.uicompat.R.drawable.element_indicator_normal_view);
        for (int i = 0; i < viewCount; i++) {
            View view = new View(context);
            view.setBackgroundDrawable(drawable);
            LinearLayout.LayoutParams rvParams = new LinearLayout.LayoutParams(normalViewSize, normalViewSize);
            // The first dot has no gap before it, so dot i starts at i times (dot size + space),
            // the same pitch that setSelectIndex uses.
            if (i != 0) {
                if (mIsVertical) {
                    rvParams.topMargin = space;
                } else {
                    rvParams.setMarginStart(space);
                }
            }
            mLinearLayout.addView(view, rvParams);
        }
        // This call must come after the loop, because setSelectIndex ignores any index not below
        // the child count; with zero dots the selector does not move.
        setSelectIndex(0);
    }

    public void setSelectIndex(int index) {
        // An out-of-range index is ignored and leaves the selector where it was.
        if (index < mLinearLayout.getChildCount() && index >= 0) {
            if (mIsVertical) {
                // Each step moves the selector by one dot pitch over 200 ms; with a dot of 8 and a
                // space of 20, index 2 moves it 56 pixels.
                mSelectView.animate().translationY(index * (normalViewSize + space)).setDuration(200).start();
            } else {
                // The direction comes from the default locale, not from the view; in right-to-left
                // locales the start margins lay the dots out leftward, so the selector moves by a
                // negative offset.
                if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                    mSelectView.animate().translationX(-(index * (normalViewSize + space))).setDuration(200).start();
                } else {
                    mSelectView.animate().translationX((index * (normalViewSize + space))).setDuration(200).start();
                }
            }
        }
    }

}
