/*
 * Read-only record of a one-key unlock request: it has getters and no setters, so its values come
 * only from JSON deserialization, and keys missing from the JSON leave numbers at 0 and strings
 * null.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A one-key unlock request: the device that asks, when, and its status (0 waiting, 1 unlocked,
 * 2 refused).
 */
public class OneKeyCodeInfo implements Serializable {
    @Expose
    @SerializedName("reqId")
    private long reqId;
    @Expose
    @SerializedName("deviceName")
    private String deviceName;
    @Expose
    @SerializedName("role")
    private int role;
    @Expose
    @SerializedName("requestTime")
    private long requestTime;
    /**
     * A missing status key leaves 0, which reads the same as waiting.
     */
    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("reason")
    private String reason;

    public long getReqId() {
        return reqId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getRole() {
        return role;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public int getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }
}
