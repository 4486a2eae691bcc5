package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to the game after an activity list was shown: whether it opened, with code and message.
 */
public class ResultActivitySDKShowActivityListByTypesAndExtend {
    @Expose
    @SerializedName("success")
    private boolean success;

    @Expose
    @SerializedName("code")
    private int code;

    @Expose
    @SerializedName("msg")
    private String msg;

    public ResultActivitySDKShowActivityListByTypesAndExtend(boolean success, int code, String msg) {
        this.success = success;
        this.code = code;
        this.msg = msg;
    }
}
