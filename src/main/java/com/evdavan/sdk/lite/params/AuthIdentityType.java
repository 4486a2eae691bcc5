package com.evdavan.sdk.lite.params;

/**
 * Who runs an identity authentication: the account's own service (WM) or the Tencent face service.
 */
public enum AuthIdentityType {
    WM,
    TENCENT
}
