/*
 * Gson result bean carrying one login flag, serialized as the JSON boolean hasLogin.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultOneSDKIsHasLogin {
    @SerializedName("hasLogin")
    @Expose
    private boolean hasLogin;

    public ResultOneSDKIsHasLogin(boolean hasLogin) {
        this.hasLogin = hasLogin;
    }
}
