/*
 * A hint row of a left label, an icon and a right label, inflated from one layout and filled from
 * XML attributes. Getters expose the three child views, and the setters replace each part after
 * construction.
 */
package com.ralsadex.uicompat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class TCLRemoteTips extends RelativeLayout {

    private TCLTextView mLeftTextView;
    private ImageView mImageView;
    private TCLTextView mRightTextView;

    public TCLRemoteTips(Context context) {
        this(context, null);
    }

    public TCLRemoteTips(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TCLRemoteTips(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        initBase(context, attrs);
    }

    private void initBase(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.element_layout_remote_tips, this, true);
        mLeftTextView = view.findViewById(R.id.tv_element_tcl_remote_tips_left);
        mImageView = view.findViewById(R.id.iv_element_tcl_remote_tips);
        mRightTextView = view.findViewById(R.id.tv_element_tcl_remote_tips_right);
        // When attrs is null, as in code construction, every attribute is missing, so both strings
        // and the drawable come back null.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TCLRemoteTips);
        String leftContent = typedArray.getString(R.styleable.TCLRemoteTips_ElementRemoteLeftContent);
        Drawable drawable = typedArray.getDrawable(R.styleable.TCLRemoteTips_ElementRemoteIcon);
        String rightContent = typedArray.getString(R.styleable.TCLRemoteTips_ElementRemoteRightContent);
        typedArray.recycle();

        // Null text shows an empty label and a null drawable clears the image, so any attribute
        // left out leaves that part blank.
        mLeftTextView.setText(leftContent);
        mImageView.setImageDrawable(drawable);
        mRightTextView.setText(rightContent);
    }

    public TCLTextView getLeftTextView() {
        return mLeftTextView;
    }


    public void setLeftContent(CharSequence content) {
        // Unlike the XML path in initBase, these setters skip the update when the child view is
        // null.
        if (mLeftTextView != null) {
            mLeftTextView.setText(content);
        }
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public void setImageDrawable(Drawable drawable) {
        if (mImageView != null) {
            mImageView.setImageDrawable(drawable);
        }
    }

    public TCLTextView getRightTextView() {
        return mRightTextView;
    }

    /**
     * Sets the right label's text, not its view.
     */
    public void setRightTextView(CharSequence content) {
        if (mRightTextView != null) {
            mRightTextView.setText(content);
        }
    }


}
