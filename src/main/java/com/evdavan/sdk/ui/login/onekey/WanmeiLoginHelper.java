/*
 * Runs a password login against a passport service in two steps. requestLogin first fetches the
 * login data for a username; the password is then encoded with that data's encrypt key and
 * submitted, either directly or after a slider captcha whose ticket and random string are joined
 * into one value. loginWithPassword ends in bindAccount, which starts ThirdPartyTokenLoginTask on
 * success. loginWithPassport ends in validatePassport, which tracks an event and fetches the
 * passport through WmPassportTasks for the caller's callback. The showProgress and skipCheck flags
 * are read when each request or task starts, and each step stops quietly once the weakly held
 * activity is gone.
 */
package com.evdavan.sdk.ui.login.onekey;

import android.app.Activity;
import android.content.Context;

import com.evdavan.sdk.EvdavanConfig;
import com.evdavan.sdk.api.LoginHelper;
import com.evdavan.sdk.api.ResultCallback;
import com.evdavan.sdk.bean.ActivityWmPassport;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.bean.CaptchaVerifyResult;
import com.evdavan.sdk.bean.WanmeiLoginData;
import com.evdavan.sdk.bean.WanmeiPassport;
import com.evdavan.sdk.common.CommonParams2;
import com.evdavan.sdk.request.passport.PassportRequest;
import com.evdavan.sdk.request.passport.PassportParams.DefaultResultCallback;
import com.evdavan.sdk.request.passport.PassportParams;
import com.evdavan.sdk.request.passport.PassportParams.PassportResultProvider;
import com.evdavan.sdk.ui.login.CaptchaDialogFragment;
import com.evdavan.sdk.ui.login.task.CallbackLoginTask;
import com.evdavan.sdk.ui.login.task.ThirdPartyTokenLoginTask;
import com.evdavan.sdk.ui.setting.tasks.WmPassportTasks;
import com.evdavan.sdk.util.LogUtil2;
import com.evdavan.sdk.util.PasswordEncoder;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.ToastUtil2;
import com.evdavan.pay.util.EventTracker;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class WanmeiLoginHelper {

    /**
     * Receives the result of the first step: the login data on success, or the server's code and
     * message on failure.
     */
    public interface LoginCallback {
        void onSuccess(WanmeiLoginData data);

        void onFail(int errorCode, String message);
    }

    /**
     * Held weakly so the helper does not keep the activity alive; each step reads it again and
     * returns when it is null.
     */
    private final WeakReference<Activity> activityRef;
    /**
     * When true, each passport request gets the verifying text key, and the flag is also passed to
     * the tasks as their loading flag.
     */
    private boolean showProgress;
    /**
     * Passed to the login tasks as their auto-login flag.
     */
    private boolean skipCheck;

    public WanmeiLoginHelper(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * First step: fetches the login data for the username, which includes the encrypt key, whether
     * a captcha is needed, and a token.
     */
    private void requestLogin(final String username, final LoginCallback callback) {
        final Context context = this.activityRef.get();
        if (context == null) {
            return;
        }
        // The provider performs the fetch, and the callback maps the response onto LoginCallback
        // after the default handling in super.
        PassportParams.Builder builder = new PassportParams.Builder<WanmeiLoginData>()
                .setProvider(new PassportResultProvider<WanmeiLoginData>() {

                    @Override public ApiResponse<WanmeiLoginData> fetchResult() {
                        return new PassportRequest(context).fetchWanmeiUser(username);
                    }
                })
                .setCallback(new DefaultResultCallback<WanmeiLoginData>() {
                    @Override
                    public void onSuccess(ApiResponse<WanmeiLoginData> response) {
                        super.onSuccess(response);
                        if (callback != null) {
                            callback.onSuccess(response.getData());
                        }
                    }

                    @Override
                    public void onFailure(ApiResponse<WanmeiLoginData> response) {
                        super.onFailure(response);
                        // Nothing is forwarded when there is no callback or no response.
                        if (callback != null && response != null) {
                            callback.onFail(response.getCode(), response.getMessage());
                        }
                    }
                });
        // Without showProgress the key is left unset on the builder.
        if (this.showProgress) {
            builder.setKey(ResourceUtil.getString(context, "lib_verifying_account_and_password"));
        }
        LoginHelper.getInstance().startPassportTask(context, builder.build());
    }

    /**
     * Final step of loginWithPassword: submits the encoded password, plus the captcha result and
     * login token when a captcha was solved (both null otherwise).
     */
    private void bindAccount(final String username, final String password, final String captchaTicket, final String token) {
        final Activity activity = this.activityRef.get();
        if (activity == null) {
            return;
        }
        PassportParams.Builder builder = new PassportParams.Builder<WanmeiPassport>()
                .setProvider(new PassportResultProvider<WanmeiPassport>() {
                    @Override public ApiResponse<WanmeiPassport> fetchResult() {
                        // The client id is taken from the cached config when the request runs, not
                        // when the builder is made.
                        String clientId = String.valueOf(EvdavanConfig.getInstance().getCachedClientId(activityRef.get()));
                        return new PassportRequest(activity).loginWithPassword(username, password, clientId, captchaTicket, token);
                    }
                })
                .setCallback(new DefaultResultCallback<WanmeiPassport>() {
                    @Override public void onSuccess(ApiResponse<WanmeiPassport> response) {
                        super.onSuccess(response);
                        // Success hands the passport data to ThirdPartyTokenLoginTask; a failure
                        // gets only the default handling, and no caller is told.
                        new ThirdPartyTokenLoginTask(activity, response.getData())
                                .setAutoLogin(skipCheck).setShowLoading(showProgress)
                                .start(new Object[0]);
                    }
                });
        if (this.showProgress) {
            builder.setKey(ResourceUtil.getString(activity, "lib_verifying_account_and_password"));
        }
        LoginHelper.getInstance().startPassportTask(activity, builder.build());
    }

    /**
     * Sends the same password request as bindAccount, but the result goes to the caller's callback
     * instead of starting a login task.
     */
    private void validatePassport(final String username, final String password, final String captchaTicket, final String token,
            final ResultCallback<ActivityWmPassport> callback) {
        final Activity activity = this.activityRef.get();
        if (activity == null) {
            return;
        }
        PassportParams.Builder builder = new PassportParams.Builder<WanmeiPassport>()
                .setProvider(new PassportResultProvider<WanmeiPassport>() {
                    @Override public ApiResponse<WanmeiPassport> fetchResult() {
                        String clientId = String.valueOf(EvdavanConfig.getInstance().getCachedClientId(activityRef.get()));
                        return new PassportRequest(activity).loginWithPassword(username, password, clientId, captchaTicket, token);
                    }
                })
                .setCallback(new DefaultResultCallback<WanmeiPassport>() {
                    @Override public void onSuccess(ApiResponse<WanmeiPassport> response) {
                        super.onSuccess(response);
                        WanmeiPassport passport = response.getData();
                        // Fresh event parameters are tagged with the passport uid before the
                        // success event is tracked.
                        HashMap<String, String> map = CommonParams2.getEventParams(activity);
                        map.put("wanmeiuid", String.valueOf(passport.getUid()));
                        EventTracker.getInstance().track(activity, "validateWanmeiPassportSuccess", map);
                        // The passport token and uid fetch the final passport, and the caller's
                        // callback is passed through, so its result comes from WmPassportTasks.
                        WmPassportTasks.fetchPassportByCredentials(activity, passport.getToken(), String.valueOf(passport.getUid()), callback);
                    }

                    @Override public void onFailure(ApiResponse<WanmeiPassport> response) {
                        super.onFailure(response);
                        HashMap<String, String> map = CommonParams2.getEventParams(activity);
                        // A failure is tracked with its error code and then forwarded to the
                        // callback when one was given.
                        map.put("errorCode", String.valueOf(response.getCode()));
                        EventTracker.getInstance().track(activity, "validateWanmeiPassportFail", map);
                        if (callback != null) {
                            callback.onFail(response.getCode(), response.getMessage());
                        }
                    }
                });
        if (this.showProgress) {
            builder.setKey(ResourceUtil.getString(activity, "lib_verifying_account_and_password"));
        }
        LoginHelper.getInstance().startPassportTask(activity, builder.build());
    }

    /**
     * Path with no captcha: the captcha result and token are null.
     */
    private void loginAccount(String username, String password) {
        bindAccount(username, password, null, null);
    }

    private void loginAccountCallback(String username, String password, ResultCallback<ActivityWmPassport> callback) {
        validatePassport(username, password, null, null, callback);
    }

    /**
     * Uses the given activity rather than the weak reference, and starts CallbackLoginTask with
     * the user token; the flags are copied at call time.
     */
    public void fetchInfo(Activity activity, String userToken, ResultCallback<Object> callback) {
        new CallbackLoginTask(activity, userToken)
                .setListener(callback)
                .setAutoLogin(this.skipCheck).setShowLoading(this.showProgress)
                .start(new Object[0]);
    }

    /**
     * After step one, the encoded password goes through loginAccount when no captcha is needed, or
     * through bindAccount with the captcha result once the slider is solved. Step-one failures are
     * only logged.
     */
    public void loginWithPassword(final String username, final String password) {
        final Activity activity = this.activityRef.get();
        if (activity == null) {
            return;
        }
        this.requestLogin(username, new LoginCallback() {
            @Override
            public void onSuccess(final WanmeiLoginData data) {
                if (data.needCaptcha()) {
                    CaptchaDialogFragment dialog = CaptchaDialogFragment.newInstance(activityRef.get(), data);
                    dialog.setCaptchaListener(new CaptchaDialogFragment.CaptchaListener() {
                        @Override
                        public void onTicketInvalid() {
                            LogUtil2.warn("WanmeiPassportAuthTasks", "onTicketInvalid: ");
                            ToastUtil2.showInfo(activity, ResourceUtil.getString(activity, "lib_tips_captcha_ticket_invalid"));
                        }

                        @Override
                        public void onVerifyFinish(CaptchaVerifyResult result) {
                            ToastUtil2.showInfo(activity, ResourceUtil.getString(activity, "lib_tips_captcha_verify_finish"));
                            // For example, ticket "t1" and random string "r9" become "t1;r9".
                            String captchaResult = String.format("%s;%s", result.getTicket(), result.getRandStr());
                            // The plain password is passed only to PasswordEncoder, using the
                            // encrypt key from step one, and the login token from that step goes
                            // along with the request.
                            bindAccount(username, PasswordEncoder.encode(password, data.getEncryptKey()), captchaResult, data.getToken());
                        }
                    });
                    dialog.showAllowingStateLoss(activity.getFragmentManager(), "slider_captcha_dialog");
                } else {
                    loginAccount(username, PasswordEncoder.encode(password, data.getEncryptKey()));
                }
            }

            @Override
            public void onFail(int errorCode, String message) {
                LogUtil2.warn("WanmeiPassportAuthTasks", "authorize onFail: code = " + errorCode + "; message is " + message);
            }
        });
    }

    /**
     * Same flow as loginWithPassword, but it ends in validatePassport and forwards step-one
     * failures to the callback.
     */
    public void loginWithPassport(final String username, final String password, final ResultCallback<ActivityWmPassport> callback) {
        final Activity activity = this.activityRef.get();
        if (activity == null) {
            return;
        }
        this.requestLogin(username, new LoginCallback() {
            @Override
            public void onSuccess(final WanmeiLoginData data) {
                if (data.needCaptcha()) {
                    CaptchaDialogFragment dialog = CaptchaDialogFragment.newInstance(activityRef.get(), data);
                    dialog.setCaptchaListener(new CaptchaDialogFragment.CaptchaListener() {
                        @Override
                        public void onTicketInvalid() {
                            LogUtil2.warn("WanmeiPassportAuthTasks", "onTicketInvalid: ");
                            ToastUtil2.showInfo(activity, ResourceUtil.getString(activity, "lib_tips_captcha_ticket_invalid"));
                        }

                        @Override
                        public void onVerifyFinish(CaptchaVerifyResult result) {
                            ToastUtil2.showInfo(activity, ResourceUtil.getString(activity, "lib_tips_captcha_verify_finish"));
                            String captchaResult = String.format("%s;%s", result.getTicket(), result.getRandStr());
                            validatePassport(username, PasswordEncoder.encode(password, data.getEncryptKey()), captchaResult, data.getToken(), callback);
                        }
                    });
                    dialog.showAllowingStateLoss(activity.getFragmentManager(), "slider_captcha_dialog");
                } else {
                    // With no captcha, the encoded password goes straight to validatePassport,
                    // with null captcha result and token.
                    loginAccountCallback(username, PasswordEncoder.encode(password, data.getEncryptKey()), callback);
                }
            }

            @Override
            public void onFail(int errorCode, String message) {
                LogUtil2.warn("WanmeiPassportAuthTasks", "authorize onFail: code = " + errorCode + "; message is " + message);
                if (callback != null) {
                    callback.onFail(errorCode, message);
                }
            }
        });
    }

    /**
     * Read when each request or task starts, so set it before calling a login method.
     */
    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    /**
     * Also read at task start, so set it before calling a login method.
     */
    public void setSkipCheck(boolean skipCheck) {
        this.skipCheck = skipCheck;
    }

}
