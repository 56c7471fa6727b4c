/*
 * Groups two callback interfaces. OnPlayerResultListener carries raw player events such as
 * buffering, preparation, seek, completion, error and video size to a view.
 * OnPlayerResultUIListener lets that view pass preparation, completion and error on to outer UI
 * code.
 */
package com.talvavo.cast.weight.player;

import android.media.MediaPlayer;

public class PlayerContact {
    /**
     * 媒体播放UI相关
     */
    public interface OnPlayerResultUIListener {
        void onPreparedResultUI(MediaPlayer mp);

        void onCompletionResultUI(MediaPlayer mp);

        void onErrorPlayResultUI(MediaPlayer mp);
    }

    /**
     * 播放器回调
     */
    public interface OnPlayerResultListener {
        void onVideoSizeChanged(MediaPlayer mp, int width, int height);

        void onBufferingUpdateResult(MediaPlayer mp, int percent);

        void onBufferingStart();

        void onBufferingEnd();

        void onPreparedResult(MediaPlayer mp);

        void onCompletionResult(MediaPlayer mp);

        void onSeekCompleteResult(MediaPlayer mp);

        void onErrorPlayResult(MediaPlayer mp);

        void onVideoRenderingStart();
    }
}
