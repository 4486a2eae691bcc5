/*
 * Reply holding only an int code, written under the code key and set by the constructor.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Desc: 通用返回
 */
public class ResultOneFunctionSDKSetCertifyIntent {

    @Expose
    @SerializedName("code")
    private int mCode;

    public ResultOneFunctionSDKSetCertifyIntent(int code) {
        mCode = code;
    }
}
