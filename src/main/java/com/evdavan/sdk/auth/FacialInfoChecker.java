/*
 * Runs the account service's face-check request for a login away from the caller's flow through
 * AsyncTaskBase: runRequest calls AccountApi.checkFacial, and onResult turns the ApiResponse into
 * a ResultCallback outcome.
 */
package com.evdavan.sdk.auth;

import android.content.Context;

import com.evdavan.pay.task.AsyncTaskBase;
import com.evdavan.sdk.api.AccountApi;
import com.evdavan.sdk.api.ResultCallback;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.ApiResponse;

/**
 * Checks the face image taken during a login's facial verification on the server.
 */
public class FacialInfoChecker {

    public static void check(Context context, final long userId, final String token, final String facialTicket,
                             final String validTicket, final String field, final byte[] image,
                             final ResultCallback<Account> callback) {
        // The task holds the application context, not the context passed in.
        final Context appContext = context.getApplicationContext();
        new AsyncTaskBase<Void, Void, ApiResponse<Account>>() {
            @Override
            public ApiResponse<Account> runRequest(Void... params) {
                return new AccountApi(appContext).checkFacial(userId, token, facialTicket, validTicket, field, image);
            }

            @Override
            public void onResult(ApiResponse<Account> response) {
                // With a null callback the request still runs and its result is dropped.
                if (callback == null) {
                    return;
                }
                // Code 0 is HttpResponseCode.SUCCEED; the response's data, even if null, goes to
                // onSuccess.
                if (response != null && response.getCode() == 0) {
                    callback.onSuccess(response.getData());
                } else {
                    // A null response is reported as -1 (NETWORK_ERROR) with a null message; any
                    // other code is passed on with the service's message.
                    callback.onFail(response == null ? -1 : response.getCode(), response == null ? null : response.getMessage());
                }
            }
        }.execute();
    }
}
