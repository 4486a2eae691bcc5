package com.brimemex.onesdk.onesdkcore.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Common answer of the /sdkapi endpoints: code 0 is success, msg explains a failure.
 */
public class ResponseCommon {
    @Expose
    @SerializedName("code")
    private int mCode = -1;

    @Expose
    @SerializedName("msg")
    private String mMsg;

    public int getCode() {
        return mCode;
    }

    public String getMsg() {
        return mMsg;
    }
}
