package com.wellevia.dfga.sdk;

import com.wellevia.dfga.sdk.utils.IProguard;

/**
 * Result callback of the analytics SDK's asynchronous calls.
 */
public interface IDfgaCommonCallback<T> extends IProguard {
    void onCallback(T t);
}
