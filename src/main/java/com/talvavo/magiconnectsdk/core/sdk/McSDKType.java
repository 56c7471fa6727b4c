/*
 * Lists the three protocol kinds the SDK can run under, each paired with a fixed lowercase
 * descriptor that getDescribe returns.
 */
package com.talvavo.magiconnectsdk.core.sdk;

/**
 * sdk类型，用来区分是Tcasp协议还是 talvavo 协议
*/
public enum McSDKType {

    //Tcasp协议
    TCAST("tcast"),

    //talvavo 协议
    TALVAVO("talvavo"),

    //其他
    OTHER("other");

    private String describe;

    private McSDKType(String describe) {
        this.describe = describe;
    }

    public String getDescribe() {
        return describe;
    }

}
