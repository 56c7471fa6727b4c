/*
 * Plays an HLS stream (MIME type application/x-mpegURL) taken from the "mediaBean" parcelable in
 * the launching intent, using an ExoPlayer shown in a PlayerView, with a D-pad driven control bar
 * and a media title. initData reads and checks the bean and resets the UI, then prePlayer builds a
 * fresh player and attaches listeners. Player state changes post messages to a Handler, which
 * refreshes the seek bar each second, does the one-time setup on the first ready state and hides
 * the controls after 5 seconds. Left and right key presses pause playback and move the seek bar in
 * 8-second steps; releasing the key posts VIDEO_SEEK, which seeks the player to the bar's
 * position.
 */
package com.talvavo.cast.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.Log;
import com.talvavo.cast.R;
import com.talvavo.cast.utils.DateUtils;
import com.talvavo.cast.utils.ToastManager;
import com.talvavo.cast.weight.player.TCLPlayerControlView;
import com.talvavo.cast.weight.view.TypefaceDemiLightTextView;
import com.talvavo.magiconnectsdk.core.bean.MediaBean;
import com.talvavo.magiconnectsdk.utils.Logger;
import com.ralsadex.uicompat.TCLLoading;
import com.ralsadex.uicompat.TCLToast;

import java.io.IOException;

import me.jessyan.autosize.AutoSize;

public class TCLM3U8PlayerActivity extends Activity {

    private PlayerView emVideoView;
    private SimpleExoPlayer mPlayer;


    private TypefaceDemiLightTextView medianame;
    private TCLPlayerControlView tclPlayerControlView;

    private MediaBean mediaBean;

    /**
     * Handler message codes. REFRESH_TIME re-posts itself every 1000 ms while playing, and
     * DISSCONTROL is always posted with a 5000 ms delay to auto-hide the controls.
     */
    private final int REFRESH_TIME = 1001, VIDEO_PREPARER = 1002, VIDEO_SEEK = 1003, SHOWCONTROL = 1004, DISSCONTROL = 1005;
    /**
     * isLoading is true while the player buffers, and during that time every key except BACK is
     * swallowed. isPreparerFirst makes the first-ready setup run once per media item; initData
     * sets it back to true.
     */
    private boolean isLoading = false,isPreparerFirst = true;

    private TCLLoading tclLoading;

    /**
     * Duration in milliseconds, read on the first ready state; seekProgress divides it by 1000 to
     * clamp the seek bar's progress, which is kept in seconds.
     */
    private long videoTotalTime;
    private long currentPosition;

    private SeekBar seekBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tc__m3_u8_player);
        emVideoView = findViewById(R.id.exo_player);
        AutoSize.initCompatMultiProcess(this);
        medianame = findViewById(R.id.medianame);
        tclLoading = findViewById(R.id.tcl_loading);
        tclPlayerControlView = findViewById(R.id.player_controlview);
        // The seek bar's progress, in seconds, is the position that VIDEO_SEEK later hands to the
        // player.
        seekBar = tclPlayerControlView.getPlaySeekBar();
        // Must run before prePlayer, which reads the mediaBean that initData sets.
        initData();
        // ZOOM fills the view and keeps the aspect ratio by cropping the edges.
        emVideoView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        emVideoView.setAspectRatioListener(new AspectRatioFrameLayout.AspectRatioListener() {
            @Override
            public void onAspectRatioUpdated(float targetAspectRatio, float naturalAspectRatio, boolean aspectRatioMismatch) {
                Log.d("TAG", "targetAspectRatio = " + targetAspectRatio + " naturalAspectRatio = " + naturalAspectRatio + " aspectRatioMismatch = " + aspectRatioMismatch);
            }
        });
        controllerLyAnim = AnimationUtils.loadAnimation(this, R.anim.title_tip_in);
        controllerLyOutAnim = AnimationUtils.loadAnimation(this, R.anim.title_tip_out);
        // Fill-after keeps the title at the end state of the in/out animation instead of snapping
        // back.
        controllerLyOutAnim.setFillAfter(true);
        controllerLyAnim.setFillAfter(true);
        prePlayer();
    }



    /**
     * Builds a new player every time it is called, so a caller that already holds a player must
     * release it first, as onNewIntent does. Without a path it shows a toast and finishes.
     */
    private void prePlayer() {
        mPlayer = new SimpleExoPlayer.Builder(this).build();
        emVideoView.setPlayer(mPlayer);
        if (mediaBean != null && mediaBean.mPath != null) {
            // The explicit MIME type makes ExoPlayer load the URI as HLS whatever its extension.
            MediaItem mediaItem = new MediaItem.Builder().setUri(Uri.parse(mediaBean.mPath)).setMimeType("application/x-mpegURL").build();
            mPlayer.setMediaItem(mediaItem);
            mPlayer.prepare();
            mPlayer.setPlayWhenReady(true);
            mPlayer.setShuffleModeEnabled(true);//随机播放
            mPlayer.addAnalyticsListener(new AnalyticsListener() {
                @Override
                public void onLoadError(EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
                    Log.d("TAG", "onLoadError: error = " + error.toString() + " error msg " + error.getMessage());
                }

                @Override
                public void onVideoSizeChanged(EventTime eventTime, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                    Log.d("TAG", "width = " + width + " height = " + height);
                }

                @Override
                public void onSeekStarted(EventTime eventTime) {
                    Log.d("TAG", "onSeekStarted");
                }
            });
            mPlayer.addListener(new Player.EventListener() {

                @Override
                public void onPlaybackStateChanged(int state) {
                    Log.d("TAG", "onPlaybackStateChanged: state = " + state);
                    // Buffering shows the spinner and stops the one-second refresh loop, so the
                    // bar does not move while data loads.
                    if (Player.STATE_BUFFERING == state) {//loaing
                        isLoading = true;
                        tclLoading.setVisibility(View.VISIBLE);
                        handler.removeMessages(REFRESH_TIME);
                    } else if (Player.STATE_READY == state) {
                        isLoading = false;
                        if (handler.hasMessages(DISSCONTROL)) {
                            handler.removeMessages(DISSCONTROL);
                        }

                        if (tclPlayerControlView.isShowControl()) {
                            handler.sendEmptyMessageDelayed(DISSCONTROL, 5000);
                        }

                        if (handler.hasMessages(VIDEO_PREPARER)) {
                            handler.removeMessages(VIDEO_PREPARER);
                        }
                        handler.sendEmptyMessage(VIDEO_PREPARER);//发送准备好了的消息

                    } else if (state == Player.STATE_ENDED) {//播放结束了
                        finish();
                    } else if (state == Player.STATE_IDLE && mPlayer.getPlayerError() != null) {//播放器因出错闲置
                        ToastManager.getInstance().toast(TCLM3U8PlayerActivity.this, getString(R.string.media_interrupt));
                    }
                }

                @Override
                public void onIsPlayingChanged(boolean isPlaying) {
                    Log.d("TAG", "onIsPlayingChanged: isPlaying = " + isPlaying);
                }

                @Override
                public void onIsLoadingChanged(boolean isLoading) {
                    Log.d("TAG", "onIsLoadingChanged: isLoading  = " + isLoading);
                }

                @Override
                public void onMediaItemTransition(@Nullable MediaItem mediaItem, int reason) {
                    Log.d("TAG", "onMediaItemTransition: reason = " + reason + "mediaItem = " + mediaItem.mediaId);
                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    Log.d("TAG", "onPlayerError: e = " + error.toString());
                    TCLToast.makeText(TCLM3U8PlayerActivity.this, getString(R.string.media_interrupt), Toast.LENGTH_LONG).show();
                    finish();
                }
            });
        } else {
            TCLToast.makeText(this, getString(R.string.media_interrupt), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that initData reads the new extras rather than the ones
        // from launch.
        setIntent(intent);
        seekBar.setProgress(0);
        initData();
        if (mediaBean != null && mediaBean.mPath != null && !TextUtils.isEmpty(mediaBean.mPath)) {
            // The old player is released before prePlayer builds its replacement, so its decoders
            // and listeners are not left running.
            mPlayer.release();
            prePlayer();
        } else {
            TCLToast.makeText(this, getString(R.string.media_interrupt), Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Reads and checks the bean and resets the title and seek bar. On missing extras, bean or path
     * it shows a toast and calls finish, but callers still go on after it returns.
     */
    private void initData() {
        isPreparerFirst = true;
        if (getIntent() != null && getIntent().getExtras() != null) {
            mediaBean = getIntent().getExtras().getParcelable("mediaBean");

            if (mediaBean == null) {
                TCLToast.makeText(this, getString(R.string.media_interrupt), Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            if (mediaBean != null && (mediaBean.mPath == null || TextUtils.isEmpty(mediaBean.mPath))) {
                TCLToast.makeText(this, getString(R.string.media_interrupt), Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            if (!TextUtils.isEmpty(mediaBean.mName)) {
                medianame.setText(mediaBean.mName);
            }
            disMissTitle();
            tclPlayerControlView.setEndTime("00:00");

            seekBar.setProgress(0);

            Logger.d("TAG", " tclPlayer" + tclPlayerControlView.isShowControl());
            if (tclPlayerControlView.isShowControl()) {
                tclPlayerControlView.disMissControl();
            } else {
                tclPlayerControlView.dismissPlayerSelectTime();
            }
        } else {
            TCLToast.makeText(this, getString(R.string.media_interrupt), Toast.LENGTH_LONG).show();
            finish();
        }
    }


    /**
     * Keeps at most one REFRESH_TIME queued. true waits 1000 ms, which is the repeating tick;
     * false fires at once, which is used after ready or resume.
     */
    private void refreshTime(boolean continuable) {
        if (handler.hasMessages(REFRESH_TIME)) {
            handler.removeMessages(REFRESH_TIME);
        }

        if (continuable) {
            handler.sendEmptyMessageDelayed(REFRESH_TIME, 1000);
        } else {
            handler.sendEmptyMessage(REFRESH_TIME);
        }

    }

    /**
     * Created on the main thread during construction, so messages run on the UI thread. It holds
     * the activity, which is why onDestroy clears its queue.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_TIME:
                    // The position is in milliseconds and the bar in seconds: 65400 ms becomes
                    // progress 65.
                    currentPosition = mPlayer.getCurrentPosition();
                    if (tclPlayerControlView.isShowControl()) {
                        seekBar.setProgress((int) (currentPosition / 1000));
                    }
                    refreshTime(true);
                    break;
                // Every ready state hides the spinner, resumes if paused and restarts the refresh
                // loop. Only the first one per item reads the duration, shows the title and
                // filled-in controls, and schedules the hide.
                case VIDEO_PREPARER://准备好了
                    tclLoading.setVisibility(View.INVISIBLE);
                    if(isPreparerFirst){
                        videoTotalTime = mPlayer.getDuration();
                        isPreparerFirst = false;
                        seekBar.setMax((int) videoTotalTime);
                        showTitle();
                        if(!tclPlayerControlView.isShowControl()){
                            tclPlayerControlView.showControl();
                        }
                        showControl();
                        if (tclPlayerControlView.isShowControl()) {
                            tclPlayerControlView.setCurrProgress(0)
                                    .setMaxprogress((int)(videoTotalTime / 1000))
                                    .setPlayerStatus(true)
                                    .setEndTime(DateUtils.stringForTime(videoTotalTime));
                        }
                        if (handler.hasMessages(DISSCONTROL)) {
                            handler.removeMessages(DISSCONTROL);
                        }
                        handler.sendEmptyMessageDelayed(DISSCONTROL, 5000);
                    }
                    // After a D-pad seek the player is paused; once it is ready again, this
                    // resumes playback. A seek made while paused therefore ends in playing.
                    if (!mPlayer.isPlaying()) {
                        pause2ResumePlay();
                    }
                    refreshTime(false);
                    break;
                case VIDEO_SEEK:
                    // Seconds back to milliseconds: progress 73 seeks to 73000 ms.
                    mPlayer.seekTo(seekBar.getProgress() * 1000);
                    break;
                case SHOWCONTROL:
                    showControl();
                    break;
                case DISSCONTROL:
                    disControl();
                    break;

            }
        }
    };

    /**
     * Runs on key-down. Key repeats while a key is held step the bar 8 seconds each, while the
     * player stays paused. Center toggles play and pause. Every event is still passed on to super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isLoading && event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
                return true;
            }
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    pausePlay();
                    seekProgress(false);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    pausePlay();
                    seekProgress(true);
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    if (!mPlayer.isPlaying()) {
                        pause2ResumePlay();
                    } else {
                        pausePlay();
                    }
                    break;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key-up is ignored while buffering too, so no seek is queued until the player is ready.
        if (isLoading && keyCode != KeyEvent.KEYCODE_BACK) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // The player seeks only once, when the key is released, to where the bar ended up
            // after all the key-down steps.
            handler.sendEmptyMessage(VIDEO_SEEK);

        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mPlayer != null) {
            // stop leaves the player idle; onRestart calls prepare so it loads the media again
            // when the activity comes back.
            mPlayer.stop();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mPlayer != null) {
            mPlayer.prepare();
        }
    }

    /**
     * 暂停播放
     */
    private void pausePlay() {
        // Stops the refresh loop so it cannot overwrite the bar while the user moves it. Cancels
        // any pending show or hide, shows the controls if they are hidden, and schedules no hide,
        // so the controls stay up while paused.
        tclPlayerControlView.setPlayerStatus(false);
        mPlayer.setPlayWhenReady(false);
        handler.removeMessages(REFRESH_TIME);
        if (handler.hasMessages(SHOWCONTROL)) {
            handler.removeMessages(SHOWCONTROL);
        }
        if (handler.hasMessages(DISSCONTROL)) {
            handler.removeMessages(DISSCONTROL);
        }
        if (!tclPlayerControlView.isShowControl()) {
            handler.sendEmptyMessage(SHOWCONTROL);
        }
    }

    /**
     * 暂停之后恢复播放
     */
    private void pause2ResumePlay() {
        // Restarts the progress loop at once and, if the controls are visible, schedules them to
        // hide after 5 s.
        tclPlayerControlView.setPlayerStatus(true);
        mPlayer.setPlayWhenReady(true);
        refreshTime(false);
        if (handler.hasMessages(DISSCONTROL)) {
            handler.removeMessages(DISSCONTROL);
        }
        if (tclPlayerControlView.isShowControl()) {
            handler.sendEmptyMessageDelayed(DISSCONTROL, 5000);
        }
    }

    /**
     * 快进快退
     *
     * @param status true 快退，false 快进
     */
    private void seekProgress(boolean status) {
        // Steps are in seconds and clamped to the range 0 to duration/1000. With a 120000 ms
        // video, progress 118 moving forward gives 126, which becomes 120; progress 5 moving back
        // gives -3, which becomes 0.
        int currentProgress = seekBar.getProgress();
        if (status) {
            currentProgress = currentProgress - 8;
        } else {
            currentProgress = currentProgress + 8;
        }
        if (currentProgress < 0) {
            currentProgress = 0;
        }
        if (currentProgress > videoTotalTime / 1000) {

            currentProgress = (int) (videoTotalTime / 1000);
        }
        seekBar.setProgress(currentProgress);


    }

    /**
     * Cancels a pending hide and syncs the bar to the player's position before it shows. It does
     * not schedule a new hide; callers decide that.
     */
    private void showControl() {
        if (handler.hasMessages(DISSCONTROL)) {
            handler.removeMessages(DISSCONTROL);
        }
        tclPlayerControlView.showControl();
        currentPosition = mPlayer.getCurrentPosition();
        seekBar.setProgress((int) (currentPosition / 1000));
        showTitle();
    }

    private void disControl() {
        tclPlayerControlView.disMissControl();
        disMissTitle();
    }


    private Animation controllerLyAnim;
    private Animation controllerLyOutAnim;

    /**
     * The visibility check keeps the out-animation from replaying when the title is already
     * hidden.
     */
    public void disMissTitle() {
        if (medianame.getVisibility() == View.VISIBLE) {
            medianame.startAnimation(controllerLyOutAnim);
            medianame.setVisibility(View.GONE);
        }
    }

    public void showTitle() {
        // The animation only plays when the title was actually hidden.
        if (medianame.getVisibility() != View.VISIBLE) {
            medianame.setVisibility(View.VISIBLE);
            medianame.startAnimation(controllerLyAnim);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(seekBar != null){
            seekBar.setProgress(0);
        }
        // Clears all queued messages before the player is released, so no pending refresh or seek
        // reaches a released player.
        handler.removeCallbacksAndMessages(null);
        if (mPlayer != null) {
            mPlayer.release();
        }
    }


}
