/*
 * Relays each player callback to onPlayerResultListener with its arguments unchanged and does
 * nothing while no listener is set. Its method names match the onPreparedResult,
 * onSeekCompleteResult, onVideoSizeChanged and other handlers that TCLVideoPlayerView overrides.
 */
package com.talvavo.cast.weight.player;

import android.media.MediaPlayer;

/**
 * 视频播放器
 */
public class VideoPlayer extends BasePlayer {

    public VideoPlayer() {

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (onPlayerResultListener != null) {
            onPlayerResultListener.onPreparedResult(mp);
        }
    }

    @Override
    public void onCompletionListener(MediaPlayer mp) {
        if (onPlayerResultListener != null) {
            onPlayerResultListener.onCompletionResult(mp);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (onPlayerResultListener != null) {
            onPlayerResultListener.onSeekCompleteResult(mp);
        }
    }

    @Override
    public void onErrorPlay(MediaPlayer mp) {
        if (onPlayerResultListener != null) {
            onPlayerResultListener.onErrorPlayResult(mp);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (onPlayerResultListener != null) {
            onPlayerResultListener.onBufferingUpdateResult(mp, percent);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (onPlayerResultListener != null) {
            onPlayerResultListener.onVideoSizeChanged(mp, width, height);
        }
    }

    @Override
    public void onBufferingStart() {
        if (onPlayerResultListener != null) {
            onPlayerResultListener.onBufferingStart();
        }
    }

    @Override
    public void onBufferingEnd() {
        if (onPlayerResultListener != null) {
            onPlayerResultListener.onBufferingEnd();
        }
    }

    /**
     * Returns false whether or not a listener received the event.
     */
    @Override
    public boolean onVideoRenderingStart() {
        if (onPlayerResultListener != null) {
            onPlayerResultListener.onVideoRenderingStart();
        }
        return false;
    }

}
