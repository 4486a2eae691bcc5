/*
 * Runs a login request off the main thread, then dispatches on the response code to success
 * handling, failure reporting, or a follow-up flow: real-name verification, facial check, account
 * verification, age limit or auth code. The activity is held weakly, and most steps stop when it
 * is gone or finishing. On success, handleLoginSuccess chooses between mobile binding, third
 * cellphone binding, and refreshing or clearing the login account, based on normalLogin and
 * whether the page is closable. Each successful verification callback ends in finishAccountLogin,
 * which clears the temporary account, caches the account and re-enters handleLoginSuccess.
 * Subclasses supply requestLogin and getStatName and may override the public hooks.
 */
package com.evdavan.sdk.ui.login.task;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evdavan.pay.util.EventTracker;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.api.JsonHelper;
import com.evdavan.sdk.api.ResultCallback;
import com.evdavan.sdk.auth.AccountCache;
import com.evdavan.sdk.auth.AuthVerifyManager;
import com.evdavan.sdk.auth.FaceSdkHelper;
import com.evdavan.sdk.auth.FacialCallback;
import com.evdavan.sdk.auth.FacialInfoChecker;
import com.evdavan.sdk.auth.LoginManager;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.AccountTemp;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.bean.AuthCodeInfo;
import com.evdavan.sdk.common.CommonParams;
import com.evdavan.sdk.common.CommonParams2;
import com.evdavan.sdk.ui.ActivityContainer;
import com.evdavan.sdk.ui.ActivityTracker;
import com.evdavan.sdk.ui.BaseRequestCallback;
import com.evdavan.sdk.ui.login.ActivityAuthCode;
import com.evdavan.sdk.ui.login.SecurityCertFragment;
import com.evdavan.sdk.ui.setting.ActivityPersonCenter;
import com.evdavan.sdk.util.DateUtil;
import com.evdavan.sdk.util.LogUtil2;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.ToastUtil2;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public abstract class LoginBaseTask extends BaseRequestCallback {
    /**
     * Only stored here and returned by isAutoLogin.
     */
    private boolean autoLogin;
    /**
     * When true, success always goes straight to routeAfterLogin, finishAuthPage leaves the
     * activity open, and code 12107 is sent to the host as state 9 instead of opening the auth
     * code screen.
     */
    private boolean normalLogin;

    /**
     * Held weakly so a running request does not keep a closed activity alive.
     */
    protected WeakReference<Activity> activityRef;

    public LoginBaseTask(Activity activity, String message, boolean deferredDismiss,
                         boolean cancelable) {
        super(activity, message, deferredDismiss, cancelable);
        activityRef = new WeakReference<>(activity);
        // Calls an overridable method from the constructor. A subclass override runs before that
        // subclass's own fields are set, so it must not depend on them.
        if (!isLoadingVisible()) {
            setShowLoading(false);
        }
    }

    /** Whether the loading dialog shows while the login runs. */
    public boolean isLoadingVisible() {
        return true;
    }

    @Override
    public Object doInBackground(Object[] params) {
        // Returns null when the activity is gone; handleResponse turns that into showAccountError.
        return requestInBackground(params);
    }

    public abstract String getStatName();

    public abstract ApiResponse<Account> requestLogin(Activity activity);

    public ApiResponse<Account> requestInBackground(Object... params) {
        Activity activity = activityRef.get();
        // A finishing activity is treated the same as a collected one.
        if (activity == null || (activity != null && activity.isFinishing())) {
            Log.i("AbstractUserLoginTask", "activity is null");
            return null;
        }
        ApiResponse<Account> response = requestLogin(activity);
        return response;
    }

    @Override
    public void onPostExecute(Object o) {
        // The object is whatever doInBackground returned: an ApiResponse or null.
        ApiResponse<?> response = (ApiResponse<?>) o;
        handleResponse(response);
    }

    @Override
    public void onComplete(ApiResponse response) {
        // Reached from handleResponse for codes 1, -1 and unknown codes. Login state 2 is
        // announced before the activity check, so the host hears of the failure even when the
        // activity is gone.
        onFailure(mContextRef.get());

        Activity activity = activityRef.get();
        if (activity == null || (activity != null && activity.isFinishing())) {
            Log.i("AbstractUserLoginTask", "activity is null");
            return;
        }

        String statName = getStatName();
        // A null stat name skips the failure report.
        if (statName != null) {
            reportFail(activity, response);
        }
    }

    /** Announces the failed login (state 2) to the host. */
    public void onFailure(Context context) {
        CorePlatform.getInstance().notifyLoginStateChanged(2, null);
    }

    public void reportFail(Activity activity, ApiResponse<?> response) {
        LoginManager.getInstance().reportLoginFailure(activity, getStatName(), CommonParams.loginSource, response);
    }

    @Override
    public void onSuccess3(ApiResponse response) {
        Account account = (Account) response.getData();
        // A success response with no data does nothing further.
        if (account != null) {
            handleLoginSuccess(account);
        }
    }

    public void handleLoginSuccess(Account account) {
        Activity activity = activityRef.get();
        if (activity == null || (activity != null && activity.isFinishing())) {
            Log.i("AbstractUserLoginTask", "activity is null");
            // With the activity gone, the host is told the login was cancelled instead of
            // succeeded.
            CorePlatform.getInstance().onLoginCancelled(CommonParams2.fromAccount(account), CommonParams.loginSource);
            return;
        }

        boolean isPageClosable = isPageClosable(activity);

        // Mobile binding comes before every other path and also skips reportLoginResult.
        if (account.isNeedBindMobile()) {
            openBindAccount(activity, account, true);
            return;
        }

        reportLoginResult(activity);
        if (normalLogin) {
            routeAfterLogin(activity, account, isPageClosable);
        } else {
            // Only logins that are not normal consult the third cellphone flag. A set flag opens
            // the binding page with needBindMobile false; otherwise the normal route is taken.
            if (shouldCheckThirdCellphone()) {
                if (account.isSetThirdCellphone()) {
                    openBindAccount(activity, account, false);
                } else {
                    routeAfterLogin(activity, account, isPageClosable);
                }

            } else {
                routeAfterLogin(activity, account, isPageClosable);
            }
        }
    }

    public boolean shouldCheckThirdCellphone() {
        return true;
    }

    public void reportLoginResult(final Activity activity) {
        LoginManager.getInstance().reportLoginSuccessForAccount(activity, CommonParams.loginSource);
    }

    public void routeAfterLogin(Activity activity, final Account account, boolean pageClosable) {
        // A closable page refreshes the stored account; a non-closable one clears it.
        if (pageClosable) {
            refreshLoginAccount(activity);
        } else {
            clearLoginAccount(activity);
        }
    }

    public void refreshLoginAccount(Activity activity) {
        LoginManager.getInstance().refreshAccount(activity);
    }

    public void clearLoginAccount(Activity activity) {
        LoginManager.getInstance().clearAccount(activity);
    }

    public void openBindAccount(Activity activity, Account account, boolean needBindMobile) {
        // The current auth page is then finished unless normalLogin is true.
        ActivityPersonCenter.startBindAccount(activity, account, needBindMobile, isPageClosable(activity));
        finishAuthPage();
    }

    @Override
    public final void onTimeout() {
        super.onTimeout();
        final Activity activity = activityRef.get();
        if (activity == null || (activity != null && activity.isFinishing())) {
            Log.i("AbstractUserLoginTask", "activity is null");
            return;
        }

        forceRealName(activity);
    }

    public void forceRealName(final Activity activity) {
        // Expects a temporary account to exist; it is marked with the verify source before the
        // verification starts.
        final AccountTemp accountTemp = LoginManager.getInstance().getAccountTemp();
        accountTemp.setSource(CommonParams.verifySource);
        EventTracker.getInstance().onEvent(activity, "monitorEvdavanForceRealName", CommonParams2.newUserParams(accountTemp.getUserId()));
        AuthVerifyManager.getInstance().startRealNameVerify(activity, isPageClosable(activity), accountTemp, new AuthVerifyManager.VerifyCallback() {
            @Override
            public void onSuccess(Account account) {
                AuthVerifyManager.getInstance().setVerifyCallback(null);
                finishAccountLogin(activity, account);
            }

            @Override
            public void onFailure(ApiResponse<Account> response) {
                if (response != null) {
                    int responseCode = response.getCode();
                    // 12104 leads to the facial check and 12103 to the age limit page, each after
                    // clearing the verify callback. Any other code only shows the server message
                    // and leaves the callback registered.
                    switch (responseCode) {
                        case 12104:
                            AuthVerifyManager.getInstance().setVerifyCallback(null);
                            handleNeedFacial(activity, response);
                            break;
                        case 12103:
                            AuthVerifyManager.getInstance().setVerifyCallback(null);
                            handleAgeLimit(activity, response);
                            break;
                        default:
                            if (response.getMessage() != null) {
                                ToastUtil2.show(activity, response.getMessage());
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Empty hook for code 302; subclasses may override it.
     */
    public void handleRedirect(Context context, ApiResponse<?> response) {
    }

    public void handleNeedFacial(final Context context, ApiResponse<?> response) {
        // The response data must be an Account carrying the facial ticket used to start the check.
        final Account account = (Account) response.getData();
        EventTracker.getInstance().onEvent(context, "monitorEvdavanNeedFacial", CommonParams2.newUserParams(account.getUserId()));
        AuthVerifyManager.getInstance().startFacial(context, response.getMessage(), account.getFacialTicket(), new FacialCallback() {
            @Override
            public void onSuccess(String validTicket, byte[] image) {
                LogUtil2.info("AbstractUserLoginTask", "onNeedFacial:onSuccess");
                // The face SDK is released before the captured image is checked with the server.
                FaceSdkHelper.getInstance().release();
                checkFacialInfo(context, account, validTicket, image);
            }

            @Override
            public void onUserCancel() {
                // Cancelling drops the temporary account, closes every tracked activity and
                // reopens the login page.
                LoginManager.getInstance().setAccountTemp(null);
                completeLogin(context);
                LogUtil2.warn("AbstractUserLoginTask", "onNeedFacial:onUserCancel");
            }

            @Override
            public void onRetry() {
                // Retrying passes this same callback, so the outcomes of the retry are handled
                // here again.
                AuthVerifyManager.getInstance().restartFacial(context, this);
            }

            // Errors are ignored; the flow only continues through success, cancel or retry.
            @Override
            public void onFail(int respCode, String msg) {
            }
        });
    }

    public void completeLogin(Context context) {
        Activity activity = activityRef.get();
        // A collected activity gives false here, although isPageClosable(null) would return true.
        boolean isPageClosable = activity != null && isPageClosable(activity);
        ActivityTracker.getInstance().finishAll();
        LoginManager.getInstance().openLoginPage(context, isPageClosable);
    }

    public boolean isPageClosable(Activity activity) {
        // Null gives true; an activity implementing LoginActivityCallback decides for itself; any
        // other activity gives true.
        return activity == null ? true : (activity instanceof LoginManager.LoginActivityCallback) ? ((LoginManager.LoginActivityCallback) activity).isClosable() : true;
    }

    private void checkFacialInfo(final Context context, final Account account, String validTicket, byte[] image) {
        final AccountTemp accountTemp = LoginManager.getInstance().getAccountTemp();
        // Requires a temporary account, whose user id and token are sent along with the facial
        // ticket, the valid ticket and the image.
        FacialInfoChecker.check(context, accountTemp.getUserId(), accountTemp.getToken(), account.getFacialTicket(), validTicket, "avatar", image,
                new ResultCallback<Account>() {
                    @Override
                    public void onSuccess(Account data) {
                        LogUtil2.info("AbstractUserLoginTask", "checkFacialInfo:onSuccess: ");
                        EventTracker.getInstance().onEvent(context, "evdavanFaceSDKSuccess", CommonParams2.getContextParams(context));
                        ToastUtil2.show(context, ResourceUtil.getString(context, "lib_tips_fas_check_passed"));

                        if (data != null) {
                            finishAccountLogin(context, data);
                        }
                    }

                    @Override
                    public void onFail(int code, String desc) {
                        LogUtil2.warn("AbstractUserLoginTask", "checkFacialInfo:onFail: code=" + code);
                        HashMap<String, String> params = CommonParams2.newUserParams(account.getUserId());
                        // A null description is logged as "".
                        params.put("msg", null == desc ? "" : desc);

                        EventTracker.getInstance().onEvent(context, "evdavanFaceSDKFail", params);
                        // Code 12102 goes on to forced real-name verification through onTimeout.
                        // Any other code drops the temporary account, reopens the login page and
                        // shows the description if there is one.
                        if (code != 12102) {
                            LoginManager.getInstance().setAccountTemp(null);
                            LoginManager.getInstance().openLoginPage(context, isPageClosable(activityRef.get()));

                            if (!TextUtils.isEmpty(desc)) {
                                ToastUtil2.show(context, desc);
                            }
                        } else {
                            onTimeout();
                        }
                    }
                });
    }

    private void finishAccountLogin(Context context, Account account) {
        // The temporary account is cleared first, so it is no longer available once the login
        // continues.
        LoginManager.getInstance().setAccountTemp(null);
        if (account.isNewLogin()) {
            CorePlatform.getInstance().onRegisterSucceeded(context, account.getPlatform(), true, account);
        }

        // Only accounts that need no mobile binding get a login time and are cached.
        // handleLoginSuccess then sends the others to the binding page.
        if (!account.isNeedBindMobile()) {
            account.setLastLoginTime(DateUtil.formatTime(System.currentTimeMillis()));
            AccountCache.getInstance().save(context, account);
        }
        handleLoginSuccess(account);
    }

    private void handleAgeLimit(Context context, ApiResponse<?> response) {
        EventTracker.getInstance().onEvent(context, "monitorEvdavanAgeLimit", CommonParams2.newMonitorParams());
        ActivityContainer.openAgeLimitPage(context, response.getMessage());
    }

    public void handleVerifyAccount(final Context context, ApiResponse<?> response) {
        AccountTemp accountTemp = LoginManager.getInstance().getAccountTemp();
        // Without a temporary account no verification starts and the response is dropped.
        if (accountTemp == null) {
            return;
        }
        accountTemp.setSource(CommonParams.verifySource);
        accountTemp.setStatName(getStatName());

        AuthVerifyManager.getInstance().startAccountVerify(context, isPageClosable(activityRef.get()), accountTemp, new AuthVerifyManager.VerifyCallback() {
            @Override
            public void onFailure(ApiResponse<Account> response) {
                if (response != null) {
                    // 10093 clears the callback and the temporary account, then falls through to
                    // show the message. 12103 and 12104 return before any message is shown. Other
                    // codes show the message and keep the callback.
                    switch (response.getCode()) {
                        case 10093:
                            AuthVerifyManager.getInstance().setVerifyCallback(null);
                            LoginManager.getInstance().setAccountTemp(null);
                            break;
                        case 12103:
                            AuthVerifyManager.getInstance().setVerifyCallback(null);
                            handleAgeLimit(context, response);
                            return;
                        case 12104:
                            AuthVerifyManager.getInstance().setVerifyCallback(null);
                            handleNeedFacial(context, response);
                            return;
                        default:
                            break;
                    }

                    if (response.getMessage() != null) {
                        ToastUtil2.show(context, response.getMessage());
                    }
                }
            }

            @Override
            public void onSuccess(Account account) {
                AuthVerifyManager.getInstance().setVerifyCallback(null);
                finishAccountLogin(context, account);
            }
        });
    }

    public void finishAuthPage() {
        // Normal logins keep the current page open.
        if (normalLogin) {
            return;
        }
        Activity activity = activityRef.get();
        if (activity != null) {
            activity.finish();
        }
    }

    public boolean isNormalLogin() {
        return normalLogin;
    }

    public LoginBaseTask setNormalLogin(boolean normalLogin) {
        this.normalLogin = normalLogin;
        return this;
    }

    /**
     * Whether the login runs without asking the user (a remembered third-party login).
     */
    public LoginBaseTask setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
        return this;
    }

    /**
     * Returns the stored flag; the activity is not consulted.
     */
    public boolean isAutoLogin(Activity activity) {
        return autoLogin;
    }

    /**
     * Builds a code-12107 response from the temporary account's token, user id, area code and
     * cellphone, plus the server message. The temporary account must not be null.
     */
    private static ApiResponse<AuthCodeInfo> buildAuthResponse(ApiResponse<?> response, AccountTemp accountTemp) {
        ApiResponse<AuthCodeInfo> ar = new ApiResponse<>();
        ar.setCode(12107);
        AuthCodeInfo auth = new AuthCodeInfo();

        auth.setToken(accountTemp.getToken());
        auth.setUserId(accountTemp.getUserId());
        auth.setAreaCode(accountTemp.getAreaCode());
        auth.setCellphone(accountTemp.getCellphone());

        ar.setData(auth);
        ar.setMessage(response.getMessage());

        return ar;
    }

    private void handleFacialRequired(Context context, ApiResponse<?> response) {
        AccountTemp tempAccount = LoginManager.getInstance().getAccountTemp();
        if (isNormalLogin()) {
            ApiResponse<AuthCodeInfo> needAuth = buildAuthResponse(response, tempAccount);
            // The host receives state 9 with the JSON form of the built response.
            CorePlatform.getInstance().notifyLoginStateChanged(9, JsonHelper
                    .toJson(needAuth));
        } else {
            // Without normalLogin, the security certification screen opens inside the auth code
            // activity.
            ActivityAuthCode.startAuthCode(activityRef.get(), SecurityCertFragment.class, null);
        }
    }

    @Override
    public void handleResponse(ApiResponse<?> response) {
        Context context = mContextRef.get();
        // With the context gone nothing runs, and the loading indicator is not dismissed either.
        if (context == null) {
            return;
        }
        dismissLoading();
        if (response == null) {
            showAccountError();
            return;
        }

        // Codes that return go only to their own handler. Codes 1, -1 and unknown codes break out
        // and reach onComplete, so they are reported as failures. Example: -1 shows the network
        // error toast, then onComplete announces state 2 and calls reportFail.
        switch (response.getCode()) {
            case 0:
                LogUtil2.debug("AbstractUserLoginTask", "HttpResponseCode.SUCCEED");
                onSuccess3(response);
                return;
            case 1:
                LogUtil2.debug("AbstractUserLoginTask", "HttpResponseCode.FAILED");
                showErrorMessage(response);
                break;
            case -1:
                LogUtil2.debug("AbstractUserLoginTask", "HttpResponseCode.NETWORK_ERROR");
                ToastUtil2.show(context, ResourceUtil.getString(context, "lib_login_network_error"));
                break;
            case 12102:
                onTimeout();
                return;
            case 12103:
                handleAgeLimit(context, response);
                return;
            case 12104:
                handleNeedFacial(context, response);
                return;
            case 12108:
                handleVerifyAccount(context, response);
                return;
            case 302:
                handleRedirect(context, response);
                return;
            case 12107:
                handleFacialRequired(context, response);
                return;
            default:
                LogUtil2.debug("AbstractUserLoginTask", "HttpResponseCode.default");
                showErrorMessage(response);
                break;
        }
        onComplete(response);
    }
}
