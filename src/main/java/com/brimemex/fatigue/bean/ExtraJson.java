package com.brimemex.fatigue.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Extra block of a request: the packaged sub-channel id.
 */
public class ExtraJson {
    @SerializedName("subchannelId")
    private String subchannelId;

    public void setSubchannelId(String subchannelId) {
        this.subchannelId = subchannelId;
    }
}
