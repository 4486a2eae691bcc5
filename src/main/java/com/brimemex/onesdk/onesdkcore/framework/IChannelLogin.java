package com.brimemex.onesdk.onesdkcore.framework;

/**
 * Login results: first the channel account (common channel), then the OneSDK server login.
 */
public interface IChannelLogin {
    void onCommonChannelLoginCancelled();

    void onCommonChannelLoginFail(int errorCode, String msg);

    void onCommonChannelLoginSucceed();

    void onOneSDKLoginFail(int errorCode, String msg);

    void onOneSDKLoginSucceed();
}
