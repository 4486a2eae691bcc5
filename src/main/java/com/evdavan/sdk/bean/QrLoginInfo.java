/*
 * Adds a success flag and a type code to the QR fields inherited from UserAuthInfo, so one JSON
 * answer fills both sets; a missing success key reads as false.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to scanning a PC login QR code.
 */
public class QrLoginInfo extends UserAuthInfo {
    @Expose
    @SerializedName("success")
    private boolean success;
    @Expose
    @SerializedName("type")
    private int type;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
