/*
 * Gson result bean for a payment outcome, holding status, order id and message serialized as
 * status, commonOrderId and msg; all three are set only through the constructor.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultOneSDKPay {

    @SerializedName("status")
    @Expose
    private String mStatus;
    @SerializedName("commonOrderId")
    @Expose
    private String mCommonOrderId;
    @SerializedName("msg")
    @Expose
    private String mMsg;

    public ResultOneSDKPay(String status, String commonOrderId, String msg) {
        mStatus = status;
        mCommonOrderId = commonOrderId;
        mMsg = msg;
    }
}
