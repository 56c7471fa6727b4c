/*
 * Builds toasts that show a custom view, a text line with an optional icon inflated from a layout
 * and placed near the bottom of the screen. Every constructor ends up in init, which applies the
 * theme, inflates the layout, caches the icon and text views and sets gravity and view. The
 * convenience constructors then set text, icon and duration, and the static makeText overloads and
 * the Builder only wrap those constructors. The text's maximum width moves from a text-only limit
 * to an icon-with-text limit once setIcon is called.
 */
package com.ralsadex.uicompat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsadex.uicompat.util.AttrUtils;
import com.ralsadex.uicompat.util.TCLThemeUtils;

/**
 * 自定义Toast
 */
public class TCLToast extends Toast {

	/**
	 * Toast图片控件
	 */
    private ImageView mImageView;
	/**
	 * Toast文字控件
	 */
    private TextView mTextView;

    public TCLToast(Context context) {
        super(context);

        init(context, R.layout.element_layout_toast);
    }

    /**
     * 加载特殊布局
     *
     * @param context 上下文
     * @param layoutId layout的id文件
     */
    TCLToast(Context context, int layoutId) {
        super(context);

        init(context, layoutId);
        // The one-line variant drops the text width cap and stretches across the screen, keeping
        // the offsets init has just set.
        mTextView.setMaxWidth(Integer.MAX_VALUE);
        setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM, getXOffset(), getYOffset());
    }

    /**
     * 初始化Toast
     * @param context
     * @param layoutId
     */
    private void init(Context context, int layoutId) {
        // Applied before inflating, so the theme is in place for the layout and the attribute
        // lookup below.
        TCLThemeUtils.setTheme(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Falls back to LayoutInflater.from when the system service lookup returns null.
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        // Inflated without a parent because the toast hosts the view through setView.
        View view = inflater.inflate(layoutId, null);

        LinearLayout mLlRoot = view.findViewById(R.id.ll_element_toast_root);
        mImageView = view.findViewById(R.id.iv_element_toast_icon);
        mTextView = view.findViewById(R.id.tv_element_toast_content);
        // Starts with the text-only limit; setIcon narrows it to the icon-with-text limit.
        mTextView.setMaxWidth(context.getResources().getDimensionPixelSize(R.dimen.element_toast_only_text_max_width));

        // The theme attribute wins when set; otherwise the dimension resource is the default
        // offset.
        int yOffset = AttrUtils.getDimensionPixelSize(context, R.attr.element_tcl_toast_gravity_y_offset,
				context.getResources().getDimensionPixelOffset(R.dimen.element_tcl_toast_gravity_margin_bottom_ui4_and_ui4pro));
		// The root's bottom padding is subtracted so the visible content, not the padded edge,
		// sits at the offset, e.g. a 60px offset and 20px padding give 40.
		yOffset -= mLlRoot.getPaddingBottom();
		
		setGravity(Gravity.BOTTOM, 0, yOffset);
		setView(view);
	}

    /**
     * 设置icon
     */
    public void setIcon(int iconId) {
    	// Makes the icon visible and narrows the text to leave room for it; calling it again
    	// changes only the drawable.
    	mImageView.setVisibility(View.VISIBLE);
    	mImageView.setImageDrawable((mImageView.getContext().getResources().getDrawable(iconId)));
    	mTextView.setMaxWidth(mTextView.getResources().getDimensionPixelSize(R.dimen.element_toast_icon_text_max_width));
    }

    public void setIcon(Drawable iconDrawable) {
    	mImageView.setVisibility(View.VISIBLE);
    	mImageView.setImageDrawable(iconDrawable);
    	mTextView.setMaxWidth(mTextView.getResources().getDimensionPixelSize(R.dimen.element_toast_icon_text_max_width));
	}

    /**
     * 弹出带文字和图标的Toast信息
     *
     * @param context 上下文
     * @param resId 图标的id文件
     * @param resourceId 文字的id文件
     * @param duration 时长
     * @return TCLToast
     */
    public static TCLToast makeText(Context context, int resId, int resourceId, int duration) {
    	// Like Toast.makeText, it only builds the toast, and the caller still has to call show().
    	return new TCLToast(context, resId, resourceId, duration);
    }

    /**
     * 弹出带文字和图标的Toast信息
     *
     * @param context 上下文
     * @param resId 图标的id文件
     * @param toastString 文字
     * @param duration 时长
     * @return TCLToast
     */
    public static TCLToast makeText(Context context, int resId, CharSequence toastString, int duration) {
        return new TCLToast(context, resId, toastString, duration);
    }

    public static TCLToast makeText(Context context, Drawable mDrawable, int resourceId, int duration) {
        return new TCLToast(context, mDrawable, resourceId, duration);
    }

    public static TCLToast makeText(Context context, Drawable mDrawable, CharSequence toastString, int duration) {
        return new TCLToast(context, mDrawable, toastString, duration);
    }

    public static TCLToast makeText(Context context, int resourceId, int duration) {
        return new TCLToast(context, context.getResources().getText(resourceId), duration);
    }

    public static TCLToast makeText(Context context, CharSequence text, int duration) {
        return new TCLToast(context, text, duration);
    }
    
    public TCLToast(Context context, int resId, int resourceId, int duration) {
    	this(context, context.getResources().getDrawable(resId), context.getResources().getText(resourceId), duration);
    }

    public TCLToast(Context context, int resId, CharSequence toastString, int duration) {
    	this(context, context.getResources().getDrawable(resId), toastString, duration);
    }

    public TCLToast(Context context, Drawable mDrawable, int resourceId, int duration) {
        this(context, mDrawable, context.getResources().getText(resourceId), duration);
    }

    public TCLToast(Context context, Drawable mDrawable, CharSequence toastString, int duration) {
        // this(context) runs init first, so the views exist before text and icon are set.
        this(context);
        setText(toastString);
        setIcon(mDrawable);
        setDuration(duration);
    }
    
    public TCLToast(Context context, int textResId, int duration) {
    	this(context, context.getResources().getText(textResId), duration);
    }

    public TCLToast(Context context, CharSequence text, int duration) {
        this(context);
        setText(text);
        setDuration(duration);
    }

    /**
     * 展示输入字符的Toast信息
     */
    @Override
    public void setText(CharSequence s) {
        // Writes to the inflated text view rather than relying on Toast's own text handling.
        mTextView.setText(s);
    }

    /**
     * 展示特定字符的Toast信息
     */
    @Override
    public void setText(int resId) {
        mTextView.setText(resId);
    }

    public TextView getTextView() {
        return mTextView;
    }

	public ImageView getIconView() {
		return mImageView;
	}

	/**
	 * Holds one toast created up front; each setter changes it directly and returns the builder
	 * for chaining.
	 */
	public static class Builder {

		private TCLToast mToast;

		public Builder(Context mContext) {
			mToast = new TCLToast(mContext);
		}

		public Builder(Context mContext, boolean show1Line) {
			if (show1Line) {
				// Uses the package-private constructor, so the toast gets the wide, uncapped
				// one-line layout.
				mToast = new TCLToast(mContext, R.layout.element_layout_toast_large_one_line);
			} else {
				mToast = new TCLToast(mContext);
			}
		}

		public Builder setText(String text) {
			mToast.setText(text);
			return this;
		}

		public Builder setText(int textResId) {
			mToast.setText(textResId);
			return this;
		}

		public Builder setIcon(int resId) {
			mToast.setIcon(resId);
			return this;
		}

		public Builder setIcon(Drawable mDrawable) {
			mToast.setIcon(mDrawable);
			return this;
		}

		public Builder setDuration(int duration) {
			mToast.setDuration(duration);
			return this;
		}

		public TCLToast create() {
			// Returns the toast without showing it.
			return this.mToast;
		}

		public TCLToast show() {
			// Shows and then returns the same toast, so the caller can still change or cancel it.
			this.mToast.show();

			return this.mToast;
		}
	}
}
