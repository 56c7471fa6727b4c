/*
 * Image zoom command carrying a scale ratio and the x, y centre point of the zoom. All three
 * fields start at 0, so a command built without setScale carries a ratio of 0. The setters return
 * this so they can chain.
 */
package com.talvavo.magiconnectsdk.core.bean.cmd;

/**
 *   图片放大命令
 */
public class ImageScaleCmd extends  BaseCmd{

    /**
     * 放大比例
     */
    private float scale = 0;

    /**
     * X中心点坐
     */
    private float cx = 0;

    /**
     * Y中心点座
     */
    private float cy = 0;


    public ImageScaleCmd(String ipAdress) {
        super(ipAdress);
    }

    public float getScale() {
        return scale;
    }

    public ImageScaleCmd setScale(float scale) {
        this.scale = scale;
        return this;
    }

    public float getCx() {
        return cx;
    }

    public ImageScaleCmd setCx(float cx) {
        this.cx = cx;
        return this;
    }

    public float getCy() {
        return cy;
    }

    public ImageScaleCmd setCy(float cy) {
        this.cy = cy;
        return this;
    }
}
