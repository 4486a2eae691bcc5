package com.brimemex.onesdk.onesdkcore.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the pre-billing request: the OneSDK order id and extra data for the channel.
 */
public class ResponseOrder extends ResponseCommon {
    @Expose
    @SerializedName("orderId")
    private String mOrderId;

    @Expose
    @SerializedName("extraOne")
    private Object mExtraOne;

    public String getOrderId() {
        return mOrderId;
    }

    public Object getExtraOne() {
        return mExtraOne;
    }
}
