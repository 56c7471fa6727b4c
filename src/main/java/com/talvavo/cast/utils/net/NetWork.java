package com.talvavo.cast.utils.net;

/**
 * 当前网络：类型、名称 (Wi-Fi 名)、BSSID 和本机 IP
 */
public class NetWork {
    private boolean connect;
    private String ip;
    private String name;
    private int type;
    private String bssid;

    public boolean isConnect() {
        return connect;
    }

    public void setConnect(boolean connect) {
        this.connect = connect;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }
}
