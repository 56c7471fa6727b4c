/*
 * Start-play command naming the media type and a rotation angle. The type is a free string: the
 * Image, Audio and Video values in its comment match the MEDIA_TYPE_ constants in IpMessageConst,
 * but nothing here checks it. The angle defaults to 0.
 */
package com.talvavo.magiconnectsdk.core.bean.cmd;

/**
 *   开始播放的指令
 */
public class PreparePlayCmd  extends BaseCmd{


    /**
     *  投屏的媒体类型
     *  图片：Image
     *  音乐：Audio
     *  视频：Video
     */
    private String mediaType;

    /**
     * 旋转角度
     */
    private int angle;

    public PreparePlayCmd(String ipAdress) {
        super(ipAdress);
    }


    public String getMediaType() {
        return mediaType;
    }

    public PreparePlayCmd setMediaType(String mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public int getAngle() {
        return angle;
    }

    public PreparePlayCmd setAngle(int angle) {
        this.angle = angle;
        return this;
    }
}
