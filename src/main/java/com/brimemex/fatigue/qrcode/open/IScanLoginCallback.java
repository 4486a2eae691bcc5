package com.brimemex.fatigue.qrcode.open;

/**
 * Whether a PC login by QR scan was confirmed.
 */
public interface IScanLoginCallback {
    void iScanLoginCallback(boolean isSuccess);
}
