package com.brimemex.fatigue.redeem.open;

/**
 * Whether a redeem code is valid, with the server's message.
 */
public interface IVerifyRedeemCallback {
    void verifyRedeem(boolean isSuccess, String msg);
}
