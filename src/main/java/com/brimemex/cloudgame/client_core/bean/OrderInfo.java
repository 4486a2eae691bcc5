/*
 * Gson bean for a created order: its numeric id and a url, private fields filled by Gson and read
 * through getters only.
 */
package com.brimemex.cloudgame.client_core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderInfo {

    @Expose
    @SerializedName("orderId")
    private long orderId;
    @Expose
    @SerializedName("url")
    private String url;

    public OrderInfo(){}

    public long getOrderId() {
        return orderId;
    }

    public String getUrl() {
        return url;
    }
}
