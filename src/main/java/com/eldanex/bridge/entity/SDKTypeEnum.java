/*
 * Maps a string to an SDK type, falling back to _null.
 */
package com.eldanex.bridge.entity;

import android.text.TextUtils;

public enum SDKTypeEnum {
    _null(""), Hotfix("Hotfix"), NoHotfix("NoHotfix");

    public final String name;

    SDKTypeEnum(String name) {
        this.name = name;
    }

    /**
     * Case-sensitive, null-safe match on name; "hotfix" or null both yield _null.
     */
    public static SDKTypeEnum create(String channel) {
        for (SDKTypeEnum channelEnum : SDKTypeEnum.values()) {
            if (TextUtils.equals(channel, channelEnum.name)) {
                return channelEnum;
            }
        }

        return _null;
    }

}
