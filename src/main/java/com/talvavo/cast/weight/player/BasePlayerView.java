/*
 * An abstract player view that inflates a subclass layout, asks the subclass for a BasePlayer,
 * registers itself as that player's result listener and then calls initData. Pause, resume, seek
 * and progress refresh go through one Handler by message code. The handler runs the shared action
 * first and then passes every message to handleEvent, so subclasses can add their own codes.
 * Progress is kept in currTime in whole seconds. A self-rescheduling WHAT_REFRESHTIME message
 * updates it once per second, and pausePlay or destroy stops that loop by removing the pending
 * message.
 */
package com.talvavo.cast.weight.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talvavo.magiconnectsdk.core.bean.MediaBean;
import com.talvavo.magiconnectsdk.utils.Logger;

public abstract  class BasePlayerView extends ConstraintLayout implements PlayerContact.OnPlayerResultListener {
    private String TAG = BasePlayerView.class.getSimpleName();
    public Context mContext;
    public MediaBean currMediaBean;
    public PlayerContact.OnPlayerResultUIListener onPlayerResultUIListener;
    public long mediaDuration;// 媒体
    public int currTime = 0;// 当前进度
    public int currSeekPro = 1;    // seekbar 拖动

    private BasePlayer basePlayer;

    /**
     * The steps run in a fixed order: the layout is inflated, initView binds views, initBasePlayer
     * creates the player, and only then is the listener attached. Because these abstract calls run
     * inside the super constructor, subclass field initializers have not run yet. A field assigned
     * in initView or initBasePlayer must not also carry an initializer, or that initializer would
     * overwrite the value.
     */
    public BasePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        View layoutItem = inflate(context, getLayout(), this);
        initView(layoutItem);
        basePlayer = initBasePlayer();
        basePlayer.init(mContext);

        basePlayer.setOnPlayerResultListener(this);
        initData();
    }

    public abstract void initData();
    public abstract int getLayout();
    public abstract BasePlayer initBasePlayer();

    /**
     * Returns milliseconds straight from the MediaPlayer, unlike currTime, which is in seconds.
     */
    public int getCurrPosTime() {
        return basePlayer.getMediaPlayer().getCurrentPosition();
    }

    public long getMediaDuration(){
        return mediaDuration;
    }

    public BasePlayerView startPlayer(MediaBean mediaBean, SurfaceHolder holder) {
        Logger.i(TAG, "player media = " + mediaBean.mPath);
        currMediaBean = mediaBean;
        basePlayer.setPlaySurfaceHolder(holder, mediaBean);
        return this;
    }

    public boolean isPlaying() {
        return basePlayer.isPlaying();
    }

    public BasePlayerView setOnPlayerResultUIListener(PlayerContact.OnPlayerResultUIListener onPlayerResultUIListener) {
        this.onPlayerResultUIListener = onPlayerResultUIListener;
        return this;
    }

    public abstract void initView(View view);

    public final int WHAT_REFRESHTIME = 1001;
    public final int WHAT_PAUSEPLAY = 1002;
    public final int WHAT_PAUSE2RESUMEPLAY = 1003;
    public final int WHAT_SEEK = 1004;
    public final int WHAT_DISMISSCONTROLANDTITLE = 1005;
    public final int WHAT_SHOWCONTROLANDTITLE = 1006;
    public final int WHAT_SHOWAUDOANIM = 1007;

    public abstract void refreshTimeResult();

    /**
     * Pushes currTime to the subclass UI, then queues WHAT_REFRESHTIME. When the handler gets that
     * message it reads the position again and calls refreshTime(true), so the refresh repeats
     * every 1000 ms until the message is removed.
     */
    public void refreshTime(boolean isDelay, String chanel) {
        refreshTimeResult();
        if (isDelay) {
            handler.sendEmptyMessageDelayed(WHAT_REFRESHTIME, 1000);
        } else {
            handler.sendEmptyMessage(WHAT_REFRESHTIME);
        }
    }

    /**
     * Playback starts only when the player is not already playing, and the immediate refresh
     * restarts the progress loop.
     */
    public void pause2ResumePlay() {
        if (!basePlayer.isPlaying()) {
            basePlayer.startPlay();
            refreshTime(false, "4");
        }
    }

    /**
     * Pausing first stops the refresh loop so it can't overwrite progress mid-seek. The position
     * is in seconds and is turned into milliseconds, for example 75 becomes 75000.
     */
    public void seekTime(int seekPos) {
        pausePlay();
        basePlayer.getMediaPlayer().seekTo(seekPos * 1000);
    }

    /**
     * @param position ms/1000
     */
    public void sendHander2Seek(long position) {
        Message message = handler.obtainMessage();
        message.what = WHAT_SEEK;
        message.arg1 = (int) position;
        handler.sendMessage(message);
    }

    /**
     * This toggles playback: it queues a pause when playing and a resume otherwise, so the action
     * runs later on the handler's thread.
     */
    public void sendHander2PlayerStatus() {
        if (basePlayer.isPlaying()) {
            handler.sendEmptyMessage(WHAT_PAUSEPLAY);
        } else {
            handler.sendEmptyMessage(WHAT_PAUSE2RESUMEPLAY);
        }
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_REFRESHTIME:
                    // If there is no MediaPlayer, the refresh is not rescheduled and the loop
                    // ends.
                    if (basePlayer.getMediaPlayer() != null) {
                        currTime = basePlayer.getMediaPlayer().getCurrentPosition() / 1000;
                        refreshTime(true, "1");
                    }
                    break;
                case WHAT_PAUSEPLAY:
                    pausePlay();
                    break;
                case WHAT_PAUSE2RESUMEPLAY:
                    pause2ResumePlay();
                    break;
                case WHAT_SEEK:
                    // This flag is static, so it is shared by every instance of the view.
                    isStartSeek = true;
                    int seekPos = msg.arg1;
                    seekTime(seekPos);
                    break;
            }
            // This runs for every code, including codes the switch above ignores, which is how
            // subclass-only codes reach the subclass.
            handleEvent(msg);
        }
    };

    public abstract void handleEvent(Message msg);

    /**
     * Expected after the player reports a finished seek: it restarts the progress loop and then
     * resumes playback.
     */
    public void seekComplete() {
        refreshTime(false, "2");
        basePlayer.startPlay();
    }

    public abstract void showWaitDialog();
    public abstract void disMissWaitDialog();

    public void destroy() {
        disMissWaitDialog();
        // The null token clears every pending message, so no queued action touches the player
        // after its destroy call.
        handler.removeCallbacksAndMessages(null);
        basePlayer.destroy();
    }

    public static boolean isStartSeek = false;

    public void pausePlay() {
        if (handler.hasMessages(WHAT_REFRESHTIME)) {
            handler.removeMessages(WHAT_REFRESHTIME);
        }
        if(isPlaying()){
            basePlayer.pausePlay();
        }
    }

    /**
     * This clears currTime and resets the MediaPlayer before preparing the new item. The item is
     * expected to start from the prepared callback.
     */
    public void dmr_play(MediaBean mediaBean) {
        Logger.i(TAG, "player media = " + mediaBean.mPath);
        currTime = 0;
        currMediaBean = mediaBean;
        basePlayer.getMediaPlayer().reset();
        basePlayer.preparePlay(mediaBean);
    }
}
