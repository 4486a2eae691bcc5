package com.wellevia.activity.dfga;

import android.content.Context;

import java.util.HashMap;

/**
 * Where the SDK's analytics events go.
 */
public interface IDfgaInterface {
    void initAppInfo(Context context, String taskVersion);

    void uploadEvent(String key, HashMap conditions);
}
