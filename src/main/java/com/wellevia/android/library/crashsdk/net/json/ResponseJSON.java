package com.wellevia.android.library.crashsdk.net.json;

/**
 * Answer of the crash server: code 0 means success; data carries the init settings.
 */
public final class ResponseJSON {

    private int code;
    private String message;
    private DataJSON data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataJSON getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ResponseJSON{code=" + code + ", message='" + message + "', data=" + data + '}';
    }
}
