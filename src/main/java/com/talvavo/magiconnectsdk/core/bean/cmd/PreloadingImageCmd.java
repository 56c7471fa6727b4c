/*
 * Preload command wrapping one PreloadingImageBean that describes an image to load ahead of
 * display. The bean is null until it is set, and the setter stores the given object reference and
 * returns this.
 */
package com.talvavo.magiconnectsdk.core.bean.cmd;

import com.talvavo.magiconnectsdk.core.bean.PreloadingImageBean;

public class PreloadingImageCmd extends BaseCmd{


    /**
     * 预加载图片的数据信息
     */
   private  PreloadingImageBean preloadingImageBean;


    public PreloadingImageCmd(String ipAdress) {
        super(ipAdress);
    }

    public PreloadingImageBean getPreloadingImageBean() {
        return preloadingImageBean;
    }

    public PreloadingImageCmd setPreloadingImageBean(PreloadingImageBean preloadingImageBean) {
        this.preloadingImageBean = preloadingImageBean;
        return this;
    }

}
