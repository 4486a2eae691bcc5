/*
 * Gson result bean wrapping the user's IP string, serialized under the JSON key userIp.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultOneSDKGetUserIP {
    @SerializedName("userIp")
    @Expose
    private String mUserIp;

    public ResultOneSDKGetUserIP(String userIp) {
        mUserIp = userIp;
    }
}
