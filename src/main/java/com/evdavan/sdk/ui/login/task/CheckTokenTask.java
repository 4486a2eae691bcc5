/*
 * Checks a saved account id and token in the background, then routes the user by the result.
 * onPreExecute may show a cancelable loading dialog, and doInBackground picks one of two
 * LoginManager calls by useAutoLogin. onPostExecute dismisses the dialog and branches on the
 * response code and then the login type. The context is held weakly and read again at each step; a
 * step returns early once it is gone. setMessage must be called before onPreExecute to change the
 * dialog text.
 */
package com.evdavan.sdk.ui.login.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.evdavan.pay.task.AsyncTaskBase;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.api.AccountApi;
import com.evdavan.sdk.api.ApiRequest;
import com.evdavan.sdk.api.LoginHelper;
import com.evdavan.sdk.auth.LoginManager;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.bean.LoginInfo;
import com.evdavan.sdk.ui.setting.ActivityPersonCenter;
import com.evdavan.sdk.util.DialogUtil;
import com.evdavan.sdk.util.Logger;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.WindowTypeUtil;

import java.lang.ref.WeakReference;

/**
 * 校验token是否有效
 */
public class CheckTokenTask extends AsyncTaskBase<Integer, Integer, ApiResponse<LoginInfo>> {

    /**
     * Held weakly so a closed Activity can be collected while the request runs. Each callback
     * reads it again and stops when it is null.
     */
    private final WeakReference<Context> contextRef;

    private final long accountId;
    private final String token;

    private CheckTokenListener listener;

    /**
     * Passed to autoLoginAndCache. It stays false unless the six-argument constructor sets it.
     */
    private boolean autoRefresh;

    /**
     * Defaults to true; when false, onPreExecute creates no dialog.
     */
    private boolean showDialog = true;

    /**
     * When true (the default), doInBackground calls autoLoginAndCache; when false, it calls
     * autoLoginByToken.
     */
    private boolean useAutoLogin = true;

    /**
     * The dialog text. If it is still null at onPreExecute, it is filled from the
     * lib_auto_logining resource.
     */
    private String message;

    private Dialog dialog;
    /**
     * Forwarded to startBindAccount both from onPostExecute and from the HTTP-error path of
     * loginWithAccountApi.
     */
    private boolean showRetryDialog = true;

    public interface CheckTokenListener {
        void onCheckSuccess();

        void onCheckFail(ApiResponse<LoginInfo> response);
    }

    public CheckTokenTask(Context context, long accountId, String token) {
        this.contextRef = new WeakReference<>(context);
        this.accountId = accountId;
        this.token = token;
    }

    public CheckTokenTask(Context context, long accountId, String token, boolean showDialog, boolean autoRefresh,
                          CheckTokenListener listener) {
        this(context, accountId, token);
        this.showDialog = showDialog;
        this.autoRefresh = autoRefresh;
        this.listener = listener;
    }

    /**
     * Runs a second token login through LoginHelper, where fetchResult calls
     * AccountApi.loginByToken with the fixed argument 1. On an HTTP error the default callback
     * runs first. Then the bind-account page opens if the account needs a mobile, or
     * onCheckSuccess fires if info has no account.
     */
    private void loginWithAccountApi(final long accountId, final String token, final LoginInfo info) {
        final Context context = contextRef.get();
        // No request is sent if the context has already been collected.
        if (context == null) {
            return;
        }

        ApiRequest request = new ApiRequest.Builder()
                .setErrorListener(new LoginHelper.DefaultCallback() {
                    @Override
                    public void onHttpError() {
                        super.onHttpError();
                        if (info.getAccount() != null) {
                            Account account = info.getAccount();
                            if (account.isNeedBindMobile()) {
                                ActivityPersonCenter.startBindAccount(context, account, true, showRetryDialog);
                            }
                        } else {
                            if (listener != null) {
                                listener.onCheckSuccess();
                            }
                        }
                    }
                })
                .setSuccessListener(new LoginHelper.ResultProvider() {
                    @Override
                    public ApiResponse fetchResult() {
                        AccountApi api = new AccountApi(context);
                        return api.loginByToken(accountId, token, 1);
                    }
                })
                .build();
        LoginHelper.getInstance().start(context, request);
    }

    @Override
    public ApiResponse<LoginInfo> doInBackground(Integer... params) {
        Context context = contextRef.get();
        if (context != null) {
            if (useAutoLogin) {
                return LoginManager.getInstance().autoLoginAndCache(context, accountId, token, autoRefresh);
            } else {
                return LoginManager.getInstance().autoLoginByToken(context, accountId, token);
            }
        } else {
            // A null result makes onPostExecute return at once, without dismissing the dialog or
            // calling the listener.
            return null;
        }
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            // Dismisses only while the Activity is still valid. Any exception from dismiss is
            // printed and not rethrown.
            if (WindowTypeUtil.isActivityValid((Activity) contextRef.get())) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onPostExecute(final ApiResponse<LoginInfo> ret) {
        super.onPostExecute(ret);
        final Context context = contextRef.get();
        if (context == null || ret == null) {
            return;
        }

        dismissDialog();
        // Code 0 means the token check passed. Any other code goes to onCheckFail with the full
        // response.
        if (ret.getCode() == 0) {
            // token有效
            Logger.debug("CheckTokenTask", "token login success");
            final LoginInfo info = ret.getData();

            // A success that carries no data counts as a plain success.
            if (info == null) {
                if (listener != null) {
                    listener.onCheckSuccess();
                }
                return;
            }

            final int loginType = info.getLoginType();
            switch (loginType) {
                // For login type 2 the user-terms page opens and the task's listener is not
                // called. A platform-state listener is registered first, so that onLogout later
                // retries through loginWithAccountApi with the same id, token and info.
                case 2:
                    CorePlatform.getInstance().setPlatformStateListener(new CorePlatform.PlatformStateListener() {
                        @Override
                        public void onAccountChanged() {
                            // Do nothing
                        }

                        @Override
                        public void onLogout() {
                            loginWithAccountApi(accountId, token, info);
                        }
                    });
                    ActivityPersonCenter.startUserTerms(context, 0);
                    return;
                default:
                    // When an account is present, the bind-account page opens only if the account
                    // needs a mobile, and the listener is not told in either case. Only a missing
                    // account reports onCheckSuccess.
                    if (info.getAccount() != null) {
                        Account account = info.getAccount();
                        if (account.isNeedBindMobile()) {
                            ActivityPersonCenter.startBindAccount(context, account, true, showRetryDialog);
                        }
                        return;
                    } else {
                        if (listener != null) {
                            listener.onCheckSuccess();
                        }
                    }
                    break;
            }
        } else {
            if (listener != null) {
                listener.onCheckFail(ret);
            }
        }
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        Context context = contextRef.get();
        if (context == null) {
            return;
        }

        // The dialog is created once per task, only when showDialog is set and the context is a
        // valid Activity. Its click handler dismisses it and calls cancel(true) on this task.
        if (dialog == null && showDialog) {
            if (message == null) {
                message = ResourceUtil.getString(context, "lib_auto_logining");
            }
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (WindowTypeUtil.isActivityValid(activity)) {
                    dialog = DialogUtil.createLoadingDialog(activity, message, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            cancel(true);
                        }
                    });
                }
            }
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    public void setUseAutoLogin(boolean useAutoLogin) {
        this.useAutoLogin = useAutoLogin;
    }

    public void setShowRetryDialog(boolean showRetryDialog) {
        this.showRetryDialog = showRetryDialog;
    }
}
