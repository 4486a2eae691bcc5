/*
 * Callback that receives a single string result.
 */
package com.wellevia.android.library.crashsdk.net;

public interface ResultCallback {

    void onResult(String result);

}
