/*
 * A themed, centered dialog with an optional title, a text or custom content area and up to two
 * buttons, assembled by the nested Builder. The Builder collects settings. create() then inflates
 * the base layout and chooses margins, gravity and a minimum content height from which of the
 * title and buttons are present. It also wires button clicks to OnClickListener callbacks that
 * receive the dialog, and stores the found views in the dialog's fields. show() plays an entry
 * animation on the background layout and, unless turned off, a tips sound. The getters let callers
 * adjust those views after create().
 */
package com.ralsadex.uicompat;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsadex.ff.component.animer.utils.AnimerUtils;
import com.ralsadex.uicompat.util.TCLThemeUtils;

public class TCLDialog extends Dialog {

    private static final String TAG = TCLDialog.class.getSimpleName();

    /**
     * These view fields stay null until Builder.create assigns them, so the getters return null on
     * a dialog made with the constructor alone.
     */
    private FrameLayout mFrameLayout;
    private TCLTextView mContentTextView;
    private TCLButton mLeftButton;
    private TCLButton mRightButton;
    private LinearLayout mBackgroundLinearLayout;
    private TCLTextView mTitle;

    /**
     * Checked on each show(); true plays the dialog tips sound.
     */
    private boolean mIsNeedShowSound = true;

    private OnWindowFocusChangedListener mOnWindowFocusChangedListener;

    /**
     * Applies the DialogTheme style, then the theme and window setup in init.
     */
    public TCLDialog(Context context) {
        super(context, R.style.DialogTheme);
        init(context);
    }

    /**
     * Forwards every focus change to the optional listener after the default handling.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mOnWindowFocusChangedListener != null) {
            mOnWindowFocusChangedListener.onWindowFocusChange(hasFocus);
        }
    }

    private void init(Context context) {

        TCLThemeUtils.setTheme(context);

        // getWindow can return null, so the window is only configured when present. It is centered
        // with no offset and sized to its content, and what lies behind it is dimmed to 0.8 on the
        // 0 to 1 scale.
        Window dialogWindow = getWindow();
        if (null != dialogWindow) {
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.dimAmount = 0.8f;
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.x = 0;
            lp.y = 0;
            dialogWindow.setAttributes(lp);
        }


        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

            }
        });


        // Returning false leaves every key event to the dialog's default handling, so keys such as
        // Back behave as usual.
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

            }
        });

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });

        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void show() {
        // The window is shown first, and then the background layout is animated in; only
        // Builder.create assigns that layout.
        super.show();
        AnimerUtils.dialogIn(mBackgroundLinearLayout);
        // The sound plays on every show() while the flag is true, so setNeedShowSound(false) must
        // come before show() to silence it.
        if (mIsNeedShowSound)
            ElementSoundUtils.playSound(getContext(), ElementSoundUtils.ELEMENT_DIALOG_TIPS);

    }



    /**
     * After a one-button create, getLeftButton and getRightButton both return this same left
     * button.
     */
    public TCLButton getLeftButton() {
        return mLeftButton;
    }

    public TCLButton getRightButton() {
        return mRightButton;
    }

    public LinearLayout getBackgroundLinearLayout() {
        return mBackgroundLinearLayout;
    }

    public TCLTextView getTitle() {
        return mTitle;
    }

    public TCLTextView getContentTextView() {
        return mContentTextView;
    }

    public FrameLayout getFrameLayout() {
        return mFrameLayout;
    }


    /**
     * Callback for the builder's buttons; it receives the dialog rather than the clicked view.
     */
    public interface OnClickListener {
        //当点击button时调用
        public void onClick(Dialog dialog);
    }


    /**
     * Holds settings until create(). A null string means that title, content or button is left
     * out, and a gravity of 0 means no content gravity was given.
     */
    public static class Builder {

        private Context mContext;
        /**
         * Created on the first create() and then kept. Later create() calls rebuild the same
         * dialog instance around a newly inflated view.
         */
        private TCLDialog mTCLDialog;
        private String mTitleContent = null;
        private View mCustomContentUI = null;
        private int mGravity = 0;
        private String mContentString = null;
        private String mLeftButtonString = null;
        private TCLDialog.OnClickListener mLeftOnClickListener = null;
        private String mRightButtonString = null;
        private TCLDialog.OnClickListener mRightOnClickListener = null;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setTitle(String titleContent) {
            mTitleContent = titleContent;
            return this;
        }

        public Builder setCustomContent(View customContentUI) {
            mCustomContentUI = customContentUI;
            return this;
        }

        public Builder setContent(String contentString) {
            mContentString = contentString;
            return this;
        }

        public Builder setContentGravity(int gravity) {
            mGravity = gravity;
            return this;
        }

        public Builder setLeftButton(String leftButtonString, TCLDialog.OnClickListener onClickListener) {
            mLeftButtonString = leftButtonString;
            mLeftOnClickListener = onClickListener;
            return this;
        }

        public Builder setRightButton(String rightButtonString, TCLDialog.OnClickListener onClickListener) {
            mRightButtonString = rightButtonString;
            mRightOnClickListener = onClickListener;
            return this;
        }

        /**
         * Builds through create() and shows the result at once.
         */
        public TCLDialog show() {
            TCLDialog tclDialog = create();
            tclDialog.show();
            return tclDialog;
        }

        public TCLDialog create() {
            if (null == mTCLDialog)
                mTCLDialog = new TCLDialog(mContext);
            TCLThemeUtils.setTheme(mContext);
            // Inflated without a parent, so the layout's root parameters are dropped;
            // setContentView at the end attaches it to the dialog.
            View view = LayoutInflater.from(mContext).inflate(R.layout.element_layout_dialog_base,null);
            mTCLDialog.mFrameLayout = view.findViewById(R.id.rl_element_dialog_content);
            final TCLTextView contentTextView = view.findViewById(R.id.tv_element_dialog_content);
            mTCLDialog.mContentTextView = contentTextView;
            LinearLayout btnViewGroup = view.findViewById(R.id.ll_element_dialog_btn_view_group);
            TCLButton leftButton = view.findViewById(R.id.btn_element_dialog_left);
            TCLButton rightButton = view.findViewById(R.id.btn_element_dialog_right);
            mTCLDialog.mTitle = view.findViewById(R.id.tv_element_dialog_base_title);
            mTCLDialog.mBackgroundLinearLayout = view.findViewById(R.id.ll_element_dialog_base_background);

            //显示的按钮数量
            int bntCount = 0;
            // Only null leaves a button out, and an empty string still counts. For example,
            // calling only setRightButton gives a count of 1, and calling both setters gives 2.
            if (mLeftButtonString != null)
                bntCount++;
            if (mRightButtonString != null)
                bntCount++;

            //标题
            if (null != mTitleContent) {
                // The title is only made visible here; without a title, its visibility stays as
                // inflated.
                mTCLDialog.mTitle.setVisibility(View.VISIBLE);
                mTCLDialog.mTitle.setText(mTitleContent);
            }

            //根据是否有标题和按钮调整内容区域布局样式，并且调整内容区域的最小高度
            int contentUIMinHeight;
            // The four branches cover no title and no buttons, buttons without a title, a title
            // without buttons, and both. Only the two branches without a title use the content
            // gravity setting; with a title, only the text margins change.
            if (null == mTitleContent && bntCount == 0) {
                contentUIMinHeight = mContext.getResources().getDimensionPixelSize(R.dimen.element_dialog_content_ui_no_title_no_btn_min_height);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentTextView.getLayoutParams();
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                contentTextView.setLayoutParams(layoutParams);
                // With no gravity given, the text starts centered, and setTextListener switches it
                // to left alignment if it wraps onto more than one line.
                if (mGravity != 0) {
                    contentTextView.setGravity(mGravity);
                } else {
                    contentTextView.setGravity(Gravity.CENTER); //文字居中
                    setTextListener(contentTextView);
                }
            } else if (null == mTitleContent) {
                contentUIMinHeight = mContext.getResources().getDimensionPixelSize(R.dimen.element_dialog_content_ui_no_title_min_height);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentTextView.getLayoutParams();
                // The same dimension is used for the top and bottom margins, so the centered text
                // has equal space above and below.
                layoutParams.bottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.element_dialog_content_ui_text_margin_bottom);
                layoutParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.element_dialog_content_ui_text_margin_bottom);
                layoutParams.gravity = Gravity.CENTER;
                contentTextView.setLayoutParams(layoutParams);
                if (mGravity != 0) {
                    contentTextView.setGravity(mGravity);
                } else {
                    contentTextView.setGravity(Gravity.CENTER); //文字居中
                    setTextListener(contentTextView);
                }
            } else if (bntCount == 0) {
                contentUIMinHeight = mContext.getResources().getDimensionPixelSize(R.dimen.element_dialog_content_ui_default_min_height);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentTextView.getLayoutParams();
                layoutParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.element_dialog_title_margin_bottom);
                layoutParams.bottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.element_tcl_dialog_padding);
                contentTextView.setLayoutParams(layoutParams);
            } else {
                contentUIMinHeight = mContext.getResources().getDimensionPixelSize(R.dimen.element_dialog_content_ui_default_min_height);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) contentTextView.getLayoutParams();
                layoutParams.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen.element_dialog_title_margin_bottom);
                layoutParams.bottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.element_dialog_content_ui_text_have_title_margin_bottom);
                contentTextView.setLayoutParams(layoutParams);
            }
            // The frame gets the chosen minimum height even when custom content replaces the text.
            mTCLDialog.mFrameLayout.setMinimumHeight(contentUIMinHeight);

            //自定义内容UI（如果使用自定义内容区域的ui，则setContent设置的内容不会被展示）
            if (null != mCustomContentUI) {
                // The custom view gets the same minimum height. Clearing the frame first makes it
                // the frame's only child.
                mCustomContentUI.setMinimumHeight(contentUIMinHeight);
                mTCLDialog.mFrameLayout.removeAllViews();
                mTCLDialog.mFrameLayout.addView(mCustomContentUI);
            }
            //设置内容文字
            if (null != mContentString) {
                // With null content, the text stays as inflated.
                contentTextView.setText(mContentString);
            }

            //设置按钮
            if (bntCount != 0) {
                // The button row is shown only when at least one button string was set.
                btnViewGroup.setVisibility(View.VISIBLE);
                //如果只有一个按钮，拉伸按钮的长度
                if (bntCount == 1) {
                    leftButton.setVisibility(View.VISIBLE);

                    // The single button is stretched to the full row width.
                    LinearLayout.LayoutParams buttonLayoutParams = (LinearLayout.LayoutParams) leftButton.getLayoutParams();
                    buttonLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    leftButton.setLayoutParams(buttonLayoutParams);

                    leftButton.setFocusBiggerFloat(1.04f);

                    // Whichever side was given supplies both the text and the listener. For
                    // example, with only setRightButton("OK", l), the left button shows OK and
                    // calls l.
                    String buttonString = mLeftButtonString == null ? mRightButtonString : mLeftButtonString;
                    leftButton.setText(buttonString);

                    OnClickListener onClickListener = mLeftOnClickListener == null ? mRightOnClickListener : mLeftOnClickListener;
                    setBtnOnClickListener(mTCLDialog, leftButton, onClickListener);

                    // Both fields point at the one visible button.
                    mTCLDialog.mLeftButton = leftButton;
                    mTCLDialog.mRightButton = leftButton;
                }

                //最多两个按钮
                if (bntCount == 2) {

                    leftButton.setVisibility(View.VISIBLE);
                    rightButton.setVisibility(View.VISIBLE);

                    leftButton.setText(mLeftButtonString);
                    rightButton.setText(mRightButtonString);
                    // Each button calls its own listener, and a null listener makes that click do
                    // nothing.
                    setBtnOnClickListener(mTCLDialog, leftButton, mLeftOnClickListener);
                    setBtnOnClickListener(mTCLDialog, rightButton, mRightOnClickListener);

                    mTCLDialog.mLeftButton = leftButton;
                    mTCLDialog.mRightButton = rightButton;

                }

            }
            // The content view is set last, so every visibility and layout change is made before
            // the view joins the dialog.
            mTCLDialog.setContentView(view);
            return mTCLDialog;
        }

        /**
         * Wraps the listener so that a click hands over the dialog instead of the view; a null
         * listener is checked at click time.
         */
        private static void setBtnOnClickListener(final Dialog dialog, Button button, final TCLDialog.OnClickListener listener) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog);
                    }
                }
            });
        }

        /**
         * Adds a one-shot pre-draw check, which runs after the text is laid out and getLineCount
         * is known.
         */
        private static void setTextListener(TextView textView) {
            textView.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        public boolean onPreDraw() {
                            // Removing itself on the first call means the check runs only once for
                            // this view.
                            textView.getViewTreeObserver().removeOnPreDrawListener(this);
                            if (textView.getLineCount() > 1) {
                                textView.setGravity(Gravity.LEFT);
                            }
                            // Returning false cancels this drawing pass, and the view is drawn
                            // again on a later pass with its final gravity.
                            return false;
                        }
                    });
        }

    }


    /**
     * Takes effect on the next show().
     */
    public void setNeedShowSound(boolean isNeedShowSound) {
        this.mIsNeedShowSound = isNeedShowSound;
    }



    /**
     * Only one listener is kept: a new one replaces the old, and null stops the forwarding.
     */
    public void setOnWindowFocusChangedListener(OnWindowFocusChangedListener onWindowFocusChangedListener) {
        mOnWindowFocusChangedListener = onWindowFocusChangedListener;
    }

    public interface OnWindowFocusChangedListener{
        public void onWindowFocusChange(boolean hasFocus);
    }


}
