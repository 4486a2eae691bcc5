/*
 * Generic envelope serialized as { type, result }. It pairs a type string with any result object,
 * which is nested under the result key.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 通用返回，{ type:"", result:"" }
 */

public class ResultCommon<T> {

    @Expose
    @SerializedName("type")
    private String mType;

    @Expose
    @SerializedName("result")
    private T mResult;

    public ResultCommon(String type, T result) {
        this.mType = type;
        this.mResult = result;
    }
}
