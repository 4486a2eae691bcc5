/*
 * Socket lifecycle listener for connect, each received text message, failure and close.
 */
package com.obrevo.solid.callback;

import androidx.annotation.Keep;

@Keep
public interface IObrevoSocketCallback {
    void onObrevoSocketConnect();
    void onObrevoSocketReceiver(String message);
    void onObrevoSocketFailure();
    void onObrevoSocketClose();
}
