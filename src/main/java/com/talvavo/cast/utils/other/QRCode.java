/*
 * Keeps one process-wide set of network and device strings, such as Wi-Fi name, IP, BSSID,
 * password and MAC, alongside two constant download URLs. Callers get the single instance from
 * getInstance and then read or write each value through plain getters and setters that do no
 * checks, so whatever one caller sets is what every later caller sees.
 */
package com.talvavo.cast.utils.other;

public class QRCode {
    public static final String appUrl = "https://media-download.example/download/index.html";

    public static final String remoteUrl = "https://cast-html.example/download/index_o.html";

    /**
     * Created lazily by getInstance and never cleared, so the first instance lives for the rest of
     * the process.
     */
    private static QRCode mQRCode;
    private String wifiName;
    private String ip;
    private String tvtype;
    private String bssid;
    /**
     * Only this field has a starting value, so getPwd returns an empty string rather than null
     * until setPwd is called, while every other getter returns null until its setter runs.
     */
    private String pwd = "";
    private String mac; //该字段代表mac地址

    /**
     * Synchronized so that two threads making the first call cannot create two instances; the
     * accessors below have no locking.
     */
    public static synchronized QRCode getInstance() {
        if (null == mQRCode) {
            mQRCode = new QRCode();
        }

        return mQRCode;
    }

    public static String getAppUrl() {
        return appUrl;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getTvtype() {
        return tvtype;
    }

    public void setTvtype(String tvtype) {
        this.tvtype = tvtype;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * 协议版本
     */
    private String protocalVersion;

    /**
     * 设备名称
     */
    private String deviceName;

    /**
     * 功能码
     */
    private String functionCode;

    /**
     * 获取协议版本
     */
    public String getProtocalVersion() {
        return protocalVersion;
    }

    public void setProtocalVersion(String protocalVersion) {
        this.protocalVersion = protocalVersion;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getFunctionCode() {
        return functionCode;
    }

    public void setFunctionCode(String functionCode) {
        this.functionCode = functionCode;
    }
}
