/*
 * Host part, not app code: the values a TV has that Robolectric lacks.
 */
package com.talvavo.cast.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

public final class TvValues {
    private TvValues() {
    }

    /**
     * The TV's name, a connected Ethernet, the cast announcements sent to this machine, remote keys
     * (never touch mode), and a decoder on which every source prepares at once, starts rendering
     * and plays a minute.
     */
    public static void give(Context context, String deviceName) {
        Settings.Global.putString(context.getContentResolver(), Settings.Global.DEVICE_NAME, deviceName);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_ETHERNET, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_ETHERNET, 0, true,
                NetworkInfo.State.CONNECTED));
        System.setProperty("magiconnect.broadcast", "127.0.0.1");
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(60000, 0);
            media.scheduleInfoAtOffset(1, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
            return media;
        });
        // Frames follow the clock that the host moves on: an endless animation (the spinning album
        // cover) must not move it on by itself.
        ShadowChoreographer.setPaused(true);
    }
}
