/*
 * Gson result bean wrapping a user id string, serialized under the JSON key userId.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultOneSDKGetUserId {
    @SerializedName("userId")
    @Expose
    private String mUserId;

    public ResultOneSDKGetUserId(String userId) {
        mUserId = userId;
    }
}
