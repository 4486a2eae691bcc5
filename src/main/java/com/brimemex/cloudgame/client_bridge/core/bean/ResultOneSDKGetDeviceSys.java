/*
 * Wraps one deviceSys string, set by the constructor and written under that key.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 设备系统版本
 */

public class ResultOneSDKGetDeviceSys {

    @Expose
    @SerializedName("deviceSys")
    private String mDeviceSys;

    public ResultOneSDKGetDeviceSys(String deviceSys) {
        mDeviceSys = deviceSys;
    }
}
