/*
 * Gson maps a payment result as a code, a message and two flags. success and canceled are separate
 * booleans, both false when their keys are missing, so a result may carry neither or both. Callers
 * have to decide how to read them.
 */
package com.evdavan.pay.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Result of a payment.
 */
public class PayResult implements Serializable {
    /**
     * Stays 0 if the JSON has no code key.
     */
    @Expose
    @SerializedName("code")
    private int code;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("success")
    private boolean success;
    @Expose
    @SerializedName("canceled")
    private boolean canceled;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }
}
