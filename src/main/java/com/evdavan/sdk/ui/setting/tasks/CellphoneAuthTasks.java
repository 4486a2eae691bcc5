/*
 * Phone and contact-information tasks for the settings screens: sending SMS codes, checking them,
 * binding or changing a phone, verifying a temporary account, checking a user name, and a few
 * lookups. Each network method builds an ApiRequest whose fetchResult makes the server call. Its
 * DefaultCallback relays data, or the code and message, to a ResultCallback or AuthCallback before
 * LoginHelper starts it. After a successful bind or change, bindPhone writes the phone and a
 * raised secure score into the current account, the database and AccountCache, and sends the local
 * BIND_OR_VERIFY_PHONE broadcast. Only openAuthCodeScreen uses the instance's weakly held Context.
 */
package com.evdavan.sdk.ui.setting.tasks;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.api.AccountApi;
import com.evdavan.sdk.api.ApiClient;
import com.evdavan.sdk.api.ApiRequest;
import com.evdavan.sdk.api.LoginHelper;
import com.evdavan.sdk.api.ResultCallback;
import com.evdavan.sdk.auth.AccountCache;
import com.evdavan.sdk.auth.LoginManager;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.AccountTemp;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.db.AccountDatabase;
import com.evdavan.sdk.ui.ActivityContainer;
import com.evdavan.sdk.ui.setting.BindOrVerifyPhoneFragment;
import com.evdavan.sdk.util.LogUtil2;
import com.evdavan.sdk.util.NetworkUtil;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.StringUtil;

import java.lang.ref.WeakReference;

/**
 * [手机相关操作]
 */
public class CellphoneAuthTasks {

    /**
     * Read only by openAuthCodeScreen; the static methods take their Context as a parameter.
     */
    private final WeakReference<Context> contextRef;

    public CellphoneAuthTasks(Context context) {
        contextRef = new WeakReference<>(context);
    }

    /**
     * 发送短信验证码
     */
    public static void sendPhoneCaptcha(final Context context, final long userId, final String token, final String cellphone, final String areaCode, final int type, boolean showLoading, final ResultCallback<Object> callback) {
        // An empty phone ends the call with only a log line; the callback is never called, so a
        // caller waiting on it gets no answer.
        if (StringUtil.isEmpty(cellphone)) {
            LogUtil2.e("CellphoneAuthTasks", "sendPhoneCaptcha: cellphone is empty");
            return;
        }

        ApiRequest.Builder builder = new ApiRequest.Builder()
                .setSuccessListener(new LoginHelper.ResultProvider() {
                    @Override
                    public ApiResponse<Object> fetchResult() {
                        ApiClient client = new ApiClient(context);
                        // The user id is sent as decimal text, for example 10086L becomes "10086";
                        // type is passed through unchanged.
                        return client.sendSmsCodeWithToken(String.valueOf(userId), token, areaCode, cellphone, type);
                    }
                })
                .setErrorListener(new LoginHelper.DefaultCallback<Object>() {

                    @Override
                    public void onSuccess(ApiResponse<Object> response) {
                        // The super call keeps DefaultCallback's own handling, and it runs before
                        // the caller is told.
                        super.onSuccess(response);
                        if (null != callback) {
                            callback.onSuccess(response.getData());
                        }
                    }

                    @Override
                    public void onFailure(ApiResponse<Object> response) {
                        super.onFailure(response);
                        if (null != callback) {
                            callback.onFail(response.getCode(), response.getMessage());
                        }
                    }
                });

        // These methods use startWithToast and pass it the negation of showLoading, so showLoading
        // true sends false.
        LoginHelper.getInstance().startWithToast(context, builder.build(), !showLoading);
    }

    /**
     * 验证短信验证码并绑定手机
     */
    public static void checkPhoneCaptchaAndBind(final Context context, final long userId, final String token, final String cellphone, final String areaCode, final String oldCellphone, final String captchaCode, boolean showLoading, final ResultCallback<Object> callback) {
        if (StringUtil.isEmpty(cellphone)) {
            LogUtil2.e("CellphoneAuthTasks", "checkPhoneCaptchaAndBind: cellphone is empty");
            return;
        }

        ApiRequest.Builder builder = new ApiRequest.Builder()
                .setSuccessListener(new LoginHelper.ResultProvider() {
                    @Override
                    public ApiResponse<Object> fetchResult() {
                        ApiClient client = new ApiClient(context);
                        // The new cellphone, the code and oldCellphone all go to the server in
                        // this one call.
                        return client.changeCellphoneWithUser(String.valueOf(userId), token, areaCode, cellphone, captchaCode, oldCellphone);
                    }
                })
                .setErrorListener(new LoginHelper.DefaultCallback<Object>() {

                    @Override
                    public void onSuccess(ApiResponse<Object> response) {
                        super.onSuccess(response);
                        // The local account is updated before the callback runs, so a callback
                        // reading CorePlatform already sees the new phone and the raised score.
                        bindPhone(context, cellphone);
                        if (null != callback) {
                            callback.onSuccess(response.getData());
                        }
                    }

                    @Override
                    public void onFailure(ApiResponse<Object> response) {
                        super.onFailure(response);
                        if (null != callback) {
                            callback.onFail(response.getCode(), response.getMessage());
                        }
                    }
                });

        LoginHelper.getInstance().startWithToast(context, builder.build(), !showLoading);
    }

    /**
     * 验证短信验证码并更换绑定手机
     */
    public static void checkPhoneCaptchaAndChangeBind(final Context context, final long userId, final String token, final String cellphone, final String areaCode, final String captchaCode, boolean showLoading, final ResultCallback<Object> callback) {
        if (StringUtil.isEmpty(cellphone)) {
            LogUtil2.e("CellphoneAuthTasks", "checkPhoneCaptchaAndChangeBind: cellphone is empty");
            return;
        }

        ApiRequest.Builder builder = new ApiRequest.Builder()
                .setSuccessListener(new LoginHelper.ResultProvider() {
                    @Override
                    public ApiResponse<Void> fetchResult() {
                        ApiClient client = new ApiClient(context);
                        // Unlike checkPhoneCaptchaAndBind, no old phone is sent, only the code for
                        // the new one; the local bind still follows on success.
                        return client.verifyCodeWithUser(String.valueOf(userId), token, areaCode, cellphone, captchaCode);
                    }
                })
                .setErrorListener(new LoginHelper.DefaultCallback<Object>() {

                    @Override
                    public void onSuccess(ApiResponse<Object> response) {
                        super.onSuccess(response);
                        bindPhone(context, cellphone);
                        if (null != callback) {
                            callback.onSuccess(response.getData());
                        }
                    }

                    @Override
                    public void onFailure(ApiResponse<Object> response) {
                        super.onFailure(response);
                        if (null != callback) {
                            callback.onFail(response.getCode(), response.getMessage());
                        }
                    }
                });

        LoginHelper.getInstance().startWithToast(context, builder.build(), !showLoading);
    }

    /**
     * 发起当前临时账号的安全认证请求
     */
    public static void startSecurityVerification(final Context context, final long userId, boolean showLoading, final ResultCallback<Object> callback) {
        // The temporary account held by LoginManager must exist and carry the same userId;
        // otherwise the callback gets code 1 and no request is sent.
        final AccountTemp temp = LoginManager.getInstance().getAccountTemp();
        if (null == temp || temp.getUserId() != userId) {
            if (null != callback) {
                callback.onFail(1, "无当前UId的安全认证流程");
            }
            return;
        }

        ApiRequest.Builder builder = new ApiRequest.Builder()
                .setSuccessListener(new LoginHelper.ResultProvider() {
                    @Override
                    public ApiResponse<Object> fetchResult() {
                        AccountApi accountApi = new AccountApi(context);
                        // The temporary account's own token is sent, not one chosen by the caller.
                        return accountApi.verifyTempAccount(userId, temp.getToken());
                    }
                })
                .setErrorListener(new LoginHelper.DefaultCallback<Object>() {

                    @Override
                    public void onSuccess(ApiResponse<Object> response) {
                        super.onSuccess(response);
                        if (null != callback) {
                            callback.onSuccess(response.getData());
                        }
                    }

                    @Override
                    public void onFailure(ApiResponse<Object> response) {
                        super.onFailure(response);
                        if (null != callback) {
                            callback.onFail(response.getCode(), response.getMessage());
                        }
                    }
                });

        LoginHelper.getInstance().startWithToast(context, builder.build(), !showLoading);
    }

    /**
     * 为指定账号发送短信验证码
     */
    public static void sendPhoneCaptchaForAccount(Context context, Account account, String cellphone, String areaCode, int type, boolean showLoading, final ResultCallback<Object> callback) {
        // Takes user id and token from the account and delegates; a null account returns with a
        // log line only and no callback.
        if (null == account) {
            LogUtil2.e("CellphoneAuthTasks", "sendPhoneCaptcha: account is null");
            return;
        }

        sendPhoneCaptcha(context, account.getUserId(), account.getToken(), cellphone, areaCode, type, showLoading, callback);
    }

    /**
     * 验证短信验证码
     */
    public static void checkPhoneCaptcha(final Context context, final Account account, final String cellphone, String captchaCode, boolean showLoading, final ResultCallback<Object> callback) {
        if (StringUtil.isEmpty(cellphone)) {
            LogUtil2.e("CellphoneAuthTasks", "checkPhoneCaptcha: cellphone is empty");
            return;
        }

        ApiRequest.Builder builder = new ApiRequest.Builder()
                .setSuccessListener(new LoginHelper.ResultProvider() {
                    @Override
                    public ApiResponse<Object> fetchResult() {
                        ApiClient client = new ApiClient(context);
                        // Unlike the bind methods, success here does not call bindPhone, so the
                        // locally held account is not changed by this method.
                        return client.bindCellphone(account, cellphone, captchaCode);
                    }
                })
                .setErrorListener(new LoginHelper.DefaultCallback<Object>() {

                    @Override
                    public void onSuccess(ApiResponse<Object> response) {
                        super.onSuccess(response);
                        if (null != callback) {
                            callback.onSuccess(response.getData());
                        }
                    }

                    @Override
                    public void onFailure(ApiResponse<Object> response) {
                        super.onFailure(response);
                        if (null != callback) {
                            callback.onFail(response.getCode(), response.getMessage());
                        }
                    }
                });

        LoginHelper.getInstance().startWithToast(context, builder.build(), !showLoading);
    }

    /**
     * Uses plain start rather than startWithToast and sets no loading tip.
     */
    public static void fetchAuthStatus(final Context context, final ResultCallback<Void> callback) {
        ApiRequest.Builder builder = new ApiRequest.Builder()
                .setSuccessListener(new LoginHelper.ResultProvider() {
                    @Override
                    public ApiResponse<Void> fetchResult() {
                        ApiClient client = new ApiClient(context);
                        return client.queryDeviceExtra();
                    }
                })
                .setErrorListener(new LoginHelper.DefaultCallback<Void>() {

                    @Override
                    public void onSuccess(ApiResponse<Void> response) {
                        super.onSuccess(response);
                        if (null != callback) {
                            callback.onSuccess(response.getData());
                        }
                    }

                    @Override
                    public void onFailure(ApiResponse<Void> response) {
                        super.onFailure(response);
                        if (null != callback) {
                            callback.onFail(response.getCode(), response.getMessage());
                        }
                    }
                });
        LoginHelper.getInstance().start(context, builder.build());
    }

    /**
     * 保存联系方式
     * @param context 上下文对象
     * @param contact 手机号或邮箱
     */
    public static void saveContactInfo(Context context, String contact) {
        // Adds 20 to the secure score, for example "60" becomes "80"; a score that is not an
        // integer throws NumberFormatException before setAccount. The account then goes to the
        // platform and to both AccountCache.updateAccount overloads, one of which also takes the
        // Context.
        Account account = CorePlatform.getInstance().getAccount(context);
        account.setShowContactInfo(StringUtil.maskContact(contact));
        account.setSecureScore((Integer.parseInt(account.getSecureScore()) + 20) + "");
        CorePlatform.getInstance().setAccount(account);
        AccountCache.getInstance().updateAccount(context, account);
        AccountCache.getInstance().updateAccount(account);
    }

    /**
     * 验证短信验证码并绑定联系方式
     * @param context 上下文对象
     * @param cellphone 手机号码
     * @param verifyCode 短信验证码
     */
    public static void bindContactInfo(final Context context, final String token, final String cellphone, String verifyCode, boolean showLoading, final AuthCallback authCallback) {
        // An empty cellphone returns without calling authCallback.
        if (StringUtil.isEmpty(cellphone)) {
            LogUtil2.e("CellphoneAuthTasks", "bindContactInfo: cellphone is empty");
            return;
        }

        // Offline is reported at once as -1 with the network-error text, the same as
        // onNetworkError below, and no request is built.
        if (!NetworkUtil.getInstance(context).isNetworkAvailable()) {
            if (null != authCallback) {
                authCallback.onError(-1, ResourceUtil.getString(context, "lib_login_network_error"));
            }
            return;
        }

        // The current account is read once, when the request is built, and the captured value is
        // what fetchResult sends.
        final Account account = CorePlatform.getInstance().getAccount(context);
        ApiRequest.Builder builder = new ApiRequest.Builder()
                .setSuccessListener(new LoginHelper.ResultProvider() {
                    @Override
                    public ApiResponse fetchResult() {
                        ApiClient client = new ApiClient(context);
                        return client.verifyAreaCaptcha(account, token, cellphone, verifyCode);
                    }
                })
                .setErrorListener(new LoginHelper.DefaultCallback<Void>() {

                    @Override
                    public void onSuccess(ApiResponse<Void> response) {
                        super.onSuccess(response);
                        if (null != authCallback) {
                            // Success carries no data to the caller.
                            authCallback.onSuccess2();
                        }
                    }

                    @Override
                    public void onFailure(ApiResponse<Void> response) {
                        super.onFailure(response);
                        if (null != authCallback) {
                            authCallback.onError(response.getCode(), response.getMessage());
                        }
                    }

                    // Unlike most of the ResultCallback methods here, this path also reports a
                    // network error to the caller, with code -1.
                    @Override
                    public void onNetworkError() {
                        super.onNetworkError();
                        if (null != authCallback) {
                            authCallback.onError(-1, ResourceUtil.getString(context, "lib_login_network_error"));
                        }
                    }
                });

        if (showLoading) {
            builder.setLoadingTip(ResourceUtil.getString(context, "lib_send_auth_code_verifying"));
        }
        LoginHelper.getInstance().start(context, builder.build());
    }

    /**
     * 校验用户名
     */
    public static void checkUserName(final Context context, final String userName, boolean showLoading, final ResultCallback<Object> callback) {
        // An empty user name returns after logging and never calls the callback.
        if (StringUtil.isEmpty(userName)) {
            LogUtil2.e("CellphoneAuthTasks", "checkUserName: userName is empty");
            return;
        }

        ApiRequest.Builder builder = new ApiRequest.Builder()
                .setSuccessListener(new LoginHelper.ResultProvider() {
                    @Override
                    public ApiResponse<Object> fetchResult() {
                        ApiClient client = new ApiClient(context);
                        return client.checkUsername(userName);
                    }
                })
                .setErrorListener(new LoginHelper.DefaultCallback<Object>() {

                    @Override
                    public void onSuccess(ApiResponse<Object> response) {
                        super.onSuccess(response);
                        if (null != callback) {
                            callback.onSuccess(response.getData());
                        }
                    }

                    @Override
                    public void onFailure(ApiResponse<Object> response) {
                        super.onFailure(response);
                        if (null != callback) {
                            callback.onFail(response.getCode(), response.getMessage());
                        }
                    }
                });

        LoginHelper.getInstance().startWithToast(context, builder.build(), !showLoading);
    }

    /**
     * 保存手机号并发送绑定广播
     */
    public static void bindPhone(Context context, String cellphone) {
        // 保存手机号、安全分等信息并发送广播
        savePhone(context, cellphone);
    }

    /**
     * Writes the phone and its masked form into the current account, adds 20 to the secure score,
     * and tells listeners in this process by a local broadcast. A non-integer score throws
     * NumberFormatException after the platform write and before the database write.
     */
    private static void savePhone(Context context, String cellphone) {
        Account account = CorePlatform.getInstance().getAccount(context);
        account.setPhone(cellphone);
        account.setShowCellphone(StringUtil.maskCellphone(cellphone));
        CorePlatform.getInstance().setAccount(account);

        // 更新安全分
        account.setSecureScore((Integer.parseInt(account.getSecureScore()) + 20) + "");
        // The database and the cache get the raised score.
        AccountDatabase.getInstance(context).updateAccount(account);
        AccountCache.getInstance().updateAccount(account);

        // Receivers registered with LocalBroadcastManager for this action get the extra
        // bind_or_verify_phone set to 1; notifyPhoneVerified sends the same intent.
        Intent intent = new Intent();
        intent.setAction("evdavan.intent.action.BIND_OR_VERIFY_PHONE");
        intent.putExtra("bind_or_verify_phone", 1);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Sends the same local broadcast as savePhone without changing the account, then passes the
     * current account's masked contact text to the platform's bind-phone listener when one is set.
     */
    public static void notifyPhoneVerified(Context context) {
        Account account = CorePlatform.getInstance().getAccount(context);
        Intent intent = new Intent();
        intent.setAction("evdavan.intent.action.BIND_OR_VERIFY_PHONE");
        intent.putExtra("bind_or_verify_phone", 1);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        if (null != CorePlatform.getInstance().getBindPhoneListener()) {
            CorePlatform.getInstance().getBindPhoneListener().onSuccess(account.getShowContactInfo());
        }
    }

    /**
     * 请求成功后打开验证码页面
     */
    public void openAuthCodeScreen(final Account account) {
        // Read once here and captured by both fetchResult and onSuccess.
        final Context context = contextRef.get();
        ApiRequest.Builder builder = new ApiRequest.Builder()
                .setSuccessListener(new LoginHelper.ResultProvider() {
                    @Override
                    public ApiResponse fetchResult() {
                        ApiClient client = new ApiClient(context);
                        return client.queryVersionInfo(account);
                    }
                })
                .setErrorListener(new LoginHelper.DefaultCallback<Void>() {
                    // Only success is handled in this method; every other outcome gets
                    // DefaultCallback's own behaviour.
                    @Override
                    public void onSuccess(ApiResponse<Void> response) {
                        super.onSuccess(response);
                        Intent intent = ActivityContainer.createIntent(context, BindOrVerifyPhoneFragment.class);
                        // The screen receives the full phone when the account has one, otherwise
                        // the masked contact text; auth_code_type is set to 6.
                        intent.putExtra("account", StringUtil.isEmpty(account.getPhone()) ? account.getShowContactInfo() : account.getPhone());
                        intent.putExtra("auth_code_type", 6);
                        context.startActivity(intent);
                    }
                })
                .setLoadingTip(ResourceUtil.getString(context, "lib_sending_auth_code"));
        LoginHelper.getInstance().start(context, builder.build());
    }

    /**
     * Result interface for bindContactInfo: onSuccess2 carries no data, while onError gets a code
     * and message, with -1 used for offline and network errors.
     */
    public interface AuthCallback {

        public void onSuccess2();

        public void onError(int code, String message);

    }

}
