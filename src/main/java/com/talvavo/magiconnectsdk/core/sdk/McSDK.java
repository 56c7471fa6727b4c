/*
 * Forwards media, image, volume, key and device-info commands to one bound listener through a
 * single process-wide instance. A caller gets the instance with getInstance, then calls init with
 * a non-empty type and bindMcSDK with a listener, in either order. Only after both are set do the
 * forwarding methods reach the listener. Until then every forwarding method just logs and returns,
 * and the duration and position getters return 0. Most methods pass the command object through
 * unchanged; the prepare-play method is the exception, because it unpacks the command.
 */
package com.talvavo.magiconnectsdk.core.sdk;

import android.text.TextUtils;

import com.talvavo.magiconnectsdk.core.bean.MediaBean;
import com.talvavo.magiconnectsdk.core.bean.cmd.BaseCmd;
import com.talvavo.magiconnectsdk.core.bean.cmd.GetDeviceinfoCmd;
import com.talvavo.magiconnectsdk.core.bean.cmd.ImageMoveCmd;
import com.talvavo.magiconnectsdk.core.bean.cmd.ImageRotateCmd;
import com.talvavo.magiconnectsdk.core.bean.cmd.ImageScaleCmd;
import com.talvavo.magiconnectsdk.core.bean.cmd.MediaPlayCmd;
import com.talvavo.magiconnectsdk.core.bean.cmd.MediaSeekCmd;
import com.talvavo.magiconnectsdk.core.bean.cmd.PreloadingImageCmd;
import com.talvavo.magiconnectsdk.core.bean.cmd.PreparePlayCmd;
import com.talvavo.magiconnectsdk.core.bean.cmd.VolumeCmd;
import com.talvavo.magiconnectsdk.core.impl.IMcSDKListener;
import com.talvavo.magiconnectsdk.utils.Logger;

import java.util.ArrayList;

public class McSDK {

    private String TAG = McSDK.class.getSimpleName();

    /**
     * sdkHasInit only tests this for emptiness, so any non-empty string counts as initialised.
     */
    private String sdkType; //sdk类型
    private IMcSDKListener iMcSDKListener;
    /**
     * volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a half-built instance.
     */
    private static volatile McSDK mcSDK;

    public static McSDK getInstance() {
        if (mcSDK == null) {
            synchronized (McSDK.class) {
                if (mcSDK == null) {
                    mcSDK = new McSDK();
                }
            }
        }
        return mcSDK;
    }

    public void init(String sdkType) {
        this.sdkType = sdkType;
    }

    /**
     * Replaces any earlier listener and returns this instance, so the call can be chained after
     * getInstance; passing null turns every forwarding method back into a no-op.
     */
    public McSDK bindMcSDK(IMcSDKListener iMcSDKListener) {
        this.iMcSDKListener = iMcSDKListener;
        return this;
    }

    public void getPhoneInfoForSDK(GetDeviceinfoCmd cmd) {
        if (sdkHasInit()) {
            iMcSDKListener.getPhoneInfo(cmd);
        }
    }


    /**
     * 准备播放
     *
     * @param cmd
     */
    public void mediaPrepareplayForSDK(PreparePlayCmd cmd) {
        // Unlike the other forwarders, this reads the media type and angle out of the command and
        // passes only those two values, so no other field of PreparePlayCmd reaches the listener.
        if (sdkHasInit()) {
            String mediaType = cmd.getMediaType();
            int angle = cmd.getAngle();
            iMcSDKListener.mediaPrepareplay(mediaType, angle);
        }
    }

    /**
     * 播放
     *
     * @param mediaPlayCmd
     */
    public void mediaPlayForSDK(MediaPlayCmd mediaPlayCmd) {
        if (sdkHasInit()) {
            iMcSDKListener.mediaPlay(mediaPlayCmd);
        }
    }

    /**
     * 停止
     */
    public void mediaStopForSDK() {
        if (sdkHasInit()) {
            iMcSDKListener.mediaStop();
        }
    }

    /**
     * 获取总时长
     *
     * @return
     */
    public long getMediaDurationForSDK(BaseCmd cmd) {
        // The 0 returned before initialisation looks the same as a real zero value from the
        // listener; getCurPlayPositionForSDK behaves the same way.
        if (sdkHasInit()) {
            return iMcSDKListener.getMediaDuration(cmd);
        } else {
            return 0;
        }
    }

    /**
     * 获取当前播放进度（毫秒）
     *
     * @return
     */
    public long getCurPlayPositionForSDK(BaseCmd cmd) {
        if (sdkHasInit()) {
            return iMcSDKListener.getCurPlayPosition(cmd);
        } else {
            return 0;
        }
    }

    /**
     * 播放指定进度（毫秒）
     */
    public void mediaSeekForSDK(MediaSeekCmd mediaSeekCmd) {
        if (sdkHasInit()) {
            iMcSDKListener.mediaSeek(mediaSeekCmd);
        }
    }

    /**
     * 暂停
     */
    public void mediaPauseForSDK(BaseCmd cmd) {
        if (sdkHasInit()) {
            iMcSDKListener.mediaPause(cmd);
        }
    }

    /**
     * 预加载图片
     *
     * @param preloadingImageCmd
     */
    public void preloadImageForSDK(PreloadingImageCmd preloadingImageCmd) {
        if (sdkHasInit()) {
            iMcSDKListener.mediaPreloadImage(preloadingImageCmd);
        }
    }

    /**
     * 图片缩放
     *
     * @param imageScaleCmd
     */
    public void mediaScaleForSDK(ImageScaleCmd imageScaleCmd) {
        if (sdkHasInit()) {
            iMcSDKListener.mediaScale(imageScaleCmd);
        }
    }

    /**
     * 图片移动
     *
     * @param imageMoveCmd
     */
    public void mediaMoveForSDK(ImageMoveCmd imageMoveCmd) {
        if (sdkHasInit()) {
            iMcSDKListener.mediaMove(imageMoveCmd);
        }

    }

    /**
     * 图片旋转
     *
     * @param imageRotateCmd
     */
    public void mediaRotateForSDK(ImageRotateCmd imageRotateCmd) {
        if (sdkHasInit()) {
            iMcSDKListener.mediaRotate(imageRotateCmd);
        }

    }

    /**
     * 设置音量
     *
     * @param volumeCmd
     */
    public void mediaVolumeForSDK(VolumeCmd volumeCmd) {
        if (sdkHasInit()) {
            iMcSDKListener.mediaVolume(volumeCmd);
        }

    }

    /**
     * The position and the list are handed over as they are, with no range check of the position
     * against the list size.
     */
    public void mediaPlayListForSDK(int position, ArrayList<MediaBean> mediaBeanArrayList) {
        if (sdkHasInit()) {
            iMcSDKListener.mediaPlayList(position, mediaBeanArrayList);
        }
    }

    /**
     * 常见按键
     *
     * @param type
     */
    public void keyCommonForSDK(int type) {
        if (sdkHasInit()) {
            iMcSDKListener.keyCommon(type);
        }

    }

    /**
     * 获取视频url
     *
     * @param cmd
     */
    public void getMediaPlayUrlForSDK(BaseCmd cmd) {
        if (sdkHasInit()) {
            iMcSDKListener.getMediaPlayUrl(cmd);
        }

    }

    /**
     * Every forwarding method goes through this check: a null or empty sdkType (TextUtils.isEmpty
     * treats both as empty) or a null listener makes it refuse, and it logs each time it refuses.
     */
    private boolean sdkHasInit() {
        if (TextUtils.isEmpty(sdkType) || iMcSDKListener == null) {
            Logger.d(TAG, "McSDK must init!!!");
            return false;
        }
        return true;
    }
}
