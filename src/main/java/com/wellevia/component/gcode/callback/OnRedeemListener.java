/*
 * Callback for a redeem request, always called on the main thread.
 */
package com.wellevia.component.gcode.callback;

public interface OnRedeemListener {
    void onSuccess();

    void onFail(int code, String msg);
}
