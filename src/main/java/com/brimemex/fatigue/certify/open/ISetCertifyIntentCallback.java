package com.brimemex.fatigue.certify.open;

/**
 * Outcome of a real-name certification request.
 */
public interface ISetCertifyIntentCallback {
    void setCertifyIntent(int code);
}
