package com.wellevia.android.library.crashsdk.net;

import com.wellevia.android.library.crashsdk.net.json.ResponseJSON;

/**
 * Delivers a parsed ResponseJSON on success, or an error message.
 */
public interface ResponseCallback {

    void onError(String errorMsg);

    void onSuccess(ResponseJSON responseJSON);

}
