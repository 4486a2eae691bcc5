package com.wellevia.activity.chat.callback;

/** A chat query's answer as JSON. */
public interface ICustomerServiceJsonInfoCallback {
    void onSuccess(String json);

    void onFail(int code, String msg);
}
