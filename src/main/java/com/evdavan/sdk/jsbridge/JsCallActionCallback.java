package com.evdavan.sdk.jsbridge;

/**
 * Receives the answer to a page's JavaScript call, to be handed back to the page's callback.
 */
public interface JsCallActionCallback {
    void onJsCallAction(String callbackId, String data);
}
