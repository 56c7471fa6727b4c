/*
 * Holds a list of image URLs to preload; the getter and setter share the same list reference, with
 * no copying.
 */
package com.talvavo.magiconnectsdk.core.bean;

import java.util.ArrayList;

public class PreloadingImageBean {
    /**
     * 预加载图片的Url列表
     */
    private ArrayList<String> urlPicList;

    public ArrayList<String> getUrlPicList() {
        return urlPicList;
    }

    public void setUrlPicList(ArrayList<String> urlPicList) {
        this.urlPicList = urlPicList;
    }
}
