/*
 * Gson result bean holding one integer, written to JSON as subchannelId; @Expose keeps it when
 * Gson serializes only exposed fields.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultOneSDKGetSubchannelId {
    @SerializedName("subchannelId")
    @Expose
    private int mSubchannelId;

    public ResultOneSDKGetSubchannelId(int subchannelId) {
        mSubchannelId = subchannelId;
    }
}
