/*
 * Relays each BasePlayer playback hook to the public onPlayerResultListener and skips the call
 * when no listener is set. onVideoSizeChanged is the one hook left empty, so size changes never
 * reach the listener.
 */
package com.talvavo.cast.weight.player;

import android.media.MediaPlayer;

public class AudioPlayer extends BasePlayer {

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Checked on every call because the listener is a public field that can be set, replaced
        // or cleared at any time.
        if (onPlayerResultListener != null) {
            onPlayerResultListener.onPreparedResult(mediaPlayer);
        }
    }

    @Override
    public void onCompletionListener(MediaPlayer mediaPlayer) {
        if (onPlayerResultListener != null) {
            onPlayerResultListener.onCompletionResult(mediaPlayer);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        if (onPlayerResultListener != null) {
            onPlayerResultListener.onSeekCompleteResult(mediaPlayer);
        }
    }

    @Override
    public boolean onVideoRenderingStart() {
        if (onPlayerResultListener != null) {
            onPlayerResultListener.onVideoRenderingStart();
        }
        // BasePlayer does not use this return value; its info listener returns true for rendering
        // start regardless.
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {

    }

    @Override
    public void onErrorPlay(MediaPlayer mediaPlayer) {
        if (onPlayerResultListener != null) {
            onPlayerResultListener.onErrorPlayResult(mediaPlayer);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        if (onPlayerResultListener != null) {
            onPlayerResultListener.onBufferingUpdateResult(mediaPlayer, percent);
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
}
