/*
 * Gson result bean for a logout outcome, holding a status string and a message serialized as
 * status and msg.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultOneSDKLogout {

    @SerializedName("status")
    @Expose
    private String mStatus;
    @SerializedName("msg")
    @Expose
    private String mMsg;

    public ResultOneSDKLogout(String status, String msg) {
        mStatus = status;
        mMsg = msg;
    }
}
