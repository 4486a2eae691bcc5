/*
 * Small reply made of a success flag and a response string, serialized as success and response.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Desc: 通用返回
 */
public class ResultActivitySDKOnActivityData {

    @Expose
    @SerializedName("success")
    private boolean success;

    @Expose
    @SerializedName("response")
    private String response;

    /**
     * A null response is left out of the JSON under Gson's default settings.
     */
    public ResultActivitySDKOnActivityData(boolean success, String response) {
        this.success = success;
        this.response = response;
    }
}
