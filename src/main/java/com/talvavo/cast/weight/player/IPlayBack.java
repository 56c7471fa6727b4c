/*
 * Playback contract: attach a surface and media item, returning the player, then start, pause or
 * stop playback.
 */
package com.talvavo.cast.weight.player;

import android.view.SurfaceHolder;

import com.talvavo.magiconnectsdk.core.bean.MediaBean;

public interface IPlayBack {
    BasePlayer setPlaySurfaceHolder(SurfaceHolder holder, MediaBean mediaBean);

    void startPlay();

    void pausePlay();

    void stopPlay();
}
