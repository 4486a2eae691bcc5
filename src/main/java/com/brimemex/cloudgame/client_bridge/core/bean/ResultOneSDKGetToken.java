/*
 * Gson result bean wrapping a token string, written to JSON under the key token.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultOneSDKGetToken {
    @SerializedName("token")
    @Expose
    private String mToken;

    public ResultOneSDKGetToken(String token) {
        mToken = token;
    }
}
