package com.wellevia.activity.models;

import org.json.JSONObject;

/**
 * The JSON a page gets for a failed call: {"code": code, "message": message}.
 */
public class ErrorResult {
    public final int code;
    public final String message;

    public ErrorResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String toResultString() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("code", code);
            obj.put("message", message == null ? "" : message);
        } catch (Exception ignored) {
        }
        return obj.toString();
    }
}
