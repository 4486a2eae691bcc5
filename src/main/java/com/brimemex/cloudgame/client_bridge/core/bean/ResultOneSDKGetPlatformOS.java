/*
 * Wraps an int platformOS, the same key and type used in ResultOneSDKGetDeviceInfo.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * os
 */

public class ResultOneSDKGetPlatformOS {

    @Expose
    @SerializedName("platformOS")
    private int mPlatformOS;

    public ResultOneSDKGetPlatformOS(int platformOS) {
        mPlatformOS = platformOS;
    }
}
