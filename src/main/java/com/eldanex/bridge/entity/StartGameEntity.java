/*
 * Parameters passed when starting a game: an SDK message, an online user id and three switches,
 * with channel encryption on by default.
 */
package com.eldanex.bridge.entity;

public class StartGameEntity {
    /**
     * The fields are public, so direct writes bypass the setters and direct reads skip the
     * getters' null-to-empty mapping.
     */
    public String sdkMsg;
    public String onlineUserId = "";

    public boolean isControlClient = false;
    public boolean openVerification = false;
    public boolean openChannelEncrypt = true;

    public String getOnlineUserId() {

        // The default is empty, but setOnlineUserId(null) can store null, which this maps back to
        // empty.
        return onlineUserId == null ? "" : onlineUserId;
    }

    public String getSdkMsg() {
        return sdkMsg == null ? "" : sdkMsg;
    }

    public boolean isControlClient() {
        return isControlClient;
    }

    public boolean isOpenChannelEncrypt() {
        return openChannelEncrypt;
    }

    public boolean isOpenVerification() {
        return openVerification;
    }

    /**
     * Writes the isControlClient field; the setter name drops the is prefix.
     */
    public void setControlClient(boolean controlClient) {
        isControlClient = controlClient;
    }

    public void setOnlineUserId(String onlineUserId) {
        this.onlineUserId = onlineUserId;
    }

    /**
     * 是否开启数据通道加密
     *
     * @param openChannelEncrypt
     */
    public void setOpenChannelEncrypt(boolean openChannelEncrypt) {
        this.openChannelEncrypt = openChannelEncrypt;
    }

    public void setOpenVerification(boolean openVerification) {
        this.openVerification = openVerification;
    }

    public void setSdkMsg(String sdkMsg) {
        this.sdkMsg = sdkMsg;
    }
    @Override
    public String toString() {
        // Reads the raw fields, so a null sdkMsg prints as null; the online user id is labelled
        // userId.
        return "StartGameEntity{" +
                "sdkMsg='" + sdkMsg + '\'' +
                ", userId='" + onlineUserId + '\'' +
                ", isControlClient=" + isControlClient +
                ", openVerification=" + openVerification +
                ", openChannelEncrypt=" + openChannelEncrypt +
                '}';
    }
}
