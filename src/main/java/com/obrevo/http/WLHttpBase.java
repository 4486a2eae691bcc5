package com.obrevo.http;

/**
 * Common envelope of the SDK's server answers: {"code":0,"msg":"...","data":...}; code 0 is
 * success.
 */
public class WLHttpBase<T> {

    public int code = -1;
    public String msg;
    public T data;

    public boolean isResponseSuccess() {
        return code == 0;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMsg() {
        return msg == null ? "" : msg;
    }
}
