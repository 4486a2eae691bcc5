/*
 * Reply stating whether a named function is supported, serialized under the keys function and
 * isSupport.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 函数是否支持
 */
public class ResultOneSDKCommonIsSupportFunction {

    @Expose
    @SerializedName("function")
    private String mFunction;

    /**
     * A primitive boolean, so an unsupported function is written as false rather than left out.
     */
    @Expose
    @SerializedName("isSupport")
    private boolean isSupport;

    public ResultOneSDKCommonIsSupportFunction(String function, boolean isSupport) {
        mFunction = function;
        this.isSupport = isSupport;
    }
}
