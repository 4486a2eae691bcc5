/*
 * Wraps one channel name string under the channelName key, set only by the constructor.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 渠道名字
 */

public class ResultOneSDKGetChannelName {

    @Expose
    @SerializedName("channelName")
    private String mChannelName;

    public ResultOneSDKGetChannelName(String channelName) {
        mChannelName = channelName;
    }
}
