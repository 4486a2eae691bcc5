package com.brimemex.fatigue.certify.open;

/**
 * Real-name status: 1 certified, 0 not certified, -1 unknown, with a message.
 */
public interface IGetCertifyInfoCallback {
    void getCertifyInfo(int code, String msg);
}
