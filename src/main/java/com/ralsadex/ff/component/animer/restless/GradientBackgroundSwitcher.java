/*
 * Cross-fades a view's background between two linear gradients and delays back-to-back color
 * changes. switchTo drops any pending switch and posts only the newest one: immediately the first
 * time, otherwise after one second. handleMessage then puts the previous colors on the from layer
 * and the new colors on the to layer, and starts the transition. Messages are handled on the
 * Looper of the thread that created the switcher.
 */
package com.ralsadex.ff.component.animer.restless;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

public class GradientBackgroundSwitcher extends Handler {
    private static final String TAG = "GradientBackgroundSwitcher";


    private GradientDrawable mFrom;
    private GradientDrawable mTo;
    private TransitionDrawable mTd;
    private int[] mLastColors;
    private static final int START_SWITCH = 1;

    public GradientBackgroundSwitcher(View v) {
        super();
        mFrom = new GradientDrawable();
        mTo = new GradientDrawable();
        // The first layer (mFrom) shows at first, and startTransition fades it into the second
        // (mTo).
        mTd = new TransitionDrawable(new Drawable[]{mFrom, mTo});
        mFrom.setOrientation(GradientDrawable.Orientation.BR_TL);
        mFrom.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        mTo.setOrientation(GradientDrawable.Orientation.BR_TL);
        mTo.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        v.setBackground(mTd);
    }

    public void setOrientation(GradientDrawable.Orientation orientation) {
        mFrom.setOrientation(orientation);
        mTo.setOrientation(orientation);
    }

    public void switchTo(int[] gradientColors, int duration) {
        duration = duration < 0 ? 0 : duration;

        // mLastColors is only set when a message is handled, so calls made before the first switch
        // is processed are all sent without delay.
        boolean isFirstSwitch = mLastColors == null || mLastColors.length == 0;

        //如果已经抛入处理消息;清除掉,只取最新的
        removeMessages(START_SWITCH);
        Message msg = Message.obtain();
        msg.what = START_SWITCH;
        msg.obj = gradientColors;
        msg.arg1 = duration;
        //首次进入不延迟
        sendMessageDelayed(msg, isFirstSwitch ? 0 : 1000);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case START_SWITCH:
                nextGradientColors((int[]) msg.obj);
                // startTransition restarts from the first layer each time. The fade stays
                // continuous only because mFrom was just given the colors that were last shown.
                mTd.startTransition(msg.arg1);
                break;
        }
    }

    private void nextGradientColors(int... colors) {
        if (colors.length <= 0) return;

        if (mLastColors == null || mLastColors.length == 0) {
            // On the first switch both layers get the same colors, so the initial transition shows
            // no visible change.
            mFrom.setColors(colors);
        } else {
            mFrom.setColors(mLastColors);
        }
        mLastColors = colors;

        mTo.setColors(colors);
    }
}
