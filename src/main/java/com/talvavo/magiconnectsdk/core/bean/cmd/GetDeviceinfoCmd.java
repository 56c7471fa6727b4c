/*
 * Device-info request that adds a phone name parameter to the base command. The name is null until
 * setPhonename is called, which returns this for chaining.
 */
package com.talvavo.magiconnectsdk.core.bean.cmd;

/**
 *  获取设备信息
 */
public class GetDeviceinfoCmd  extends BaseCmd{


    /**
     * 参数：手机名称
     */
    private  String phonename;

    public GetDeviceinfoCmd(String ipAdress) {
        super(ipAdress);
    }

    public String getPhonename() {
        return phonename;
    }



    public GetDeviceinfoCmd setPhonename(String phonename) {
        this.phonename = phonename;
        return this;
    }


}
