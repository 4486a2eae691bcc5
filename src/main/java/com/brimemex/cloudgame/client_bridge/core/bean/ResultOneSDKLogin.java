/*
 * Gson result bean for a login outcome, bundling status, user id, token, message and user IP, each
 * serialized under the key named in its annotation; the constructor sets all five at once.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultOneSDKLogin {

    @SerializedName("status")
    @Expose
    private String mStatus;
    @SerializedName("userId")
    @Expose
    private String mUserId;
    @SerializedName("token")
    @Expose
    private String mToken;
    @SerializedName("msg")
    @Expose
    private String mMsg;
    @SerializedName("userIp")
    @Expose
    private String mUserIp;

    public ResultOneSDKLogin(String status, String userId, String token, String msg, String userIp) {
        mStatus = status;
        mUserId = userId;
        mToken = token;
        mMsg = msg;
        mUserIp = userIp;
    }
}
