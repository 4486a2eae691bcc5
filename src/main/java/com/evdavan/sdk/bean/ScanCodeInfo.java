package com.evdavan.sdk.bean;

import java.io.Serializable;

/**
 * A PC login QR code scanned before the user had logged in; it is confirmed after login.
 */
public class ScanCodeInfo implements Serializable {
    public String gameName;
    public String qrValue;
    public String appId;
}
