/*
 * Wraps one response string, serialized under the key response; the constructor is the only code
 * that writes it.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultActivitySDKSendEventToJs {

    @Expose
    @SerializedName("response")
    private String response;

    public ResultActivitySDKSendEventToJs(String response) {
        this.response = response;
    }
}
