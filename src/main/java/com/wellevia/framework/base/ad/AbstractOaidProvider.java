/*
 * Base for OAID providers. requestOaid stores the context and callback in fields, then calls the
 * subclass's doFetch, which reports through onSuccess or onFailure. An exception thrown by doFetch
 * is turned into a failure with the provider's name in the message.
 */
package com.wellevia.framework.base.ad;

import android.content.Context;

import com.wellevia.framework.base.ad.AdIdCallback.AdIdResult;

public abstract class AbstractOaidProvider implements OaidProvider {

    protected Context context;
    protected AdIdCallback callback;

    public abstract void doFetch() throws Exception;

    @Override
    public void requestOaid(Context context, AdIdCallback callback) {
        this.context = context;
        this.callback = callback;

        try {
            doFetch();
        } catch (Exception e) {
            onFailure("GetAdvertiseId Exception:" + e.getMessage());
        }
    }

    public void onFailure(String errMsg) {
        if (callback != null) {
            callback.onResult(new AdIdResult(getName(), false, "", getName() + ":" + errMsg));
            // Clearing the callback makes the first report win, so any later onSuccess or
            // onFailure is dropped.
            callback = null;
        }
    }
    public void onSuccess(String oaid) {
        if (callback != null) {
            callback.onResult(new AdIdResult(getName(), true, oaid, ""));
            callback = null;
        }
    }
}
