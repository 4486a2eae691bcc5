/*
 * Contract for the two crash network calls, init and crash-file upload, each answering through a
 * ResponseCallback.
 */
package com.wellevia.android.library.crashsdk.net;

import android.content.Context;

import com.wellevia.android.library.crashsdk.net.dynamic.CrashFileInfo;

public interface CrashNetRequester {

    void postInit(Context context, ResponseCallback callback);

    void postUpload(Context context, CrashFileInfo crashFileInfo, ResponseCallback callback);

}
