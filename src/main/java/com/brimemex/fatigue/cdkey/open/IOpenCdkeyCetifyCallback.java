package com.brimemex.fatigue.cdkey.open;

/**
 * End of the activation-code dialog: passed or failed, with a status and message.
 */
public interface IOpenCdkeyCetifyCallback {
    void cdkeyFail(int status, String msg);

    void cdkeyPass(int status, String msg);
}
