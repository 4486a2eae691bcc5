/*
 * Wraps an int mainChannelId set by the constructor; as a primitive it is written even when it is
 * 0.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Desc: SDK内置渠道ID
 */
public class ResultOneSDKGetMainChannelId {

    /**
     * 渠道ID
     */
    @Expose
    @SerializedName("mainChannelId")
    private int mMainChannelId;

    public ResultOneSDKGetMainChannelId(int mainChannelId) {
        this.mMainChannelId = mainChannelId;
    }
}
