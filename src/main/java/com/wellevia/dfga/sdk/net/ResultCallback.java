/*
 * Receives an async request's outcome: a result or the failure.
 */
package com.wellevia.dfga.sdk.net;

public abstract interface ResultCallback<T> {

    public abstract void onSuccess(T result);

    public abstract void onError(Throwable e);
}
