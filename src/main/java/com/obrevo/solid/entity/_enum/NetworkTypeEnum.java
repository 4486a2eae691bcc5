/*
 * Lists network states, each with an integer reportValue running from -1 for not connected to 3
 * for ethernet, and an sdpMsg string.
 */
package com.obrevo.solid.entity._enum;

/**
 * Des 网络类型
 */
public enum NetworkTypeEnum {
    /**
     * 未连接
     */
    NOT_CONNECTED(-1,""),

    /**
     * 已连接
     */
    CONNECTED(0,"connected"),

    /**
     * 无线
     */
    WIFI(1,"wifi"),

    /**
     * 移动
     */
    MOBILE(2,"mobile"),

    /**
     * 以太网
     */
    ETHERNET(3,"ethernet"),

    ;
    public final int reportValue;
    /**
     * Only NOT_CONNECTED has an empty sdpMsg.
     */
    public final String sdpMsg;

    NetworkTypeEnum(int reportValue,String sdpMsg) {
        this.reportValue = reportValue;
        this.sdpMsg = sdpMsg;
    }
}
