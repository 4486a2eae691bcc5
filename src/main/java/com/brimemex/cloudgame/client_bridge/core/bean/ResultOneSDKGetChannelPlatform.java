/*
 * Wraps one channel platform string under the channelPlatform key, which ResultOneSDKGetDeviceInfo
 * also uses.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 渠道平台
 */

public class ResultOneSDKGetChannelPlatform {

    @Expose
    @SerializedName("channelPlatform")
    private String mChannelPlatform;

    public ResultOneSDKGetChannelPlatform(String channelPlatform) {
        mChannelPlatform = channelPlatform;
    }
}
