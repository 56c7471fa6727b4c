/*
 * Volume step command: true in the flag raises the volume, and false, the default, lowers it. The
 * setter returns this for chaining.
 */
package com.talvavo.magiconnectsdk.core.bean.cmd;

/**
 *  音量加减的命令
 */
public class VolumeCmd extends BaseCmd{


    public VolumeCmd(String ipAdress) {
        super(ipAdress);
    }

    /**
     * 是否是音量+ true  +   false -
     */
    private boolean isVolumeADD;


    public boolean isVolumeADD() {
        return isVolumeADD;
    }

    public VolumeCmd setVolumeADD(boolean volumeADD) {
        isVolumeADD = volumeADD;
        return this;
    }
}
