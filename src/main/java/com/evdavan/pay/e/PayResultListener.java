package com.evdavan.pay.e;

/**
 * Result of a third-party payment (WeChat 9, Alipay 6) the native cashier started.
 */
public interface PayResultListener {
    void onSuccess(int payType);

    void onFailure(int payType, int code, String msg);

    void onCancel(int payType);
}
