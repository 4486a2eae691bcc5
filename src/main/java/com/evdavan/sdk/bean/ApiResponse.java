package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Envelope of every answer of the account service: a code (0 is success), a message and the data.
 * An answer that never arrived keeps code -1.
 */
public class ApiResponse<T> implements Serializable {
    @Expose
    @SerializedName("code")
    private int code = -1;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("data")
    private T data;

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

    public String getErrorMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getResult() {
        return data;
    }
}
