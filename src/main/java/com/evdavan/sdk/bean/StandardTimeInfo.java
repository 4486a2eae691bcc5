package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The service's standard time (ms) and its difference to the time the device sent.
 */
public class StandardTimeInfo implements Serializable {
    @Expose
    @SerializedName("timestamp")
    private long timestamp;
    @Expose
    @SerializedName("errTime")
    private long errTime;

    public long getTimestamp() {
        return timestamp;
    }

    public long getErrTime() {
        return errTime;
    }
}
