/*
 * Reply written to JSON with the same four keys as the awards-list result: success, response, code
 * and msg. All are set once in the constructor, and nothing in the class changes them later.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Desc: 通用返回
 */
public class ResultActivitySDKGetActivityListByTypes {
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

    public ResultActivitySDKGetActivityListByTypes(boolean success, String response, int code, String msg) {
        this.success = success;
        this.response = response;
        this.code = code;
        this.msg = msg;
    }
}
