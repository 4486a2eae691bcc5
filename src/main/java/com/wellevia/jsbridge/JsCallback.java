package com.wellevia.jsbridge;

/**
 * Answer channel to one JS call: the JSON string goes back to the page's callback.
 */
public interface JsCallback {
    void onCallBack(String data);
}
