/*
 * Wraps one app UUID string under the appUUID key, set once by the constructor.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * app uuid
 */

public class ResultOneSDKGetAppUUID {

    @Expose
    @SerializedName("appUUID")
    private String mAppUUID;

    public ResultOneSDKGetAppUUID(String appUUID) {
        mAppUUID = appUUID;
    }
}
