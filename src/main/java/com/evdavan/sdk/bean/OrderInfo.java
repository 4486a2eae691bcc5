/*
 * Holds a pay-QR order's id, status code and message as Gson maps them from JSON, with setters so
 * code can fill or change one. No status codes are defined here, and a missing status key leaves
 * 0.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * State of a pay-QR order scanned on this device.
 */
public class OrderInfo implements Serializable {
    @Expose
    @SerializedName("orderId")
    private String orderId;
    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("message")
    private String message;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
