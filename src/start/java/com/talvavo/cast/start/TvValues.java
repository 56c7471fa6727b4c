/*
 * Host part, not app code: the values a TV has that Robolectric lacks.
 */
package com.talvavo.cast.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import org.robolectric.shadows.ShadowNetworkInfo;

public final class TvValues {
    private TvValues() {
    }

    /** The TV's name, a connected Ethernet, and the cast announcements sent to this machine. */
    public static void give(Context context, String deviceName) {
        Settings.Global.putString(context.getContentResolver(), Settings.Global.DEVICE_NAME, deviceName);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_ETHERNET, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_ETHERNET, 0, true,
                NetworkInfo.State.CONNECTED));
        System.setProperty("magiconnect.broadcast", "127.0.0.1");
    }
}
