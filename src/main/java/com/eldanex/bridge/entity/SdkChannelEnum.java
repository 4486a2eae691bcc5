/*
 * Build channels, each with a name string and two virtual-control flags. create maps a channel
 * string back to its constant and falls back to NULL when nothing matches.
 */
package com.eldanex.bridge.entity;

import android.text.TextUtils;

/**
 * 构建包渠道相关
 */
public enum SdkChannelEnum {
    /**
     * The name is the four-letter text null; a real null input reaches this constant only through
     * create's fallback.
     */
    NULL("null"),
    MAIN("Main"),
    Mi("Mi"),
    HUAN_TA("Hotta"),
    COA("CoA"),
    KWAI("Kwai"),
    Netease_ds("Netease_ds"),
    TapTap("TapTap", true, true),//使用新虚拟按键
    TestOldVC("TestOldVC", true, false);//使用旧虚拟按键
    public final String name;
    /**
     * 是否需要虚拟按键适配
     */
    public final Boolean needVirtualControl;
    /**
     * 是否使用新的虚拟按键*/
    public final Boolean useNewVirtualControl;

    /**
     * Channels built with a name alone get both flags false.
     */
    SdkChannelEnum(String name) {
        this.name = name;
        this.needVirtualControl = false;
        this.useNewVirtualControl = false;
    }

    SdkChannelEnum(String name, boolean needVirtualControl, boolean useNewVirtualControl) {
        this.name = name;
        this.needVirtualControl = needVirtualControl;
        this.useNewVirtualControl = useNewVirtualControl;
    }

    /**
     * Exact, case-sensitive match: "TapTap" gives TapTap with both flags true, while "taptap"
     * gives NULL.
     */
    public static SdkChannelEnum create(String channel) {
        for (SdkChannelEnum channelEnum : SdkChannelEnum.values()) {
            if (TextUtils.equals(channelEnum.name, channel)) {
                return channelEnum;
            }
        }
        return NULL;
    }

    @Override
    public String toString() {
        return "{" +
                "name='" + name + '\'' +
                ", needVC=" + needVirtualControl +
                ", useNewVC=" + useNewVirtualControl +
                '}';
    }
}
