/*
 * Wraps one MediaPlayer and turns its callbacks into abstract hooks that subclasses implement.
 * init must run first: it creates the player and attaches every listener except the prepared one.
 * preparePlay adds the prepared listener after starting asynchronous preparation of the bean's
 * path. setPlaySurfaceHolder optionally attaches a display and then prepares, and the onPrepared
 * hook marks when playback can start. Seek completion depends on the static
 * BasePlayerView.isStartSeek flag, and destroy releases the player and nulls it.
 */
package com.talvavo.cast.weight.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;

import com.talvavo.magiconnectsdk.core.bean.MediaBean;
import com.talvavo.magiconnectsdk.utils.Logger;

public abstract class BasePlayer implements IPlayBack {

    private String TAG = "BasePlayer";
    private MediaPlayer mMediaPlayer;
    /**
     * Public and replaced as a whole by setOnPlayerResultListener; subclasses read it directly to
     * forward events.
     */
    public PlayerContact.OnPlayerResultListener onPlayerResultListener;
    public Context mContext;

    public void setOnPlayerResultListener(PlayerContact.OnPlayerResultListener resultListener) {
        onPlayerResultListener = resultListener;
    }

    public BasePlayer() {
    }

    /**
     * Returns this so calls can chain, as in init(context).setPlaySurfaceHolder(holder, bean).
     */
    public BasePlayer init(Context context) {
        mContext = context;
        mMediaPlayer = new MediaPlayer();
        initListener();
        return this;
    }

    @Override
    public BasePlayer setPlaySurfaceHolder(SurfaceHolder surfaceHolder, MediaBean mediaBean) {
        // Without a prior init only a log line is written and nothing is prepared. A null holder
        // skips setDisplay, but the bean is still prepared.
        if (mMediaPlayer != null) {
            if (surfaceHolder != null)
                mMediaPlayer.setDisplay(surfaceHolder);
            preparePlay(mediaBean);
        } else {
            Logger.d(TAG, "Please init player");
        }
        return this;
    }

    /**
     * 设置路径，准备播放
     */
    public void preparePlay(MediaBean mediaBean) {
        try {
            // Stream type is set before prepareAsync, which returns at once; completion is
            // reported later through the prepared listener registered just below.
            mMediaPlayer.setDataSource(mediaBean.mPath);
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.prepareAsync(); // 准备
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    Logger.d(TAG, "onPrepared ==> 加载完毕");
                    BasePlayer.this.onPrepared(mp);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            onErrorPlay(mMediaPlayer);
        }
    }

    /**
     * Called only from init, right after the player is created, so every listener is bound to that
     * instance.
     */
    private void initListener() {
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                Logger.d(TAG, "播放完毕");
                onCompletionListener(mp);
            }
        });

        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Logger.d(TAG, "播放出错  what: = " + what + "    extra = " + extra);
                onErrorPlay(mp);
                // Returning false tells MediaPlayer the error is unhandled, so it then also calls
                // the completion listener. An error therefore reaches both onErrorPlay and
                // onCompletionListener.
                return false;
            }
        });


        mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {

            @Override
            public void onSeekComplete(MediaPlayer mp) {
                // Only seeks flagged through BasePlayerView.isStartSeek are forwarded. The flag is
                // cleared first, so each flagged seek is reported once and unflagged seeks are
                // dropped.
                if (BasePlayerView.isStartSeek) {
                    BasePlayerView.isStartSeek = false;
                    BasePlayer.this.onSeekComplete(mp);
                }
            }
        });

        mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                Logger.d(TAG, "onBufferingUpdate 缓冲进度==> " + percent);
                BasePlayer.this.onBufferingUpdate(mp, percent);
            }
        });

        mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
                Logger.d(TAG, "onVideoSizeChanged 缓冲进度==> " + width + "   == " + height);
                BasePlayer.this.onVideoSizeChanged(mediaPlayer, width, height);
            }
        });

        mMediaPlayer.setOnInfoListener(new InfoListener());
    }

    private class InfoListener implements MediaPlayer.OnInfoListener {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            // Event 703 gets its own log line below, so the generic verbose line skips it.
            if (what != 703) {
                Log.v(TAG, "onInfo what: " + what + ", extra: " + extra);

            }
            // Returns true for rendering start, buffering start and end, 703 and 704. 705, the two
            // not-playing events and anything else fall through to false.
            switch (what) {
                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    Log.i(TAG, "onInfo MEDIA_INFO_VIDEO_RENDERING_START, extra: " + extra);
                    onVideoRenderingStart();
                    return true;
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    Log.i(TAG, "onInfo MEDIA_INFO_BUFFERING_START, extra: " + extra);
                    onBufferingStart();
                    return true;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    Log.i(TAG, "onInfo MEDIA_INFO_BUFFERING_END, extra: " + extra);
                    onBufferingEnd();
                    return true;
                case 703: // MEDIA_INFO_NETWORK_BANDWIDTH
                    // extra is divided by 1000 before logging, so 2500 logs as 2.5.
                    Log.i(TAG, "onInfo MEDIA_INFO_NETWORK_BANDWIDTH, extra: " + (double) extra / 1000 + " kbps");
                    return true;
                case 704:
                    Log.i(TAG, "onInfo 704, extra: " + extra);
                    return true;
                case 705:
                    Log.i(TAG, "onInfo 705, extra: " + extra);
                    break;
                case MediaPlayer.MEDIA_INFO_AUDIO_NOT_PLAYING:
                    Log.i(TAG, "onInfo MEDIA_INFO_AUDIO_NOT_PLAYING, extra: " + extra);
                    break;
                case MediaPlayer.MEDIA_INFO_VIDEO_NOT_PLAYING:
                    Log.i(TAG, "onInfo MEDIA_INFO_VIDEO_NOT_PLAYING, extra: " + extra);
                    break;
            }
            return false;
        }
    }

    @Override
    public void pausePlay() {
        // Pause and stop act only while playing, so stopping a paused player leaves it paused.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    @Override
    public void stopPlay() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
    }

    @Override
    public void startPlay() {
        // Skipped while already playing.
        if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
    }

    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    public void resetPlayer() {
        mMediaPlayer.reset();
    }

    /**
     * Reports false once destroy has released and nulled the player.
     */
    public boolean isPlaying() {
        boolean isPlaying = false;
        if (mMediaPlayer != null) isPlaying = mMediaPlayer.isPlaying();

        return isPlaying;
    }

    public void destroy() {
        if (mMediaPlayer != null) {
            // Stop runs only if playing, then the player is released and nulled, so a second
            // destroy does nothing.
            stopPlay();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Hooks invoked from the listeners in initListener; onErrorPlay is also called from the catch
     * in preparePlay.
     */
    public abstract void onVideoSizeChanged(MediaPlayer mp, int width, int height);

    public abstract void onPrepared(MediaPlayer mp);

    public abstract void onCompletionListener(MediaPlayer mp);

    public abstract void onSeekComplete(MediaPlayer mp);

    public abstract boolean onVideoRenderingStart();

    public abstract void onErrorPlay(MediaPlayer mp);

    public abstract void onBufferingUpdate(MediaPlayer mp, int percent);

    public abstract void onBufferingStart();

    public abstract void onBufferingEnd();
}
