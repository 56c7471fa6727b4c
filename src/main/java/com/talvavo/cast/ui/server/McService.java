/*
 * Turns McSDK phone commands into player activities and player callback calls. mediaPrepareplay
 * records the media type and angle; mediaPlay then stores the sender's address and first path and
 * starts the activity that matches the type, or asks the running player to resume when the command
 * is a stop flag. Control commands such as seek, pause, scale, move, rotate and preload reach
 * iPlayerCallBack only when checkMediaIp accepts the sender. Duration and position queries return
 * 0 when no player is registered. A connection notice is shown as a toast through a handler, and
 * onBind returns McBinder so that players can register.
 */
package com.talvavo.cast.ui.server;

import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.talvavo.cast.R;
import com.talvavo.cast.ui.activity.TCLAudioPlayerActivity;
import com.talvavo.cast.ui.activity.TCLImagePlayerActivity;
import com.talvavo.cast.ui.activity.TCLM3U8PlayerActivity;
import com.talvavo.cast.ui.activity.TCLVideoPlayerActivity;
import com.talvavo.cast.utils.FirebaseManager;
import com.talvavo.cast.utils.McServiceUtils;
import com.talvavo.cast.utils.ToastManager;
import com.talvavo.magiconnectsdk.core.bean.MediaBean;
import com.talvavo.magiconnectsdk.core.bean.cmd.BaseCmd;
import com.talvavo.magiconnectsdk.core.bean.cmd.GetDeviceinfoCmd;
import com.talvavo.magiconnectsdk.core.bean.cmd.ImageMoveCmd;
import com.talvavo.magiconnectsdk.core.bean.cmd.ImageRotateCmd;
import com.talvavo.magiconnectsdk.core.bean.cmd.ImageScaleCmd;
import com.talvavo.magiconnectsdk.core.bean.cmd.MediaPlayCmd;
import com.talvavo.magiconnectsdk.core.bean.cmd.MediaSeekCmd;
import com.talvavo.magiconnectsdk.core.bean.cmd.PreloadingImageCmd;
import com.talvavo.magiconnectsdk.core.bean.cmd.VolumeCmd;
import com.talvavo.magiconnectsdk.core.constans.IpMessageConst;
import com.talvavo.magiconnectsdk.core.socket.McCoreWriter;
import com.talvavo.magiconnectsdk.utils.Logger;

import java.util.ArrayList;

public class McService extends BaseMcCoreService {
    /**
     * Set only by mediaPrepareplay; mediaPlay and mediaPlayList call contains on it, so a prepare
     * must come before them.
     */
    private String playType;
    /**
     * Rotation passed to the image player on the next mediaPlay.
     */
    private int angle;
    private final int handleToast = 1001;

    /**
     * Types are matched by case-sensitive contains in the order audio, video, image, m3u8, so a
     * type string that contains several markers opens the first match; for example, "Video" opens
     * the video player, and a type that matches none of the four starts nothing.
     */
    private final String TYPE_AUDIO = "Audio";
    private final String TYPE_VIDEO = "Video";
    private final String TYPE_IMAGE = "Image";
    private final String TYPE_M3U8 = "m3u8";

    public McService() {
    }

    /**
     * getPhoneInfo posts its toast here so that ToastManager runs on the looper of the thread that
     * created the service.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == handleToast) {
                String toast = (String) msg.obj;
                ToastManager.getInstance().toast(McService.this, toast);
            }

        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // A new binder per bind, each writing into this service's shared fields.
        return new McBinder();
    }

    /**
     * Logs a connection event with the phone name, then shows "<phone name><connectedtv text>" as
     * a toast.
     */
    @Override
    public void getPhoneInfo(GetDeviceinfoCmd deviceinfo) {

        Logger.d("getPhoneInfo = ", deviceinfo.getPhonename() + "");
        Bundle bundle = new Bundle();
        bundle.putString("device_model", deviceinfo.getPhonename());
        FirebaseManager.getInstance().submitlogEvent(FirebaseManager.CONNECTED_SUCCESS, bundle);
        String toastTxt = deviceinfo.getPhonename() + getResources().getString(R.string.connectedtv);
        Message msg = handler.obtainMessage();
        msg.what = handleToast;
        msg.obj = toastTxt;
        handler.sendMessage(msg);
    }

    @Override
    public void mediaPrepareplay(String type, int angle) {
        playType = type;
        this.angle = angle;
    }

    @Override
    public void mediaPlay(MediaPlayCmd mediaPlayCmd) {
        // playIp is updated on both paths, so later control commands are accepted only from this
        // sender.
        playIp = mediaPlayCmd.getIpAdress();
        // A stop flag here means the player is asked to resume rather than start a new activity.
        if (!mediaPlayCmd.isStop()) {
            ArrayList<MediaBean> arrayList = mediaPlayCmd.getList();
            // Reads the first entry, so a non-stop command needs a non-empty list; that path
            // becomes the reply to getMediaPlayUrl.
            playUrl = mediaPlayCmd.getList().get(0).mPath;
            // Audio and image players get the whole list; video and m3u8 players get only the
            // first item.
            if (playType.contains(TYPE_AUDIO)) {
                Intent audioPlayerIntent = new Intent(McService.this, TCLAudioPlayerActivity.class);
                Bundle argumentBundle = new Bundle();
                argumentBundle.putParcelableArrayList("playlist", arrayList);
                argumentBundle.putBoolean("isDNLA", false);
                audioPlayerIntent.putExtras(argumentBundle);
                // FLAG_ACTIVITY_NEW_TASK is needed because a service is not an activity context.
                audioPlayerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(audioPlayerIntent);

            } else if (playType.contains(TYPE_VIDEO)) {
                Intent videoPlayerIntent = new Intent(McService.this, TCLVideoPlayerActivity.class);
                Bundle argumentBundle = new Bundle();
                argumentBundle.putParcelable("mediaBean", arrayList.get(0));
                argumentBundle.putBoolean("isDNLA", false);
                videoPlayerIntent.putExtras(argumentBundle);
                videoPlayerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(videoPlayerIntent);

            } else if (playType.contains(TYPE_IMAGE)) {
                Intent imagePlayerIntent = new Intent(McService.this, TCLImagePlayerActivity.class);
                Bundle argumentBundle = new Bundle();
                argumentBundle.putInt("angle", angle);
                // Images always open at the first item, rotated by the angle from
                // mediaPrepareplay.
                argumentBundle.putInt("index", 0);
                argumentBundle.putParcelableArrayList("listplay", arrayList);
                imagePlayerIntent.putExtras(argumentBundle);
                imagePlayerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(imagePlayerIntent);

            } else if (playType.contains(TYPE_M3U8)) {
                Intent m3u8PlayerIntent = new Intent(McService.this, TCLM3U8PlayerActivity.class);
                Bundle argumentBundle = new Bundle();
                argumentBundle.putParcelable("mediaBean", arrayList.get(0));
                m3u8PlayerIntent.putExtras(argumentBundle);
                m3u8PlayerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(m3u8PlayerIntent);

            }
        } else {
            if (iPlayerCallBack != null) {
                iPlayerCallBack.phonePauseToResume();
            }
        }
    }

    @Override
    public void mediaStop() {
        // Unlike the other control commands, a stop is forwarded without an address check.
        if (iPlayerCallBack != null) {
            iPlayerCallBack.phoneStop();
        }

    }

    @Override
    public void mediaPlayList(int position, ArrayList<MediaBean> plist) {
        // Only the audio type is handled; for other types the list is ignored. position becomes
        // the starting index.
        if (playType.contains(TYPE_AUDIO)) {
            Intent audioPlayerIntent = new Intent(McService.this, TCLAudioPlayerActivity.class);
            Bundle argumentBundle = new Bundle();
            argumentBundle.putParcelableArrayList("playlist", plist);
            argumentBundle.putBoolean("isDNLA", false);
            argumentBundle.putInt("index", position);
            argumentBundle.putString("IpAddress", "");
            audioPlayerIntent.putExtras(argumentBundle);
            audioPlayerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(audioPlayerIntent);

        }

    }


    @Override
    public void mediaPreloadImage(PreloadingImageCmd preloadingImageCmd) {
        if (checkMediaIp(preloadingImageCmd.getIpAdress())) {
            // checkMediaIp returning true guarantees the callback is non-null here.
            iPlayerCallBack.phoneProList(preloadingImageCmd.getPreloadingImageBean().getUrlPicList());
        }
    }

    @Override
    public void mediaSeek(MediaSeekCmd mediaSeekCmd) {
        if (checkMediaIp(mediaSeekCmd.getIpAdress())) {
            iPlayerCallBack.phoneSeek(mediaSeekCmd.getSeekTime());
        }
    }

    @Override
    public void mediaPause(BaseCmd baseCmd) {
        if (checkMediaIp(baseCmd.getIpAdress())) {
            iPlayerCallBack.phonePause();
        }
    }

    @Override
    public void mediaScale(ImageScaleCmd imageScaleCmd) {
        if (checkMediaIp(imageScaleCmd.getIpAdress())) {
            iPlayerCallBack.phoneScale(imageScaleCmd.getScale(), imageScaleCmd.getCx(), imageScaleCmd.getCy());
        }
    }

    @Override
    public void mediaMove(ImageMoveCmd imageMoveCmd) {
        if (checkMediaIp(imageMoveCmd.getIpAdress())) {
            iPlayerCallBack.phoneMove(imageMoveCmd.getMx(), imageMoveCmd.getMy());
        }
    }

    @Override
    public void mediaRotate(ImageRotateCmd imageRotateCmd) {
        if (checkMediaIp(imageRotateCmd.getIpAdress())) {
            iPlayerCallBack.phoneRotate(imageRotateCmd.getDirection());
        }
    }

    @Override
    public long getMediaDuration(BaseCmd baseCmd) {
        // Returns 0 when no player is registered, so the phone reads 0 rather than an error.
        return iPlayerCallBack != null ? iPlayerCallBack.phoneGetMediaDuration() : 0;
    }

    @Override
    public long getCurPlayPosition(BaseCmd baseCmd) {
        return iPlayerCallBack != null ? iPlayerCallBack.phoneGetCurPlayPosition() : 0;
    }

    @Override
    public void mediaVolume(VolumeCmd volumeCmd) {
        // Raises or lowers the volume according to the command's add flag.
        McServiceUtils.mediaVolume(this, volumeCmd.isVolumeADD());
    }

    @Override
    public void keyCommon(int keyCode) {
        Logger.d("keyCommon", "keyCode  = " + keyCode);
        // Left and right keys from the phone are injected as DPAD key presses; other codes are
        // only logged. sendKeyDownUpSync throws if it is called on the app's main thread, and any
        // failure is caught and logged.
        if (keyCode == IpMessageConst.TR_KEY_LEFT) {
            try {
                Instrumentation inst = new Instrumentation();
                inst.sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_LEFT);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.d("keyCommon", "Instrumentation  error" + e);
            }

        } else if (keyCode == IpMessageConst.TR_KEY_RIGHT) {
            try {
                Instrumentation inst = new Instrumentation();
                inst.sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_RIGHT);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.d("keyCommon", "Instrumentation  error" + e);
            }

        }
    }

    @Override
    public void getMediaPlayUrl(BaseCmd baseCmd) {
        try {
            // Replies to the sender's address rather than playIp, as
            // "CONST_GETPLAYURL>>1>>playUrl". For example, after a play of path p the reply ends
            // with ">>1>>p"; before any play or after STOPPED, the reply ends with ">>1>>".
            McCoreWriter.getInstance().writeUTF(baseCmd.getIpAdress(), IpMessageConst.CONST_GETPLAYURL + ">>" + "1" + ">>" + playUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
