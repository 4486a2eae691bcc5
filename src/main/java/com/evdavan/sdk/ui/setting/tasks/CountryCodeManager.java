/*
 * Loads the phone country code list from the server in a background task. A good answer is saved
 * to AppPreferences, and the result goes to an optional callback. The shared instance keeps a
 * requesting flag that is true from the call until the answer arrives.
 */
package com.evdavan.sdk.ui.setting.tasks;

import android.content.Context;

import com.evdavan.pay.task.AsyncTaskBase;
import com.evdavan.sdk.api.ApiClient;
import com.evdavan.sdk.auth.AppPreferences;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.bean.CountryCode;

import java.util.ArrayList;

/**
 * Fetches the list of phone country codes for the phone login page, one request at a time, and
 * stores it.
 */
public class CountryCodeManager {

    private static final CountryCodeManager INSTANCE = new CountryCodeManager();

    /**
     * Set on the calling thread and cleared in onResult; volatile so isRequesting sees the latest
     * value from any thread.
     */
    private volatile boolean requesting;

    public static CountryCodeManager getInstance() {
        return INSTANCE;
    }

    public boolean isRequesting() {
        return requesting;
    }

    public void requestCountryCodes(final Context context, final Callback<ArrayList<CountryCode>> callback) {
        requesting = true;
        final Context appContext = context.getApplicationContext();
        new AsyncTaskBase<Void, Void, ApiResponse<ArrayList<CountryCode>>>() {
            @Override
            public ApiResponse<ArrayList<CountryCode>> runRequest(Void... params) {
                return new ApiClient(appContext).queryCountryCodes();
            }

            @Override
            public void onResult(ApiResponse<ArrayList<CountryCode>> response) {
                // Cleared first, so it is reset whatever the answer is.
                requesting = false;
                // A good answer needs code 0 and data; it is saved even when no callback is given.
                boolean ok = response != null && response.getCode() == 0 && response.getData() != null;
                if (ok) {
                    // The phone pages and the lite API read the stored list.
                    AppPreferences.getInstance().saveCountryCodes(appContext, response.getData());
                }
                if (callback == null) {
                    return;
                }
                if (ok) {
                    callback.onSuccess(response.getData());
                } else {
                    // A failure carries no code or message.
                    callback.onFail();
                }
            }
        }.execute();
    }

    public interface Callback<T> {
        void onSuccess(T result);

        void onFail();
    }
}
