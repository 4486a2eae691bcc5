/*
 * Checks an SMS code against the temporary account of a running security verification and reports
 * the outcome in two ways: to the caller's callback and to the verify callback AuthVerifyManager
 * holds. fetchInfo reads LoginManager's temporary account and builds an ApiRequest. The request's
 * provider runs the check, and its callback sends the result to both listeners.
 * LoginHelper.startWithToast then runs it, with setShowLoading deciding the flag passed there.
 */
package com.evdavan.sdk.ui.login.onekey;

import android.app.Activity;

import com.evdavan.sdk.api.AccountApi;
import com.evdavan.sdk.api.ApiRequest;
import com.evdavan.sdk.api.LoginHelper;
import com.evdavan.sdk.api.ResultCallback;
import com.evdavan.sdk.auth.AuthVerifyManager;
import com.evdavan.sdk.auth.LoginManager;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.AccountTemp;
import com.evdavan.sdk.bean.ApiResponse;

/**
 * Phone step of the security certification: checks the SMS code sent for the temporary account
 * LoginManager holds, and tells the login waiting in AuthVerifyManager the verified account.
 */
public class PhoneLoginHelper {

    private final Activity activity;
    /**
     * Passed negated as startWithToast's last argument; false until setShowLoading is called.
     */
    private boolean showLoading;

    public PhoneLoginHelper(Activity activity) {
        this.activity = activity;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public void fetchInfo(final Activity activity, final String authCode, final ResultCallback<Object> callback) {
        final AccountTemp temp = LoginManager.getInstance().getAccountTemp();
        // Without a temporary account there is no user id or token to check against. The caller
        // gets code 1, no request is sent and the verify callback is not told.
        if (temp == null) {
            if (callback != null) {
                callback.onFail(1, "no security verification running");
            }
            return;
        }
        ApiRequest.Builder builder = new ApiRequest.Builder()
                .setSuccessListener(new LoginHelper.ResultProvider() {
                    @Override
                    public ApiResponse<Account> fetchResult() {
                        // Runs inside LoginHelper's request; the user id and token come from the
                        // temporary account read above, the code from the caller.
                        return new AccountApi(activity).validateSecurePhoneCaptcha(temp.getUserId(), temp.getToken(), authCode);
                    }
                })
                .setErrorListener(new LoginHelper.DefaultCallback<Account>() {
                    @Override
                    public void onSuccess(ApiResponse<Account> response) {
                        // The caller's callback is told before the waiting login, each with the
                        // account in the response; either listener may be absent.
                        super.onSuccess(response);
                        if (callback != null) {
                            callback.onSuccess(response.getData());
                        }
                        AuthVerifyManager.VerifyCallback verify = AuthVerifyManager.getInstance().getVerifyCallback();
                        if (verify != null) {
                            verify.onSuccess(response.getData());
                        }
                    }

                    @Override
                    public void onFailure(ApiResponse<Account> response) {
                        // On failure the caller gets only the code and message, while the verify
                        // callback gets the whole response.
                        super.onFailure(response);
                        if (callback != null) {
                            callback.onFail(response.getCode(), response.getMessage());
                        }
                        AuthVerifyManager.VerifyCallback verify = AuthVerifyManager.getInstance().getVerifyCallback();
                        if (verify != null) {
                            verify.onFailure(response);
                        }
                    }
                });
        LoginHelper.getInstance().startWithToast(activity, builder.build(), !showLoading);
    }
}
