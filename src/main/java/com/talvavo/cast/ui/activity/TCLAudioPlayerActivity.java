/*
 * Audio player for a cast playlist. It binds McService through initService, plays the intent's
 * chosen entry in TCLAudioPlayerView, and reports each state change back as a status string.
 * Remote keys toggle pause and seek locally, while the phone* callbacks from the service drive the
 * same view for commands from the sender. When a track completes, playback advances through the
 * playlist and wraps to the start. Stopping the activity ends playback entirely.
 */
package com.talvavo.cast.ui.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;

import com.talvavo.cast.R;
import com.talvavo.cast.utils.ToastManager;
import com.talvavo.cast.weight.player.PlayerContact;
import com.talvavo.cast.weight.player.TCLAudioPlayerView;
import com.talvavo.magiconnectsdk.core.bean.MediaBean;
import com.talvavo.magiconnectsdk.utils.Logger;

import java.util.ArrayList;

import me.jessyan.autosize.AutoSize;

public class TCLAudioPlayerActivity extends BaseMcActivity implements PlayerContact.OnPlayerResultUIListener {
    private TCLAudioPlayerView tclAudioPlayerView;
    private String TAG = "TCLAudioPlayerActivity";
    /**
     * Playlist and position come from the intent extras "playlist" and "index". index is advanced
     * in place as tracks finish.
     */
    private ArrayList<MediaBean> mediaBeans;
    private int index;
    private MediaBean mediaBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_player);
        AutoSize.initCompatMultiProcess(this);
        initService();
        initView();
        initData();
    }

    private void initView() {
        tclAudioPlayerView = findViewById(R.id.tclaudioplayerview);

    }

    private void initData() {
        if (getIntent() == null) {
            finish();
            return;
        }
        mediaBeans = getIntent().getExtras().getParcelableArrayList("playlist");
        index = getIntent().getExtras().getInt("index");

        if (mediaBeans == null) {
            finish();
            return;
        }
        mediaBean = mediaBeans.get(index);
        tclAudioPlayerView.setOnPlayerResultUIListener(this)
                .startPlayer(mediaBean,null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new request, so a new cast to this running screen
        // replaces the playlist and position without recreating the activity.
        setIntent(intent);
        mediaBeans = getIntent().getExtras().getParcelableArrayList("playlist");
        index = getIntent().getExtras().getInt("index");
        if (mediaBeans == null) {
            finish();
            return;
        }
        mediaBean = mediaBeans.get(index);
        if (tclAudioPlayerView != null) {
            tclAudioPlayerView.resetControl();
            tclAudioPlayerView.dmr_play(mediaBean);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen, for example with Home, reports "STOPPED", destroys the view and
        // finishes, so audio does not continue in the background.
        killTclPlayer();
    }

    /**
     * 停止播放并关闭此页面
     */
    public void killTclPlayer() {
        sendPlayStatus("STOPPED");
        tclAudioPlayerView.destroy();
        finish();
    }

    /**
     * @param event 拦截并处理按键事件
     * @return
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    // The status sent is the state after the toggle: while playing, the centre key
                    // reports PAUSED_PLAYBACK before sendHander2PlayerStatus is called. Returning
                    // true keeps the key from default handling.
                    if (tclAudioPlayerView.isPlaying()) {
                        sendPlayStatus("PAUSED_PLAYBACK");
                    } else {
                        sendPlayStatus("PLAYING");
                    }
                    tclAudioPlayerView.sendHander2PlayerStatus();
                    return true;

                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Seek keys are not consumed. On each key-down, including repeats while the
                    // key is held, right passes false and left passes true. When the key is
                    // released, onKeyUp calls sendseekHandle.
                    tclAudioPlayerView.sendKey2Seek(false);
                    break;

                case KeyEvent.KEYCODE_DPAD_LEFT:
                    tclAudioPlayerView.sendKey2Seek(true);
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * @param keyCode 拦截并处理按键事件
     * @param event
     * @return
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_LEFT:
                tclAudioPlayerView.sendseekHandle();
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPreparedResultUI(MediaPlayer mp) {
        sendPlayStatus("PLAYING");
    }

    @Override
    public void onErrorPlayResultUI(MediaPlayer mp) {
        ToastManager.getInstance().toast(this,getString(R.string.media_interrupt));
        sendPlayStatus("STOPPED");
        finish();
    }

    @Override
    public void onCompletionResultUI(MediaPlayer mp) {
        Logger.i(TAG,"onCompletionResultUI");
        // A single-track playlist closes on completion instead of looping. Otherwise the index
        // wraps, so with 3 tracks index 2 goes to 0, and the next track plays in the same view.
        if (mediaBeans.size() == 1) {
            finish();
        } else {
            if (index == mediaBeans.size() - 1) {
                index = 0;
            } else {
                index++;
            }
            mediaBean = mediaBeans.get(index);
            if (tclAudioPlayerView != null) {
                tclAudioPlayerView.dmr_play(mediaBean);
            }
        }
    }

    @Override
    public void phoneStop() {
        finish();
    }

    @Override
    public void phonePause() {
        // Uses the same view call as the centre key and reports the state the sender asked for.
        tclAudioPlayerView.sendHander2PlayerStatus();
        sendPlayStatus("PAUSED_PLAYBACK");
    }

    @Override
    public void phonePauseToResume() {
        tclAudioPlayerView.sendHander2PlayerStatus();
        sendPlayStatus("PLAYING");
    }

    @Override
    public long phoneGetMediaDuration() {
        return tclAudioPlayerView.getMediaDuration();
    }

    @Override
    public long phoneGetCurPlayPosition() {

        return tclAudioPlayerView.getCurrPosTime();
    }

    @Override
    public void phoneSeek(long positionMs) {
        // Sender positions are divided by 1000 before going to sendHander2Seek. For example, 95500
        // becomes 95, because integer division drops the fraction.
        tclAudioPlayerView.sendHander2Seek(positionMs / 1000);
    }

    /**
     * Scale, rotate, move and list commands do nothing in this audio player.
     */
    @Override
    public void phoneScale(float scale, float centerX, float centerY) {

    }

    @Override
    public void phoneRotate(int direction) {

    }

    @Override
    public void phoneMove(float dx, float dy) {

    }

    @Override
    public void phoneProList(ArrayList<String> urlList) {

    }
}
