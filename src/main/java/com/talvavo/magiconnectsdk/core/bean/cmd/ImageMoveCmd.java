/*
 * Image drag command carrying the distances the picture moves along x and along y. Both default to
 * 0, and each setter returns this so one call chain can set both.
 */
package com.talvavo.magiconnectsdk.core.bean.cmd;

/**
 *  图片拖动
 */
public class ImageMoveCmd extends BaseCmd{




    public ImageMoveCmd(String ipAdress) {
        super(ipAdress);
    }


    /**
     * 图片x轴移动距离
     */
    private float mx;

    /**
     * 图片y轴移动距离
     */
    private float my;


    public float getMx() {
        return mx;
    }

    public ImageMoveCmd setMx(float mx) {
        this.mx = mx;
        return this;
    }

    public float getMy() {
        return my;
    }

    public ImageMoveCmd setMy(float my) {
        this.my = my;
        return this;
    }
}
