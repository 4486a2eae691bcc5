package com.evdavan.sdk.common;

/**
 * Third-party account platforms the SDK can sign in with.
 */
public enum ThirdPlatform {
    QQ,
    SINA,
    WEIXIN,
    TAPTAP
}
