/*
 * Wraps one string written under the biName key and set only by the constructor.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * bi name
 */
public class ResultOneSDKGetBIName {

    @Expose
    @SerializedName("biName")
    private String mBiName;

    public ResultOneSDKGetBIName(String biName) {
        mBiName = biName;
    }
}
