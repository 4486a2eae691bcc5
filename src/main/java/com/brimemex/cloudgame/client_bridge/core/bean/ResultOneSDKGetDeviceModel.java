/*
 * Wraps one device model string under deviceModel, the same key that ResultOneSDKGetDeviceInfo
 * uses.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 设备型号
 */

public class ResultOneSDKGetDeviceModel {

    @Expose
    @SerializedName("deviceModel")
    private String mDeviceModel;

    public ResultOneSDKGetDeviceModel(String deviceModel) {
        mDeviceModel = deviceModel;
    }
}
