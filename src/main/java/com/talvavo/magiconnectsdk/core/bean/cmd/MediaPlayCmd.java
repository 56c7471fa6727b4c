/*
 * Play command that carries either a list of MediaBean files to play or a flag asking to stop
 * screen casting. The flag defaults to false and the list to null. setList stores the caller's
 * ArrayList reference, so later edits to that list show through this command.
 */
package com.talvavo.magiconnectsdk.core.bean.cmd;

import com.talvavo.magiconnectsdk.core.bean.MediaBean;

import java.util.ArrayList;

/**
 *  播放命令
 */
public class MediaPlayCmd extends BaseCmd{



    /**
     * 是否要停止投屏
     */
    private boolean isStop;
    /**
     * 需要播放的媒体文件列表
     */
    private ArrayList<MediaBean> list;

    public MediaPlayCmd(String ipAdress) {
        super(ipAdress);
    }


    public boolean isStop() {
        return isStop;
    }

    public MediaPlayCmd setStop(boolean stop) {
        isStop = stop;
        return this;
    }

    public ArrayList<MediaBean> getList() {
        return list;
    }

    public MediaPlayCmd setList(ArrayList<MediaBean> list) {
        this.list = list;
        return this;
    }
}
