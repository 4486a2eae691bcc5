/*
 * Reply for a called function: its name under function, plus an int code and a msg string, all set
 * at construction.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 普通返回
 */
public class ResultOneSDKCommonCallFunction {

    @Expose
    @SerializedName("function")
    private String mFunction;

    /**
     * 返回状态码
     */
    @Expose
    @SerializedName("code")
    private int mCode;

    /**
     * 返回状态码说明
     */
    @Expose
    @SerializedName("msg")
    private String mMsg;

    /**
     * A null function name is left out of the JSON under Gson's default settings, while code, as a
     * primitive, is always written.
     */
    public ResultOneSDKCommonCallFunction(String function, int code, String msg) {
        mFunction = function;
        mCode = code;
        mMsg = msg;
    }
}
