package com.talvavo.magiconnectsdk.core.bean;

/**
 * 直播命令 224 携带的 m3u8 片源参数 (JSON)
 */
public class M3U8PlayerParam {
    private String url;
    private String name;

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }
}
