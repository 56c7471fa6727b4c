/*
 * An audio-only player view that supplies an AudioPlayer, the audio layout and the bound widgets,
 * and reacts to player callbacks. On preparation it sizes the seek bar in seconds, fills the
 * title, artist and album text, and loads a round cover or a fallback icon. It then starts the
 * cover animation and the progress loop, notifies the outer listener and starts playback.
 * Key-driven seeking moves only the seek bar while paused; sendseekHandle then commits the bar as
 * a seek, and onSeekCompleteResult resyncs progress and resumes. WHAT_SHOWAUDOANIM messages keep
 * the cover animation and play icon in step with the player's real state.
 */
package com.talvavo.cast.weight.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.talvavo.cast.R;
import com.talvavo.cast.utils.DateUtils;
import com.talvavo.cast.utils.glide.CircleTransform;
import com.talvavo.cast.weight.view.TypefaceDemiLightTextView;
import com.talvavo.magiconnectsdk.core.bean.MediaBean;
import com.talvavo.magiconnectsdk.utils.Logger;
import com.ralsadex.uicompat.TCLLoading;

public class TCLAudioPlayerView extends BasePlayerView {
    private AudioPlayer audioPlayer;
    private TCLPlayerControlView tclPlayerControlView;

    private TypefaceDemiLightTextView textViewAudioSongTitle;
    private TypefaceDemiLightTextView textViewAudioSongArtist;
    private TypefaceDemiLightTextView textViewAudioSongAlbum;
    private ImageView imageViewAudio;
    private ImageView imageViewAudioFail;

    private TCLLoading tclLoading;
    private ConstraintLayout conCover;

    public TCLAudioPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPreparedResult(MediaPlayer mp) {
        disMissWaitDialog();
        // The duration is in milliseconds, and the seek bar works in seconds, so 215000 ms gives a
        // maximum of 215.
        mediaDuration = audioPlayer.getMediaPlayer().getDuration();
        tclPlayerControlView
                .setMaxprogress((int) (mediaDuration / 1000))// 准备完成后设置seekbar总时间
                .setCurrProgress(0) // 设置当前时间位置
                .setPlayerStatus(true)
                .setEndTime(DateUtils.stringForTime(mediaDuration));// 设置时间默认文字
        // Empty fields are set to "" explicitly, so text from a previous item does not stay on
        // screen when the view is reused.
        if (!TextUtils.isEmpty(currMediaBean.mName)) {
            textViewAudioSongTitle.setText(currMediaBean.mName);
        } else {
            textViewAudioSongTitle.setText("");
        }
        if (!TextUtils.isEmpty(currMediaBean.mSongsterName)) {
            textViewAudioSongArtist.setText(currMediaBean.mSongsterName);
        } else {
            textViewAudioSongArtist.setText("");
        }
        if (!TextUtils.isEmpty(currMediaBean.mPoster)) {
            textViewAudioSongAlbum.setText(currMediaBean.mPoster);
        } else {
            textViewAudioSongAlbum.setText("");
        }
        RequestOptions options = new RequestOptions();
        DrawableTransitionOptions drawableTransitionOptions = new DrawableTransitionOptions();
        Logger.d("TCLAudioPlayerView", "mMusicPosterImagePath = " + currMediaBean.mMusicPosterImagePath);
        // The poster path is treated as missing when it is empty, equals "null" in any case, or
        // equals "unkown" exactly. In that case the fallback icon is shown in the failure image
        // instead.
        if (!TextUtils.isEmpty(currMediaBean.mMusicPosterImagePath) && !"null".equalsIgnoreCase(currMediaBean.mMusicPosterImagePath)
                && !"unkown".equals(currMediaBean.mMusicPosterImagePath)) {
            imageViewAudioFail.setVisibility(GONE);
            imageViewAudio.setVisibility(VISIBLE);

            Glide.with(mContext)
                .load(currMediaBean.mMusicPosterImagePath)
                .apply(options.transform(new CircleTransform(mContext)))
                .transition(drawableTransitionOptions.crossFade())
                .into(imageViewAudio);
        }
        else {
            imageViewAudioFail.setVisibility(VISIBLE);
            imageViewAudio.setVisibility(GONE);
            Glide.with(mContext)
                .load(R.drawable.audio_music_ic)
                .apply(options.transform(new CircleTransform(mContext)))
                .into(imageViewAudioFail);
        }

        AudioManage.getInstance().startAudioAnim(conCover);
        // An immediate refresh starts the once-per-second progress loop with currTime at its reset
        // value.
        refreshTime(false, "3");
        if (onPlayerResultUIListener != null) {
            onPlayerResultUIListener.onPreparedResultUI(mp);
        }
        // 播放器完成后自动执行播放
        audioPlayer.startPlay();
    }

    @Override
    public void onCompletionResult(MediaPlayer mp) {
        if (onPlayerResultUIListener != null) {
            onPlayerResultUIListener.onCompletionResultUI(mp);
        }
    }

    /**
     * This reads the settled position back into seconds and moves the bar to it. seekComplete then
     * restarts the loop and playback, so the animation message queued afterwards sees the resumed
     * state.
     */
    @Override
    public void onSeekCompleteResult(MediaPlayer mp) {
        currTime = audioPlayer.getMediaPlayer().getCurrentPosition() / 1000;
        tclPlayerControlView.setCurrProgress(currTime);
        seekComplete();

        // Removing before sending keeps at most one WHAT_SHOWAUDOANIM message queued.
        if (handler.hasMessages(WHAT_SHOWAUDOANIM)) {
            handler.removeMessages(WHAT_SHOWAUDOANIM);
        }
        handler.sendEmptyMessage(WHAT_SHOWAUDOANIM);
    }

    @Override
    public void onErrorPlayResult(MediaPlayer mp) {
        if (onPlayerResultUIListener != null) {
            onPlayerResultUIListener.onErrorPlayResultUI(mp);
        }
    }

    @Override
    public void onBufferingUpdateResult(MediaPlayer mp, int percent) {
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
    public void onVideoRenderingStart() {

    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

    }

    @Override
    public void initData() {

    }

    @Override
    public BasePlayer initBasePlayer() {
        audioPlayer = new AudioPlayer();
        return audioPlayer;
    }

    @Override
    public int getLayout() {
        return R.layout.view_audio_player;
    }

    @Override
    public void initView(View view) {
        tclPlayerControlView = view.findViewById(R.id.player_controlview);
        textViewAudioSongTitle = view.findViewById(R.id.textView_audio_songTitle);
        textViewAudioSongArtist = view.findViewById(R.id.textView_audio_songArtist);
        textViewAudioSongAlbum = view.findViewById(R.id.textView_audio_songAlbum);
        tclLoading = view.findViewById(R.id.tcl_loading);
        imageViewAudio = view.findViewById(R.id.imageView_audio);
        imageViewAudioFail = view.findViewById(R.id.imageView_audio_fail);
        conCover =view.findViewById(R.id.con_cover);
    }

    @Override
    public void refreshTimeResult() {
        tclPlayerControlView.setCurrProgress(currTime);
    }

    @Override
    public void handleEvent(Message msg) {
        if (msg.what == WHAT_SHOWAUDOANIM) {
            if (!isPlaying()) {
                AudioManage.getInstance().pauseAudioAnim();
                tclPlayerControlView.setPlayerStatus(false);
            } else {
                AudioManage.getInstance().resumeAudioAnim();
                tclPlayerControlView.setPlayerStatus(true);
            }

        }
    }

    /**
     * The base method queues the pause or resume first, and this animation message follows it.
     * Because the queue is first-in, first-out, the toggle has already run when the icon and
     * animation are synced.
     */
    @Override
    public void sendHander2PlayerStatus() {
        super.sendHander2PlayerStatus();
        if (handler.hasMessages(WHAT_SHOWAUDOANIM)) {
            handler.removeMessages(WHAT_SHOWAUDOANIM);
        }
        handler.sendEmptyMessage(WHAT_SHOWAUDOANIM);
    }

    /**
     * The base teardown runs first, which clears pending messages and destroys the player, and
     * only then are the bar and cover animation reset.
     */
    @Override
    public void destroy() {
        super.destroy();
        resetControl();
    }

    @Override
    public void showWaitDialog() {
        if (tclLoading != null && tclLoading.getVisibility() != View.VISIBLE) {
            tclLoading.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void disMissWaitDialog() {
        if (tclLoading != null && tclLoading.getVisibility() == View.VISIBLE) {
            tclLoading.setVisibility(View.GONE);
        }
    }

    /**
     * This puts the bar and currTime back to zero and ends the cover animation. It is used on
     * teardown and before a new item loads.
     */
    public void resetControl() {
        tclPlayerControlView.setCurrProgress(0); // 设置当前时间位置
        currTime=0;
        AudioManage.getInstance().endAudioAnim(conCover);
    }

    /**
     * The loading indicator and reset happen before the player is reset, and onPreparedResult
     * hides the indicator again.
     */
    @Override
    public void dmr_play(MediaBean mediaBean) {
        showWaitDialog();
        resetControl();
        super.dmr_play(mediaBean);
    }

    @Override
    public BasePlayerView startPlayer(MediaBean mediaBean, SurfaceHolder holder) {
        showWaitDialog();
        tclPlayerControlView.setCurrProgress(0);
        return super.startPlayer(mediaBean, holder);
    }

    /**
     * 模拟按下快进或者退后
     */
    public void sendKey2Seek(boolean isReverse) {
        pausePlay();
        if (handler.hasMessages(WHAT_SHOWAUDOANIM)) {
            handler.removeMessages(WHAT_SHOWAUDOANIM);
        }
        handler.sendEmptyMessage(WHAT_SHOWAUDOANIM);
        int currPro = tclPlayerControlView.getPlaySeekBar().getProgress();
        if (isReverse) {
            currPro = currPro - currSeekPro;
        } else {
            currPro = currPro + currSeekPro;
        }
        tclPlayerControlView.setCurrProgress(currPro);
    }

    /**
     * This commits the bar's current position, in seconds, as a WHAT_SEEK message, which seekTime
     * turns into milliseconds.
     */
    public void sendseekHandle() {
        sendHander2Seek(tclPlayerControlView.getPlaySeekBar().getProgress());
    }
}
