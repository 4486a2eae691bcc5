package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to the game after the cd-key certification page: the page's url, the request code the
 * game sent and the data the page returned.
 */
public class ResultOneFunctionSDKOpenCdkeyCertify {
    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("requestCode")
    private int requestCode;

    @Expose
    @SerializedName("data")
    private String data;

    public ResultOneFunctionSDKOpenCdkeyCertify(String url, int requestCode, String data) {
        this.url = url;
        this.requestCode = requestCode;
        this.data = data;
    }
}
