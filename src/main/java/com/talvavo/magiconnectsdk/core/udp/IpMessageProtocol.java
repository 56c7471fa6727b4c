package com.talvavo.magiconnectsdk.core.udp;

/**
 * 局域网上线/应答消息 (IP Messenger 格式):
 * version:packetNo:senderName:senderHost:commandNo:additionalSection
 */
public class IpMessageProtocol {
    private String version;
    private String packetNo;
    private String senderName;
    private String senderHost;
    private byte commandNo;
    private String additionalSection;
    private boolean valid;

    public IpMessageProtocol() {
        packetNo = String.valueOf(System.currentTimeMillis() / 1000);
        valid = true;
    }

    public IpMessageProtocol(String protocolString) {
        String[] fields = protocolString.split(":", 6);
        if (fields.length < 5) {
            return;
        }
        try {
            commandNo = (byte) Integer.parseInt(fields[4].trim());
        } catch (NumberFormatException e) {
            return;
        }
        version = fields[0];
        packetNo = fields[1];
        senderName = fields[2];
        senderHost = fields[3];
        additionalSection = fields.length > 5 ? fields[5] : "";
        valid = true;
    }

    public String getProtocolString() {
        return version + ":" + packetNo + ":" + senderName + ":" + senderHost + ":" + (commandNo & 0xFF) + ":"
                + additionalSection;
    }

    public boolean isValidMessage() {
        return valid;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderHost() {
        return senderHost;
    }

    public void setSenderHost(String senderHost) {
        this.senderHost = senderHost;
    }

    public byte getCommandNo() {
        return commandNo;
    }

    public void setCommandNo(byte commandNo) {
        this.commandNo = commandNo;
    }

    public void setAdditionalSection(String additionalSection) {
        this.additionalSection = additionalSection;
    }
}
