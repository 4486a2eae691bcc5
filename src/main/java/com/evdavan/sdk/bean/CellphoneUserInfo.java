/*
 * Gson-mapped lookup answer. A key missing from the JSON leaves registered false and userId 0, so
 * an empty answer reads as an unregistered number.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Answer to looking a phone number up.
 */
public class CellphoneUserInfo implements Serializable {
    @Expose
    @SerializedName("registered")
    private boolean registered;
    @Expose
    @SerializedName("userId")
    private long userId;

    public boolean isRegistered() {
        return registered;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
