/*
 * Image rotation command carrying a direction as a bare int that defaults to 0. The code here sets
 * no allowed range or values for it.
 */
package com.talvavo.magiconnectsdk.core.bean.cmd;

/**
 *  图片的旋转
 */
public class ImageRotateCmd extends BaseCmd{



    public ImageRotateCmd(String ipAdress) {
        super(ipAdress);
    }

    /**
     * 旋转的方向
     */
    private int direction;

    public int getDirection() {
        return direction;
    }

    public ImageRotateCmd setDirection(int direction) {
        this.direction = direction;
        return this;
    }
}
