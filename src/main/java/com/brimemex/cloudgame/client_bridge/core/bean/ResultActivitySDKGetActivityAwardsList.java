/*
 * Reply written to JSON with the keys success, response, code and msg. The constructor sets all
 * four, and the class has no setters or getters.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Desc: 通用返回
 */
public class ResultActivitySDKGetActivityAwardsList {

    @Expose
    @SerializedName("success")
    private boolean success;

    @Expose
    @SerializedName("response")
    private String response;

    @Expose
    @SerializedName("code")
    private int code;

    @Expose
    @SerializedName("msg")
    private String msg;

    /**
     * code is an int, so it is always written, 0 included, while a null response or msg is left
     * out under Gson's default settings.
     */
    public ResultActivitySDKGetActivityAwardsList(boolean success, String response, int code, String msg) {
        this.success = success;
        this.response = response;
        this.code = code;
        this.msg = msg;
    }
}
