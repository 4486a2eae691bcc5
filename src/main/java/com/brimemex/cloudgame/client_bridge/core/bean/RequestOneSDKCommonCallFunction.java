/*
 * Names a function to call and gives it string parameters.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class RequestOneSDKCommonCallFunction {

    @Expose
    @SerializedName("function")
    private String mFunction;

    /**
     * Null when "params" is absent, so callers must check before iterating it.
     */
    @Expose
    @SerializedName("params")
    private Map<String, String> mParams;

    public String getFunction() {
        return mFunction;
    }

    public Map<String, String> getParams() {
        return mParams;
    }
}
