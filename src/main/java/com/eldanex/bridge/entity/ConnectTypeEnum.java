/*
 * Connection transport kinds with fixed int codes; TCP and UDP are deprecated.
 */
package com.eldanex.bridge.entity;

public enum ConnectTypeEnum {
    /** 已弃用的值：TCP、UDP，请使用 WEB_TRANSPORT **/
    @Deprecated
    TCP(0), @Deprecated
    UDP(1),

    WEB_TRANSPORT(3);

    public final int value;

    ConnectTypeEnum(int value) {
        this.value = value;
    }
}
