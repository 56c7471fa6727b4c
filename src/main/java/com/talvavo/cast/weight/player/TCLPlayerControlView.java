/*
 * A playback control bar made of a seek bar in seconds, an end-time label, a play/pause status
 * image and a floating time label. Callers set it up through chainable setters after preparation.
 * Every progress change, whether from the user or from setProgress, rewrites the floating label
 * and moves it above the thumb. showControl and disMissControl slide the bar in or out and switch
 * its visibility together with the floating label.
 */
package com.talvavo.cast.weight.player;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvavo.cast.R;
import com.talvavo.cast.utils.DateUtils;
import com.talvavo.cast.weight.view.TypefaceDemiLightTextView;

public class TCLPlayerControlView extends ConstraintLayout {
    private TypefaceDemiLightTextView endTvView;
    private TypefaceDemiLightTextView playerSelectTime; // 拖动时 播放时间提示
    private ImageView playerImageStatus; // 播放和暂停状态
    private SeekBar playSeekBar;
    private Context mContext;

    public TCLPlayerControlView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public TCLPlayerControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    private void initView() {
        View view = inflate(mContext, R.layout.view_player_control, this);

        playSeekBar = view.findViewById(R.id.player_seekbar);
        playerImageStatus = view.findViewById(R.id.player_image_status);
        endTvView = view.findViewById(R.id.tv_player_endTime);
        playerSelectTime = view.findViewById(R.id.player_select_time);


        controllerLyAnim = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_vertical_controllerly);
        controllerLyOutAnim = AnimationUtils.loadAnimation(mContext, R.anim.slide_out_vertical_controllerly);
        // Fill-after keeps the last animation frame, so the bar stays slid in or out once the
        // animation ends.
        controllerLyOutAnim.setFillAfter(true);
        controllerLyAnim.setFillAfter(true);

        controllerLyAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });

        playSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int pos, boolean fromUser) {
                if (playerSelectTime.getVisibility() != View.VISIBLE) {
                    playerSelectTime.setVisibility(View.VISIBLE);
                }
                // Progress is in seconds and is scaled to milliseconds for formatting, for example
                // 125 becomes 125000.
                String timeString = DateUtils.stringForTime(playSeekBar.getProgress() * 1000);
                playerSelectTime.setText(timeString);
                // The label width comes from the last layout pass, so it is 0 until the label has
                // been measured.
                float textWidth = playerSelectTime.getWidth();
                int thumbPos = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
                int width = seekBar.getThumb().getIntrinsicWidth();

                // The travel distance is the padded track width minus the thumb width plus twice
                // the thumb offset.
                thumbPos = thumbPos - width + seekBar.getThumbOffset() * 2;
                float scale = 0;

                int min = 0;
                // SeekBar.getMin only exists from API 26, so on older releases the minimum stays
                // 0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    min = seekBar.getMin();
                }
                int max = seekBar.getMax() - min;

                // The max > 0 guard avoids dividing by zero; with an empty range the scale stays 0
                // and the label sits at the start.
                if (max > 0) {
                    scale = (seekBar.getProgress() - min) / (float) (max);
                }
                // Adding 0.5 before the int cast rounds to the nearest pixel. For example, min 0,
                // max 200 and progress 50 give a scale of 0.25, and a 400 px travel gives 100.5,
                // which becomes 100.
                thumbPos = (int) ((thumbPos * scale) + 0.5f);
                // The label is centred by subtracting half its width from the thumb position,
                // relative to the seek bar's left edge.
                playerSelectTime.setX(seekBar.getLeft() + thumbPos - (textWidth / 2) + width);
            }
        });
    }

    /**
     * The maximum is in seconds, matching the progress values set by the player views.
     */
    public TCLPlayerControlView setMaxprogress(int max) {
        playSeekBar.setMax(max);
        return this;
    }

    public TCLPlayerControlView  setCurrProgress(int pro) {
        playSeekBar.setProgress(pro);
        return this;
    }

    /**
     * An empty time is ignored, so the previous end-time text stays.
     */
    public TCLPlayerControlView setEndTime(String time) {
        if (!TextUtils.isEmpty(time)) {
            endTvView.setText(time);
        }
        return this;
    }

    /**
     * The play or pause state is shown through the image's selected state.
     */
    public TCLPlayerControlView  setPlayerStatus(boolean isPlaying) {
        playerImageStatus.setSelected(isPlaying);
        return this;
    }

    Animation controllerLyAnim;
    Animation controllerLyOutAnim;

    /**
     * The slide-out animation starts before the view goes INVISIBLE, and fill-after holds its
     * final frame.
     */
    public void disMissControl() {
        startAnimation(controllerLyOutAnim);
        setVisibility(INVISIBLE);
        playerSelectTime.setVisibility(INVISIBLE);
    }

    public void showControl() {
        startAnimation(controllerLyAnim);
        setVisibility(VISIBLE);
        playerSelectTime.setVisibility(VISIBLE);
    }

    public boolean isShowControl() {
        return getVisibility() == View.VISIBLE;
    }

    public SeekBar getPlaySeekBar() {
        return playSeekBar;
    }

    public void dismissPlayerSelectTime() {
        playerSelectTime.setVisibility(INVISIBLE);
    }
}
