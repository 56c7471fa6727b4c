/*
 * Shows a cast video in TCLVideoPlayerView and reports the play state as the strings "PLAYING",
 * "PAUSED_PLAYBACK" or "STOPPED" through sendPlayStatus. D-pad keys and the phone* callbacks are
 * passed on to the view's seek and play-toggle methods. onCreate takes the "mediaBean" extra and
 * starts it with preVideo; onNewIntent plays a new bean in the same view with dmr_play. onStop
 * reports STOPPED, destroys the view and finishes, so the activity does not outlive being
 * backgrounded.
 */
package com.talvavo.cast.ui.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.talvavo.cast.R;
import com.talvavo.cast.utils.ToastManager;
import com.talvavo.cast.weight.player.PlayerContact;
import com.talvavo.cast.weight.player.TCLVideoPlayerView;
import com.talvavo.magiconnectsdk.core.bean.MediaBean;
import com.talvavo.magiconnectsdk.utils.Logger;

import java.util.ArrayList;

import me.jessyan.autosize.AutoSize;

public class TCLVideoPlayerActivity extends BaseMcActivity implements PlayerContact.OnPlayerResultUIListener {
    String TAG = TCLVideoPlayerActivity.class.getSimpleName();

    private TCLVideoPlayerView tclVideoPlayerView;

    private MediaBean mediaBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tclplayer);
        AutoSize.initCompatMultiProcess(this);
        initService();
        tclVideoPlayerView = findViewById(R.id.video_player);
        // Without extras or a bean the activity closes before any playback starts.
        if (getIntent() == null || getIntent().getExtras() == null) {
            finish();
            return;
        }
        mediaBean = getIntent().getExtras().getParcelable("mediaBean");
        if (mediaBean == null) {
            Logger.d("mediaBean", " mediaBean === null");
            finish();
            return;
        }

        Logger.d("mediaBean", "" + mediaBean.mSongsterName);
        initData();
    }

    private void initData() {
        Log.d(TAG, "视频开始加载");
        // The listener is set before preVideo, so the prepare, error and completion callbacks
        // reach this activity.
        tclVideoPlayerView.setOnPlayerResultUIListener(this).preVideo(mediaBean);
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.d(TAG, "onStop");
        // Stopping always ends the session, and finishing after completion or an error also comes
        // through here, so STOPPED is reported once the activity stops.
        killTclPlayer();
    }

    public void killTclPlayer() {
        Logger.d(TAG, "killTclPlayer");
        sendPlayStatus("STOPPED");
        tclVideoPlayerView.destroy();
        finish();
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:

                    tclVideoPlayerView.sendKey2Seek(false);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    tclVideoPlayerView.sendKey2Seek(true);
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    // The status is chosen from the state before the toggle: if it is playing now,
                    // it reports PAUSED_PLAYBACK and then pauses.
                    if (tclVideoPlayerView.isPlaying()) {
                        sendPlayStatus("PAUSED_PLAYBACK");
                    } else {
                        sendPlayStatus("PLAYING");
                    }
                    tclVideoPlayerView.sendHander2PlayerStatus();
                    // Returns true to consume the center key, so super never sees it.
                    return  true;

                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:

                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // The seek is applied on key release, after the key-down presses have set its
            // direction.
            tclVideoPlayerView.sendseekHandle();

        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e(TAG, "onNewIntent");
        setIntent(intent);
        // Reads the same extras bundle that onCreate reads with getExtras().getParcelable.
        mediaBean = getIntent().getParcelableExtra("mediaBean");
        if (mediaBean == null) {
            Log.e(TAG, "onNewIntent mediaBean 为空");
            finish();
            return;
        }
        if (tclVideoPlayerView != null) {
            tclVideoPlayerView.dmr_play(mediaBean);
        }
    }

    @Override
    public void onPreparedResultUI(MediaPlayer mp) {
        sendPlayStatus("PLAYING");
    }

    @Override
    public void onErrorPlayResultUI(MediaPlayer mp) {
        // On a playback error: toast, report STOPPED, then finish.
        ToastManager.getInstance().toast(this, getString(R.string.media_interrupt));
        sendPlayStatus("STOPPED");
        finish();
    }

    @Override
    public void onCompletionResultUI(MediaPlayer mp) {
        finish();
    }

    @Override
    public void phoneStop() {
        finish();
    }

    @Override
    public void phonePause() {
        Logger.d(TAG, "phonePause  ");
        // This uses the same toggle message as the center key, so it pauses only if the view is
        // playing at that moment.
        tclVideoPlayerView.sendHander2PlayerStatus();
        sendPlayStatus("PAUSED_PLAYBACK");

    }

    @Override
    public void phonePauseToResume() {
        Logger.d(TAG, "phonePause  ");
        tclVideoPlayerView.sendHander2PlayerStatus();
        sendPlayStatus("PLAYING");


    }

    @Override
    public void phoneSeek(long target) {
        // The phone sends milliseconds and the view expects seconds: 90500 becomes 90.
        tclVideoPlayerView.sendHander2Seek(target / 1000);
    }


    @Override
    public long phoneGetMediaDuration() {
        return tclVideoPlayerView.getMediaDuration();
    }

    @Override
    public long phoneGetCurPlayPosition() {
        return tclVideoPlayerView.getCurrPosTime();
    }

    @Override
    public void phoneScale(float scale, float centerX, float centerY) {

    }

    @Override
    public void phoneMove(float dx, float dy) {

    }

    @Override
    public void phoneRotate(int direction) {

    }

    @Override
    public void phoneProList(ArrayList<String> urlList) {

    }


}
