/*
 * Wraps two face-check requests on AccountApi, each in its own background task. queryFacialInfo
 * fetches the verify info for a user id and token, and verifyFace sends the real name, ticket,
 * field and image for that account. Both results pass through deliver, so both callbacks follow
 * the same rules for success and failure.
 */
package com.evdavan.sdk.ui.login.task;

import android.content.Context;

import com.evdavan.pay.task.AsyncTaskBase;
import com.evdavan.sdk.api.AccountApi;
import com.evdavan.sdk.api.ResultCallback;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.bean.FacialVerifyInfo;

/**
 * The two server calls of an account's face check (FasVerifyLoginTask): the real name it is made
 * for, and the captured face. Each runs off the main thread and answers on the callback.
 */
public class FacialVerifyApi {

    public static void queryFacialInfo(Context context, final long userId, final String token,
                                       final ResultCallback<FacialVerifyInfo> callback) {
        // Only the application context goes into the background task.
        final Context appContext = context.getApplicationContext();
        new AsyncTaskBase<Void, Void, ApiResponse<FacialVerifyInfo>>() {
            @Override
            public ApiResponse<FacialVerifyInfo> runRequest(Void... params) {
                return new AccountApi(appContext).queryFacialInfo(userId, token);
            }

            @Override
            public void onResult(ApiResponse<FacialVerifyInfo> response) {
                deliver(response, callback);
            }
        }.execute();
    }

    public static void verifyFace(Context context, final long userId, final String token, final String realName,
                                  final String validTicket, final String field, final byte[] image,
                                  final ResultCallback<Account> callback) {
        final Context appContext = context.getApplicationContext();
        new AsyncTaskBase<Void, Void, ApiResponse<Account>>() {
            @Override
            public ApiResponse<Account> runRequest(Void... params) {
                // The image bytes are passed on as given, off the main thread.
                return new AccountApi(appContext).verifyFace(userId, token, realName, validTicket, field, image);
            }

            @Override
            public void onResult(ApiResponse<Account> response) {
                deliver(response, callback);
            }
        }.execute();
    }

    /**
     * Nothing happens without a callback. Code 0 counts as success even when the data is null, so
     * onSuccess may get null. A missing response fails with -1 and a null message, and other codes
     * fail with the response's code and message.
     */
    private static <T> void deliver(ApiResponse<T> response, ResultCallback<T> callback) {
        if (callback == null) {
            return;
        }
        if (response != null && response.getCode() == 0) {
            callback.onSuccess(response.getData());
        } else {
            callback.onFail(response == null ? -1 : response.getCode(), response == null ? null : response.getMessage());
        }
    }
}
