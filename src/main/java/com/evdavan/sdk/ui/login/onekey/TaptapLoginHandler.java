/*
 * Runs a TapTap login and hands the resulting token to the app's UsernameLoginTask. attachActivity
 * reads the client id and client token from AppPreferences and initialises the TapTap SDK only
 * when the id is non-empty. login() needs that attach first and requests the public_profile scope.
 * On success it checks the network and starts the task with the token's kid and MAC key. Failure
 * and cancel show a toast while the activity is alive and report a TapTap login failure.
 */
package com.evdavan.sdk.ui.login.onekey;

import android.app.Activity;
import android.text.TextUtils;

import com.evdavan.sdk.auth.AppPreferences;
import com.evdavan.sdk.auth.LoginManager;
import com.evdavan.sdk.common.CommonParams;
import com.evdavan.sdk.ui.login.task.UsernameLoginTask;
import com.evdavan.sdk.util.LogUtil2;
import com.evdavan.sdk.util.NetworkUtil;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.ToastUtil2;
import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.core.TapTapSdkOptions;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;

public class TaptapLoginHandler extends LoginHandler {

    /**
     * Stays null until attachActivity runs, and login() returns early while it is null.
     */
    private String clientId;

    @Override
    public void login() {
        if (clientId == null) {
            return;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        TapTapLogin.loginWithScopes(activity, new String[]{"public_profile"},
                new TapTapCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        // The cast assumes the TapTap callback delivers a TapTapAccount.
                        final TapTapAccount account = (TapTapAccount) data;
                        LogUtil2.debug("TaptapLoginHandler", "TapTap authorization succeed");
                        LogUtil2.debug("TaptapLoginHandler", "TapTap authorization succeed: kid = " + account.getAccessToken().getKid());

                        // The weak reference is read again because the activity may have been
                        // destroyed while the TapTap screen was open; if it is gone, the result is
                        // dropped without a report.
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        // When offline nothing is started and a login failure is reported.
                        if (NetworkUtil.getInstance(activity).isConnected()) {
                            // The token's kid and MAC key are the two credentials of the task, and
                            // the auto-login and loading flags are copied from the base handler at
                            // this moment.
                            new UsernameLoginTask(activity, 
                            		account.getAccessToken().getKid(), account.getAccessToken().getMacKey())
                                    .setAutoLogin(isAutoLogin()).setShowLoading(isSilent())
                                    .start(new Object[0]);
                        } else {
                            LoginManager.getInstance().reportLoginFail(appContext, CommonParams.LOGIN_TYPE_TAPTAP, CommonParams.CODE_LOGIN_FAIL, "network not connected");
                        }
                    }

                    @Override
                    public void onFail(TapTapException exception) {
                        // The same exception message is logged, appended to the toast text and
                        // sent as the failure reason.
                        LogUtil2.debug("TaptapLoginHandler", "TapTap authorization failed. cause: " + exception.getMessage());
                        Activity activity = getActivity();
                        if (activity != null) {
                            ToastUtil2.show(activity, ResourceUtil.getString(activity, "lib_login_error") + exception.getMessage());
                        }
                        LoginManager.getInstance().reportLoginFail(appContext, CommonParams.LOGIN_TYPE_TAPTAP, CommonParams.CODE_LOGIN_FAIL, exception.getMessage());
                    }

                    @Override
                    public void onCancel() {
                        LogUtil2.debug("TaptapLoginHandler", "TapTap authorization cancelled");
                        Activity activity = getActivity();
                        if (activity != null) {
                            ToastUtil2.show(activity, ResourceUtil.getString(activity, "lib_user_cancel"));
                        }
                        LoginManager.getInstance().reportLoginFail(appContext, CommonParams.LOGIN_TYPE_TAPTAP, CommonParams.CODE_LOGIN_FAIL, "user cancel");
                    }
                });
    }

    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);

        // Both values come from stored preferences on every attach, so a later attach picks up
        // changed settings.
        this.clientId = AppPreferences.getInstance().getTaptapClientId(activity);
        String clientToken = AppPreferences.getInstance().getTaptapClientToken(activity);
        if (!TextUtils.isEmpty(this.clientId)) {
            // Only the client id gates the init; an empty client token is still passed through.
            TapTapSdkOptions options = new TapTapSdkOptions(this.clientId, clientToken, 0);
            options.setScreenOrientation(1);
            options.setEnableLog(LogUtil2.isEnabled());
            // The SDK is initialised again on each attach that has a client id.
            TapTapSdk.init(activity, options);
        } else {
            LogUtil2.warn("TaptapLoginHandler", "onCreate: getClientId failed");
        }
    }
}
