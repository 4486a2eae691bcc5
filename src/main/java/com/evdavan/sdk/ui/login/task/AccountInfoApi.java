/*
 * Refreshes the current account from the server. A background query runs by user id and token, and
 * on the result the answer replaces the account in AccountCache before the callback hears of it.
 * getUserInfo is the same call under another name.
 */
package com.evdavan.sdk.ui.login.task;

import android.content.Context;

import com.evdavan.pay.task.AsyncTaskBase;
import com.evdavan.sdk.api.ApiClient;
import com.evdavan.sdk.api.ResultCallback;
import com.evdavan.sdk.auth.AccountCache;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.ApiResponse;

/**
 * Fetches the logged-in account's current data from the server and makes it the current account.
 */
public final class AccountInfoApi {

    private AccountInfoApi() {
    }

    public static void fetchAccountInfo(Context context, final long userId, final String token,
                                        final ResultCallback<Account> callback) {
        // Falls back to the given context when it has no application context.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        new AsyncTaskBase<Void, Void, ApiResponse<Account>>() {
            @Override
            public ApiResponse<Account> doInBackground(Void... params) {
                return new ApiClient(appContext).queryAccount(String.valueOf(userId), token);
            }

            @Override
            public void onPostExecute(ApiResponse<Account> response) {
                // Success needs code 0 and data; a code-0 answer without data reports code 0 with
                // its message.
                if (response != null && response.getCode() == 0 && response.getData() != null) {
                    Account account = response.getData();
                    // An answer without a token keeps the one used for this query, so the cached
                    // account still carries a token.
                    if (account.getToken() == null) {
                        account.setToken(token);
                    }
                    AccountCache.getInstance().updateAccount(appContext, account);
                    if (callback != null) {
                        // The callback gets the result of AccountCache.copyAccount rather than the
                        // object passed to updateAccount.
                        callback.onSuccess(AccountCache.copyAccount(account));
                    }
                } else if (callback != null) {
                    // No answer at all reports -1 and a null message.
                    callback.onFail(response == null ? -1 : response.getCode(), response == null ? null : response.getMessage());
                }
            }
        }.start();
    }

    public static void getUserInfo(Context context, long userId, String token, ResultCallback<Account> callback) {
        fetchAccountInfo(context, userId, token, callback);
    }
}
