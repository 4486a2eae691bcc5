/*
 * Holds the status code, order id and message of an account authentication order from JSON, with
 * setters. The order id is a String, as in UserAuthInfo, so the two compare with equals; a missing
 * status leaves 0.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Result of an account authentication order.
 */
public class UserAuthResult implements Serializable {
    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("orderId")
    private String orderId;
    @Expose
    @SerializedName("message")
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
