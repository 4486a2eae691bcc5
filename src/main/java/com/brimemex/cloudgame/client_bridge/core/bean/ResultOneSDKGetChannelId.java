/*
 * Wraps an int channel id. The JSON key is all lowercase, channelid, so readers must use that
 * exact spelling.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 渠道ID
 */

public class ResultOneSDKGetChannelId {

    @Expose
    @SerializedName("channelid")
    private int mChannelId;

    public ResultOneSDKGetChannelId(int channelId) {
        mChannelId = channelId;
    }
}
