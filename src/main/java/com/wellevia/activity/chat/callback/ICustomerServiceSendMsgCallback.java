package com.wellevia.activity.chat.callback;

/** A chat message sent (or not). */
public interface ICustomerServiceSendMsgCallback {
    void onSuccess();

    void onFail(int code, String msg);
}
