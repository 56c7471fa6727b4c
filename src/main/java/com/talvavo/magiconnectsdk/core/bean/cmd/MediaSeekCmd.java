/*
 * Seek command holding the playback position as a long, which is 0 until setSeekTime is called.
 * The unit of the value is not fixed by this code.
 */
package com.talvavo.magiconnectsdk.core.bean.cmd;

/**
 * 设置播放进度
 */
public class MediaSeekCmd extends BaseCmd {




    public MediaSeekCmd(String ipAdress) {
        super(ipAdress);
    }

    /**
     * 播放进度
     */
    private  long seekTime;


    public long getSeekTime() {
        return seekTime;
    }

    public MediaSeekCmd setSeekTime(long seekTime) {
        this.seekTime = seekTime;
        return this;
    }


}
