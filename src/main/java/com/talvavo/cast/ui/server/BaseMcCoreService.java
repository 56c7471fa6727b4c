/*
 * A service that hosts a McSDK session for casting from a phone. onCreate goes to the foreground
 * on API 26 and later, initializes McSDK, registers itself as the SDK listener, starts a
 * McCoreReader and connects the socket on a background thread. Subclasses implement the listener
 * callbacks and share playIp, playUrl and iPlayerCallBack, which link phone commands to a player
 * that registers through McBinder. onDestroy stops the reader and disconnects the socket.
 */
package com.talvavo.cast.ui.server;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.talvavo.cast.core.impl.IPlayerBinder;
import com.talvavo.cast.core.impl.IPlayerCallBack;
import com.talvavo.magiconnectsdk.core.constans.IpMessageConst;
import com.talvavo.magiconnectsdk.core.impl.IMcSDKListener;
import com.talvavo.magiconnectsdk.core.sdk.McSDK;
import com.talvavo.magiconnectsdk.core.sdk.McSDKType;
import com.talvavo.magiconnectsdk.core.socket.McCoreReader;
import com.talvavo.magiconnectsdk.core.socket.McCoreWriter;
import com.talvavo.magiconnectsdk.core.thread.NetThreadHelper;
import com.talvavo.magiconnectsdk.utils.Logger;

public abstract class BaseMcCoreService extends Service implements IMcSDKListener {


    private String TAG = BaseMcCoreService.class.getSimpleName();
    private McCoreReader mcCoreReader;
    private NetThreadHelper netThreadHelper;

    /**
     * Set by a player through McBinder.setIPlayerCallBack; null while no player has registered.
     */
    public IPlayerCallBack iPlayerCallBack;
    /**
     * Address of the phone that started the current playback; checkMediaIp compares against it,
     * and setPlayerStatus replies to it.
     */
    public String playIp;
    public String playUrl = "";

    public BaseMcCoreService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d(TAG, "McCoreServer onCreate");
        // startForeground uses NotificationChannel, which exists only from API 26; on older
        // versions the service runs without a foreground notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground();
        }
        McSDK.getInstance().init(McSDKType.TALVAVO.getDescribe());
        McSDK.getInstance().bindMcSDK(this);
        mcCoreReader = new McCoreReader();
        mcCoreReader.startReader(this);

        // The socket connects on its own thread because Android throws
        // NetworkOnMainThreadException for network work on the main thread; netThreadHelper is
        // assigned from that thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                netThreadHelper = NetThreadHelper.getInstance(BaseMcCoreService.this);
                netThreadHelper.connectSocket();
            }
        }.start();
    }

    /**
     * Builds a bare notification on channel "1" with high importance and id 1. Any exception is
     * printed and the service is simply left in the background.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    private void startForeground() {
        try {
            int NOTIFICATION_ID = 1;
            String CHANNEL_ONE_ID = "1";
            String CHANNEL_ONE_NAME = "channel_name";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_HIGH);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(notificationChannel);
            }
            Notification.Builder builder = new Notification.Builder(this, CHANNEL_ONE_ID)
                    .setChannelId(CHANNEL_ONE_ID);
            Notification notification = builder.build();
            startForeground(NOTIFICATION_ID, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "McCoreServer onDestroy");
        if (mcCoreReader != null) {
            mcCoreReader.stopReader();
        }
        if (netThreadHelper != null) {
            netThreadHelper.disconnectSocket();
        }
    }

    /**
     * Given to player components so they can report state and register their callback. Each
     * setPlayerStatus call writes "MEDIA_setPlayState>>status" to playIp on a new thread; status
     * must be non-null because equals is called on it.
     */
    public class McBinder extends Binder implements IPlayerBinder {

        @Override
        public void setPlayerStatus(final String status) {
            if (status.equals("STOPPED")) {
                // Clearing playUrl makes later play-URL queries reply with an empty URL.
                playUrl = "";
            }
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        McCoreWriter.getInstance().writeUTF(playIp, IpMessageConst.MEDIA_setPlayState + ">>" + status);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }

        @Override
        public void setIPlayerCallBack(IPlayerCallBack iPlayerCallBack) {
            BaseMcCoreService.this.iPlayerCallBack = iPlayerCallBack;
        }
    }


    // return true if the ip passes the check.
    public boolean checkMediaIp(@Nullable String currentDevIp) {
        // Passes only when playIp is non-empty, equals the sender's address and a player callback
        // exists, so callers can use iPlayerCallBack right after a true result. A command from any
        // other address is rejected and logged.
        if (!TextUtils.isEmpty(playIp) && playIp.equals(currentDevIp)) {
            if (iPlayerCallBack != null) {
                return true;
            }
        }
        Logger.d("投屏IP校验失败");
        return false;
    }

}
