package com.brimemex.onesdk.onesdkcore.framework;

/**
 * Pay results: the OneSDK order, then the channel payment.
 */
public interface IChannelPay {
    void onCommonChannelPayCancelled();

    void onCommonChannelPayFail(int errorCode, String msg);

    void onCommonChannelPaySucceed();

    void onCommonChannelPayUnknow(String msg);

    void onOneSDKPayOrderFailed(int errorCode, String msg);

    void onOneSDKPayOrderSucceed();
}
