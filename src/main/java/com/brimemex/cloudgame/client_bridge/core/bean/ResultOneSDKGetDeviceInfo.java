/*
 * Bundles device and channel details into one reply: six strings and an int platformOS, each under
 * its own key and all set by the single constructor.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Desc: 设备信息
 */
public class ResultOneSDKGetDeviceInfo {

    @Expose
    @SerializedName("deviceId")
    private String deviceId;

    @Expose
    @SerializedName("channelPlatform")
    private String channelPlatform;

    @Expose
    @SerializedName("channelMediaId")
    private String channelMediaId;

    @Expose
    @SerializedName("platformOS")
    private int platformOS;

    @Expose
    @SerializedName("deviceModel")
    private String deviceModel;

    @Expose
    @SerializedName("deviceSys")
    private String deviceSys;

    @Expose
    @SerializedName("deviceRAM")
    private String deviceRAM;

    /**
     * Six of the seven parameters are strings, so arguments must follow the declared order; a swap
     * still compiles but writes values under the wrong keys. The keys match those of the
     * single-value replies such as ResultOneSDKGetDeviceModel.
     */
    public ResultOneSDKGetDeviceInfo(
            String deviceId,
            String channelPlatform,
            String channelMediaId,
            int platformOS,
            String deviceModel,
            String deviceSys,
            String deviceRAM) {

        this.deviceId = deviceId;
        this.channelPlatform = channelPlatform;
        this.channelMediaId = channelMediaId;
        this.platformOS = platformOS;
        this.deviceModel = deviceModel;
        this.deviceSys = deviceSys;
        this.deviceRAM = deviceRAM;
    }
}
