/*
 * Reply carrying an int status and a msg string, both set by the constructor.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Desc: 通用返回
 */
public class ResultOneFunctionSDKGetCertifyInfo {

    @Expose
    @SerializedName("status")
    private int mStatus;

    @Expose
    @SerializedName("msg")
    private String mMsg;

    /**
     * The code argument is stored in mStatus, so it is written under the status key, not code.
     */
    public ResultOneFunctionSDKGetCertifyInfo(int code, String msg) {
        mStatus = code;
        mMsg = msg;
    }
}
