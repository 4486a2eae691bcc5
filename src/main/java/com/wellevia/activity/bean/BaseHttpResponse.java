package com.wellevia.activity.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope of every reply of the SDK's services: {"code": 0, "msg": "...", "result": ...};
 * code 0 is success.
 */
public class BaseHttpResponse<T> {
    @SerializedName("code")
    private int code = -1;
    @SerializedName(value = "msg", alternate = {"message"})
    private String msg;
    @SerializedName("result")
    private T result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getMessage() {
        return msg;
    }

    public T getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "BaseHttpResponse{code=" + code + ", msg='" + msg + "', result=" + result + '}';
    }
}
