package com.wellevia.android.library.crashsdk.net;

import com.wellevia.android.library.crashsdk.net.json.ResponseJSON;

/**
 * Two overloads deliver a response either as raw text or as parsed ResponseJSON.
 */
public interface ResponseCallback {

    void onResponse(String responseString);

    void onResponse(ResponseJSON responseJSON);

}
