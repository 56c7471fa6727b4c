/*
 * Starts the McService foreground service only when the activity manager does not list it as
 * running. It also steps the media volume. startForegroundService relies on isServiceRunning,
 * which matches services by their fully qualified class name.
 */
package com.talvavo.cast.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import androidx.core.content.ContextCompat;

import com.talvavo.cast.ui.server.McService;
import com.talvavo.magiconnectsdk.utils.Logger;

import java.util.List;

public class McServiceUtils {
    /**
     * Any exception from the check or the start is logged and swallowed, so callers get no signal
     * that the service failed to start.
     */
    public static void startForegroundService(Context context) {
        try {
            boolean isStartServer = !isServiceRunning(context, McService.class.getName());
            if (isStartServer) {
                Logger.d("McServiceUtils", "McService start");
                Intent serviceIntent = new Intent(context, McService.class);
                ContextCompat.startForegroundService(context, serviceIntent);
            } else {
                Logger.d("McServiceUtils", "McService is running");
            }

        } catch (Exception e) {
            Logger.d("McServiceUtils", "startForegroundService Fail :" + e);
            e.printStackTrace();
        }
    }

    /**
     * 判断服务是否开启
     */
    public static boolean isServiceRunning(Context context, String ServiceName) {
        // An empty or null name returns false before any system lookup.
        if (("").equals(ServiceName) || ServiceName == null) {
            return false;
        }
        ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only up to 30 entries returned by the system are scanned, so a running service beyond
        // that count is reported as not running.
        List<ActivityManager.RunningServiceInfo> runningService = myManager.getRunningServices(30);
        for (int i = 0; i < runningService.size(); i++) {
            if (runningService.get(i).service.getClassName().equals(ServiceName)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Moves the music stream one step up when isPlus is true, otherwise one step down, and shows
     * the system volume UI.
     */
    public static void mediaVolume(Context context, boolean isPlus) {
        final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int direction = AudioManager.ADJUST_RAISE;
        if (!isPlus) {
            direction = AudioManager.ADJUST_LOWER;
        }
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, AudioManager.FLAG_SHOW_UI);
    }
}
