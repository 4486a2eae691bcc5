/*
 * Holds deviceRAM as a string, not a number, so any units or formatting pass through unchanged.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 设备RAM
 */

public class ResultOneSDKGetDeviceRAM {

    @Expose
    @SerializedName("deviceRAM")
    private String mDeviceRAM;

    public ResultOneSDKGetDeviceRAM(String deviceRAM) {
        mDeviceRAM = deviceRAM;
    }
}
