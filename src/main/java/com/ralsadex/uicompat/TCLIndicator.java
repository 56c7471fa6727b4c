/*
 * A row or column of equal-sized dots with one larger select view that slides to mark the current
 * index. Construction reads the orientation and dot count from attributes, builds evenly spaced
 * dots and sizes the select view along the axis. It then moves the select view to index 0.
 * setSelectIndex animates the select view's translation along that axis to the chosen dot's
 * offset.
 */
package com.ralsadex.uicompat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class TCLIndicator extends RelativeLayout {

    private LinearLayout mLinearLayout;
    private View mSelectView;

    /**
     * Pixel sizes read from dimensions in init; space is the margin between neighbouring dots.
     */
    private int selectViewSize ;
    private int normalViewSize ;
    private int space;
    /**
     * Decides whether setSelectIndex moves the select view along Y or along X.
     */
    private boolean mIsVertical = true;

    public TCLIndicator(Context context) {
        this(context,null);
    }

    public TCLIndicator(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TCLIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.element_layout_indicator, this, true);
        mLinearLayout = contentView.findViewById(R.id.ll_element_indicator_views);
        mSelectView = contentView.findViewById(R.id.element_indicator_select_view);
        selectViewSize = getResources().getDimensionPixelSize(R.dimen.element_tcl_indicator_select_size);
        normalViewSize = getResources().getDimensionPixelSize(R.dimen.element_tcl_indicator_size);
        space = getResources().getDimensionPixelSize(R.dimen.element_tcl_indicator_normal_view_space);
        // Half of what space exceeds the dot size, used to pad both ends of the dot list. For
        // example, a space of 20 and a dot size of 8 give (20 - 8) >> 1 = 6.
        final int padding = (space - normalViewSize) >> 1;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TCLIndicator);
        int orientation = typedArray.getInt(R.styleable.TCLIndicator_ElementIndicatorOrientation, LinearLayout.VERTICAL);
        // Without these attributes, the indicator is vertical with 2 dots.
        int count = typedArray.getInt(R.styleable.TCLIndicator_ElementIndicatorCount, 2);
        typedArray.recycle();

        LayoutParams selectLayoutParams = (LayoutParams) mSelectView.getLayoutParams();
        mIsVertical = orientation == LinearLayout.VERTICAL;
        // The select view matches the dot width across the axis and is selectViewSize long along
        // it.
        if (mIsVertical) {
            mLinearLayout.setPadding(0, padding, 0, padding);
            selectLayoutParams.width = normalViewSize;
            selectLayoutParams.height = selectViewSize;
        } else {
            mLinearLayout.setPadding(padding, 0, padding, 0);
            selectLayoutParams.width = selectViewSize;
            selectLayoutParams.height = normalViewSize;
        }
        mLinearLayout.setOrientation(orientation);


        LinearLayout.LayoutParams layoutParams;
        // One drawable instance is shared as the background of every dot.
        Drawable drawable = getResources().getDrawable(R.drawable.element_indicator_normal_view);
        for (int i = 0; i < count; i++) {
            View view = new View(context);
            view.setBackgroundDrawable(drawable);
            layoutParams = new LinearLayout.LayoutParams(normalViewSize,normalViewSize);
            // The first dot has no leading margin, so dot i starts i * (normalViewSize + space)
            // from the first, the same stride setSelectIndex uses.
            if(i != 0){
                if (mIsVertical) {
                    layoutParams.topMargin = space;
                } else {
                    layoutParams.leftMargin = space;
                }
            }
            mLinearLayout.addView(view,layoutParams);
        }
        // Starts on the first dot with the same 200 ms animation used later.
        setSelectIndex(0);
    }

    public void setSelectIndex(int selectIndex) {
        // Indices out of range are ignored, including negative ones and every index when the count
        // is 0.
        if(selectIndex < mLinearLayout.getChildCount() && selectIndex >= 0) {
            if (mIsVertical) {
                // The translation is absolute from the start position. For example, index 2 with a
                // dot size of 8 and a space of 20 moves 2 * 28 = 56 px, and choosing the current
                // index again does not move the view.
                mSelectView.animate()
                        .translationY(selectIndex * (normalViewSize + space))
                        .setDuration(200)
                        .start();
            } else {
                mSelectView.animate()
                        .translationX(selectIndex * (normalViewSize + space))
                        .setDuration(200)
                        .start();
            }
        }
    }

}
