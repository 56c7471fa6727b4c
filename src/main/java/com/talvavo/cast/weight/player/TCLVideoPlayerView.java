/*
 * Video playback screen built on BasePlayerView. It creates a VideoPlayer, lays out the surface,
 * thumbnail, title and control bar, and passes prepare, completion and error results on to an
 * optional OnPlayerResultUIListener. A play request runs dmr_play, or preVideo, which waits for
 * the surface. prePlayerUI shows the spinner and arms one resize, onPreparedResult stores the
 * duration and starts playback, onVideoSizeChanged fits the surface once, and
 * onVideoRenderingStart sets up the control bar. The title and controls are shown and hidden
 * through handler messages, and each interaction moves the pending hide 3 seconds out.
 */
package com.talvavo.cast.weight.player;

import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.talvavo.cast.R;
import com.talvavo.cast.utils.DateUtils;
import com.talvavo.cast.weight.view.TypefaceDemiLightTextView;
import com.talvavo.magiconnectsdk.core.bean.MediaBean;
import com.talvavo.magiconnectsdk.utils.Logger;
import com.ralsadex.ff.component.utils.common.ScreenUtils;
import com.ralsadex.uicompat.TCLLoading;

/**
 * 播放界面UI
 */
public class TCLVideoPlayerView extends BasePlayerView {

    private String TAG = TCLVideoPlayerView.class.getSimpleName();
    private TCLPlayerControlView tclPlayerControlView;
    private ImageView imageThumbnail;
    private TypefaceDemiLightTextView medianame;
    /**
     * Key-seek steps in seek bar units, which are seconds because the bar's max is the duration
     * divided by 1000. onVideoRenderingStart picks maxSeekPro for media of 60 s or more and
     * minSeekPro otherwise.
     */
    private int minSeekPro = 1;
    private int maxSeekPro = 8;
    private TCLLoading tclLoading;
    Animation controllerLyAnim;
    Animation controllerLyOutAnim;
    private VideoPlayer videoPlayer;
    private SurfaceView surfaceView;
    private SurfaceHolder mSurfaceHolder;
    /**
     * Set by prePlayerUI and cleared by the first onVideoSizeChanged, so the surface is resized
     * once per media item, not on every size report.
     */
    private boolean isVideoSizeChanged = false;
    private PlayerContact.OnPlayerResultUIListener onPlayerResultUIListener;

    public TCLVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public TCLVideoPlayerView setOnPlayerResultUIListener(PlayerContact.OnPlayerResultUIListener onPlayerResultUIListener) {
        this.onPlayerResultUIListener = onPlayerResultUIListener;
        return this;
    }

    /**
     * mediaDuration is in milliseconds, as MediaPlayer.getDuration returns it; the seek bar and
     * the seek step use it divided by 1000.
     */
    private void start(int mediaDuration) {
        this.mediaDuration = mediaDuration;
        videoPlayer.startPlay();
    }

    @Override
    public void initData() {
    }

    @Override
    public BasePlayer initBasePlayer() {
        videoPlayer = new VideoPlayer();
        return videoPlayer;
    }

    @Override
    public int getLayout() {
        return R.layout.view_video_player;
    }

    @Override
    public void initView(View parentView) {
        surfaceView = parentView.findViewById(R.id.player_surface);
        tclPlayerControlView = parentView.findViewById(R.id.player_controlview);
        imageThumbnail = parentView.findViewById(R.id.image_Thumbnail);
        medianame = parentView.findViewById(R.id.medianame);
        mSurfaceHolder = surfaceView.getHolder();
        tclLoading = parentView.findViewById(R.id.tcl_loading);
        controllerLyAnim = AnimationUtils.loadAnimation(mContext, R.anim.title_tip_in);
        controllerLyOutAnim = AnimationUtils.loadAnimation(mContext, R.anim.title_tip_out);
        // Fill-after keeps the title at each animation's end state once it finishes.
        controllerLyOutAnim.setFillAfter(true);
        controllerLyAnim.setFillAfter(true);
    }

    @Override
    public void refreshTimeResult() {
        // Progress is pushed only while the control bar is visible.
        if (tclPlayerControlView.isShowControl()) {
            tclPlayerControlView.setCurrProgress(currTime);
        }
    }

    @Override
    public void handleEvent(Message msg) {
        switch (msg.what) {
            case WHAT_DISMISSCONTROLANDTITLE:
                disMissTitle();
                disMissControl();
                break;
            case WHAT_SHOWCONTROLANDTITLE:
                showControl();
                showTitle();
                break;
        }
    }

    @Override
    public long getMediaDuration() {
        return mediaDuration;
    }

    @Override
    public void dmr_play(MediaBean mediaBean) {
        // Progress, player and thumbnail size are reset before the new item. The current holder is
        // used directly instead of waiting for surfaceCreated as preVideo does.
        currTime = 0;
        currMediaBean = mediaBean;
        videoPlayer.resetPlayer();
        resetUI();
        prePlayerUI(mediaBean);
        startPlayer(mediaBean, mSurfaceHolder);
    }

    private void resetUI() {
        // Stretches the thumbnail to the full screen size so the placeholder covers the view until
        // rendering starts.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) imageThumbnail.getLayoutParams();
        lp.width = ScreenUtils.getScreenWidth();
        lp.height = ScreenUtils.getScreenHeight();
        imageThumbnail.setLayoutParams(lp);
    }

    public void disMissTitle() {
        // Checking visibility first means the out animation plays only when the title actually
        // goes from shown to hidden; showTitle mirrors this.
        if (medianame.getVisibility() == View.VISIBLE) {
            medianame.startAnimation(controllerLyOutAnim);
            medianame.setVisibility(View.INVISIBLE);
        }
    }

    public void showTitle() {
        if (medianame.getVisibility() != View.VISIBLE) {
            medianame.setVisibility(View.VISIBLE);
            medianame.startAnimation(controllerLyAnim);
        }
    }

    public void showControl() {
        tclPlayerControlView.showControl();
    }

    public void disMissControl() {
        tclPlayerControlView.disMissControl();
    }

    public void sendseekHandle() {
        // Commits the position that sendKey2Seek moved the bar to, in seconds of bar progress.
        sendHander2Seek(tclPlayerControlView.getPlaySeekBar().getProgress());
    }

    @Override
    public void destroy() {
        super.destroy();
        tclPlayerControlView.setCurrProgress(0);
        currTime = 0;
    }

    @Override
    public void showWaitDialog() {
        // Both spinner methods guard against null and change visibility only when it differs.
        if (tclLoading != null) {
            if (tclLoading.getVisibility() != View.VISIBLE) tclLoading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void disMissWaitDialog() {
        if (tclLoading != null) {
            if (tclLoading.getVisibility() == View.VISIBLE) tclLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Sizes the surface from the video's dimensions so the picture is not stretched; the result is
     * centered by the 0.5 biases below.
     */
    public void changeVideoSize(MediaPlayer mediaPlayer) {
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        // 根据视频的属性调整其显示的尺寸，以保证视频不变形。
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;

        // Short screen side over long side in either orientation, for example 1080 / 1920 =
        // 0.5625.
        float devicePercent = 0;
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            devicePercent = (float) screenWidth / (float) screenHeight;
        } else {
            //横屏
            devicePercent = (float) screenHeight / (float) screenWidth;
        }
        // Wide video fills the screen along one axis. On 1920x1080 a 1280x720 video has ratio
        // 0.5625, not above 0.5625, so the height becomes 1920 * 0.5625 = 1080. A 640x480 video
        // has ratio 0.75, so the width becomes 1080 / 0.75 = 1440.
        if (videoWidth > videoHeight) {
            // 按视频自身的宽高比，在屏幕内尽量铺满
            float videoRatio = (float) videoHeight / (float) videoWidth;
            if (videoRatio > (float) screenHeight / (float) screenWidth) {
                screenWidth = (int) (screenHeight / videoRatio);
            } else {
                screenHeight = (int) (screenWidth * videoRatio);
            }
        } else {// 竖屏录制视频按照视频size显示
            // Tall or square video. On a landscape screen the width is scaled from the full
            // height, so 720x1280 on 1920x1080 gives 1080 * 720 / 1280 = 607. On a portrait screen
            // the width is kept unless the two ratios differ by 0.3 or more.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                //竖屏
                float videoPercent = (float) videoWidth / (float) screenHeight;
                float differenceValue = Math.abs(videoPercent - devicePercent);
                Log.e(TAG, "devicePercent=" + devicePercent);
                Log.e(TAG, "videoPercent=" + videoPercent);
                Log.e(TAG, "differenceValue=" + differenceValue);
                // Portrait 1080x1920 with a 720x1280 video gives 720 / 1920 = 0.375 against
                // 0.5625. The difference of 0.1875 is under 0.3, so the width stays 1080.
                if (!(differenceValue < 0.3d)) {
                    screenWidth = (int) ((float) videoWidth / devicePercent);
                }
            } else {
                //横屏
                screenWidth = (int) (screenHeight * (float) videoWidth / (float) videoHeight);
            }
        }

        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) surfaceView.getLayoutParams();
        lp.width = screenWidth;
        lp.height = screenHeight;
        lp.verticalBias = 0.5f;
        lp.horizontalBias = 0.5f;
        surfaceView.setLayoutParams(lp);
    }

    /**
     * Moves the bar only, by currSeekPro (progress 100 with step 8 gives 92 or 108). Playback is
     * paused and any pending hide is cancelled; the real seek waits for sendseekHandle.
     */
    public void sendKey2Seek(boolean isReverse) {
        if (handler.hasMessages(WHAT_DISMISSCONTROLANDTITLE)) {
            handler.removeMessages(WHAT_DISMISSCONTROLANDTITLE);
        }
        pausePlay();
        if (!tclPlayerControlView.isShowControl()) {
            handler.sendEmptyMessage(WHAT_SHOWCONTROLANDTITLE);
        }
        int currTime = tclPlayerControlView.getPlaySeekBar().getProgress();
        if (isReverse)
            tclPlayerControlView.setCurrProgress(currTime - currSeekPro);
        else {
            tclPlayerControlView.setCurrProgress(currTime + currSeekPro);
        }
    }

    @Override
    public void onPreparedResult(MediaPlayer mp) {
        Logger.d(TAG, "onPreparedResult");
        disMissWaitDialog();
        // getCurrentPosition is in milliseconds; currTime is kept in seconds.
        currTime = (mp.getCurrentPosition() / 1000);
        start(mp.getDuration());
        if (onPlayerResultUIListener != null) {
            onPlayerResultUIListener.onPreparedResultUI(mp);
        }
    }

    @Override
    public void onCompletionResult(MediaPlayer mp) {
        if (onPlayerResultUIListener != null) {
            onPlayerResultUIListener.onCompletionResultUI(mp);
        }
    }

    @Override
    public void sendHander2PlayerStatus() {
        // Runs before the base handling. While playing, the controls are kept up and the status is
        // set false. Otherwise the status is set true and a hide is scheduled in 3 s.
        if (isPlaying()) {
            if (handler.hasMessages(WHAT_DISMISSCONTROLANDTITLE)) {
                handler.removeMessages(WHAT_DISMISSCONTROLANDTITLE);
            }
            if (!tclPlayerControlView.isShowControl() && !handler.hasMessages(WHAT_SHOWCONTROLANDTITLE)) {
                handler.sendEmptyMessage(WHAT_SHOWCONTROLANDTITLE);
            }
            tclPlayerControlView.setCurrProgress(currTime).setPlayerStatus(false);
        } else {
            if (handler.hasMessages(WHAT_DISMISSCONTROLANDTITLE)) {
                handler.removeMessages(WHAT_DISMISSCONTROLANDTITLE);
            }
            tclPlayerControlView.setPlayerStatus(true);
            handler.sendEmptyMessageDelayed(WHAT_DISMISSCONTROLANDTITLE, 3000L);
        }
        super.sendHander2PlayerStatus();
    }

    private void prePlayerUI(MediaBean mediaBean) {
        showWaitDialog();
        isVideoSizeChanged = true;
        // The thumbnail is shown only when mGenre is non-empty and contains "http", and Glide
        // loads it as an image address.
        if (!TextUtils.isEmpty(mediaBean.mGenre)) {
            if (mediaBean.mGenre.contains("http")) {
                imageThumbnail.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(mediaBean.mGenre).into(imageThumbnail);
            }
        }
    }

    public TCLVideoPlayerView preVideo(MediaBean mediaBean) {
        prePlayerUI(mediaBean);
        // A new callback is added on every call; playback starts only once the surface reports it
        // was created.
        mSurfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                //这里是表面创建完成的回调
                startPlayer(mediaBean, mSurfaceHolder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });
        return this;
    }

    @Override
    public void onSeekCompleteResult(MediaPlayer mp) {
        // Resets the 3 s auto-hide so the controls stay up briefly after each completed seek.
        tclPlayerControlView.setPlayerStatus(true);
        if (handler.hasMessages(WHAT_DISMISSCONTROLANDTITLE)) {
            handler.removeMessages(WHAT_DISMISSCONTROLANDTITLE);
        }
        handler.sendEmptyMessageDelayed(WHAT_DISMISSCONTROLANDTITLE, 3000L);
        seekComplete();
    }

    @Override
    public void onBufferingUpdateResult(MediaPlayer mp, int percent) {

    }

    @Override
    public void onErrorPlayResult(MediaPlayer mp) {
        if (onPlayerResultUIListener != null) {
            onPlayerResultUIListener.onErrorPlayResultUI(mp);
        }
    }

    @Override
    public void onBufferingStart() {
        showWaitDialog();
    }

    @Override
    public void onBufferingEnd() {
        disMissWaitDialog();
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // Only the first size report after prePlayerUI resizes the surface.
        if (isVideoSizeChanged) {
            isVideoSizeChanged = false;
            changeVideoSize(mp);
        }
    }

    @Override
    public void onVideoRenderingStart() {
        if (!tclPlayerControlView.isShowControl()) tclPlayerControlView.showControl();
        // Step choice, for example: 90 000 ms gives 90 s, which is at least 60, so the step is 8;
        // 30 000 ms gives a step of 1.
        if (mediaDuration / 1000 >= 60) {
            currSeekPro = maxSeekPro;
        } else {
            currSeekPro = minSeekPro;
        }

        if (imageThumbnail.getVisibility() == View.VISIBLE) {
            imageThumbnail.setVisibility(View.GONE);
        }
        // A null name shows as empty text.
        medianame.setText((currMediaBean.mName != null ? currMediaBean.mName : ""));
        if (medianame.getVisibility() != View.VISIBLE) {
            showTitle();
        }
        if (handler.hasMessages(WHAT_DISMISSCONTROLANDTITLE)) {
            handler.removeMessages(WHAT_DISMISSCONTROLANDTITLE);
        }
        handler.sendEmptyMessageDelayed(WHAT_DISMISSCONTROLANDTITLE, 3000L);
        // The bar counts in whole seconds and starts at 0; the end label is formatted from the
        // millisecond duration.
        tclPlayerControlView.setMaxprogress((int) (mediaDuration / 1000))
                .setCurrProgress(0)
                .setPlayerStatus(true)
                .setEndTime(DateUtils.stringForTime(mediaDuration));
        refreshTime(false, "3");
    }
}
