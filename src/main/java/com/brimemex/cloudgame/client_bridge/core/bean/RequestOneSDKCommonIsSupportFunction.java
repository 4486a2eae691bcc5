/*
 * Names the single function whose support is being queried.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestOneSDKCommonIsSupportFunction {

    @Expose
    @SerializedName("function")
    private String mFunction;

    public String getFunction() {
        return mFunction;
    }
}
