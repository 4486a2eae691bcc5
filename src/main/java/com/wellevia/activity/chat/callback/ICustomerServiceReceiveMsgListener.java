package com.wellevia.activity.chat.callback;

/** A message pushed by the customer service. */
public interface ICustomerServiceReceiveMsgListener<T> {
    void onReceive(T message);
}
