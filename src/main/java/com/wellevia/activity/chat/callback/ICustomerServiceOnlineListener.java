package com.wellevia.activity.chat.callback;

/** The customer-service agent went on or off line. */
public interface ICustomerServiceOnlineListener {
    void onOnlineChanged(boolean online);
}
