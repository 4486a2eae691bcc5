package com.evdavan.pay.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Answer of creating an order for a WeChat H5 or Alipay payment: the order id and the pay data
 * (kept as the server sent it; the order page reads it from there).
 */
public class GenerateOrderInfo implements Serializable {
    @Expose
    @SerializedName("orderId")
    private long orderId;
    @Expose
    @SerializedName("payData")
    public String payData;

    public long getOrderId() {
        return orderId;
    }
}
