package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Outcome of an unlock: unlocked, or the one-key request (reqId) sent to the authorised devices.
 */
public class UnlockInfo implements Serializable {
    @Expose
    @SerializedName("unlocked")
    private boolean unlocked;
    @Expose
    @SerializedName("reqId")
    private long reqId;
    @Expose
    @SerializedName("unlockTime")
    private long unlockTime;

    public boolean isUnlocked() {
        return unlocked;
    }

    public long getReqId() {
        return reqId;
    }

    public long getUnlockTime() {
        return unlockTime;
    }
}
