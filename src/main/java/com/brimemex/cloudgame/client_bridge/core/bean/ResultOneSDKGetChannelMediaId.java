/*
 * Wraps one channelMediaId string, set by the constructor; ResultOneSDKGetDeviceInfo uses the same
 * key.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 三方渠道ID
 */

public class ResultOneSDKGetChannelMediaId {

    @Expose
    @SerializedName("channelMediaId")
    private String mChannelMediaId;

    public ResultOneSDKGetChannelMediaId(String channelMediaId) {
        mChannelMediaId = channelMediaId;
    }
}
