/*
 * Payload carrying only a web view id, serialized under webViewId and set once by the constructor.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultActivitySDKOnWebClose {

    @Expose
    @SerializedName("webViewId")
    private String webViewId;

    public ResultActivitySDKOnWebClose(String webViewId) {
        this.webViewId = webViewId;
    }
}
