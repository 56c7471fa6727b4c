/*
 * Holds the target device's IP address and a JSON command body, and every command bean here
 * extends it. Setters return this so calls can chain, and the body stays null until setCmdMsg is
 * called.
 */
package com.talvavo.magiconnectsdk.core.bean.cmd;

/**
 *  命令的基类
 */
public class BaseCmd {

    /**
     *  设备的ip地址
     */
    private String ipAdress;



    /**
     * 命令内容，Json数据
     */
    private String cmdMsg;

    public BaseCmd(String ipAdress) {
        this.ipAdress = ipAdress;
    }

    public String getIpAdress() {
        return ipAdress;
    }

    public BaseCmd setIpAdress(String ipAdress) {
        this.ipAdress = ipAdress;
        return this;
    }

    public String getCmdMsg() {
        return cmdMsg;
    }

    public BaseCmd setCmdMsg(String cmdMsg) {
        this.cmdMsg = cmdMsg;
        return this;
    }
}
