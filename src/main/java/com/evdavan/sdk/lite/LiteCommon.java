package com.evdavan.sdk.lite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.cmic.gen.sdk.auth.GenAuthnHelper;
import com.cmic.gen.sdk.auth.GenTokenListener;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.EvdavanConfig;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.api.ApiClient;
import com.evdavan.sdk.api.ApiRequest;
import com.evdavan.sdk.api.HttpResponseCode;
import com.evdavan.sdk.api.LoginHelper;
import com.evdavan.sdk.api.ResultCallback;
import com.evdavan.sdk.auth.AccountCache;
import com.evdavan.sdk.auth.AppPreferences;
import com.evdavan.sdk.auth.LoginManager;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.bean.CountryCode;
import com.evdavan.sdk.bean.LoginInfo;
import com.evdavan.sdk.bean.OneKeyCodeInfo;
import com.evdavan.sdk.bean.OnlineDevice;
import com.evdavan.sdk.bean.SecurityAuthCodeInfo;
import com.evdavan.sdk.bean.SecurityLockInfo;
import com.evdavan.sdk.bean.StandardTimeInfo;
import com.evdavan.sdk.bean.UnlockInfo;
import com.evdavan.sdk.common.CaptchaType;
import com.evdavan.sdk.db.AccountDatabase;
import com.evdavan.sdk.lite.params.LoginParams;
import com.evdavan.sdk.ui.login.onekey.OneFastLoginHandler;
import com.evdavan.sdk.ui.login.task.AccountInfoApi;
import com.evdavan.sdk.ui.login.task.CheckTokenTask;
import com.evdavan.sdk.ui.setting.tasks.AccountTasks;
import com.evdavan.sdk.ui.setting.tasks.CellphoneAuthTasks;
import com.evdavan.sdk.ui.setting.tasks.CountryCodeManager;
import com.evdavan.sdk.ui.setting.tasks.SecurityTasks;

import java.util.ArrayList;
import java.util.List;

/** The lite API behind EvdavanPlatformLite, run on the SDK's own login, account and lock code. */
public class LiteCommon implements ILiteCommon {

    // ---- REGION A: login and account (helper lite-login) ----
    /** Request codes handed back to the CMCC listener with the phone-number and login answers. */
    private static final int REQUEST_PHONE_INFO = 3001;
    private static final int REQUEST_LOGIN_AUTH = 3002;

    /** Passes a request task's answer (the data, or the service's code and message) to the host. */
    private static class ForwardCallback<T> extends LoginHelper.DefaultCallback<T> {
        private final EvdavanResponseCallback<? super T> callback;

        ForwardCallback(EvdavanResponseCallback<? super T> callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(ApiResponse<T> response) {
            if (callback != null) {
                callback.onSuccess(response.getData());
            }
        }

        @Override
        public void onFailure(ApiResponse<T> response) {
            if (callback != null) {
                callback.onFail(response.getCode(), response.getMessage());
            }
        }

        @Override
        public void onNetworkError() {
            if (callback != null) {
                callback.onFail(HttpResponseCode.NETWORK_ERROR, null);
            }
        }
    }

    private static <T> ResultCallback<T> forward(final EvdavanResponseCallback<T> callback) {
        return new ResultCallback<T>() {
            @Override
            public void onSuccess(T data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String message) {
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }
        };
    }

    /** The logged-in account, or null after telling the callback that nobody is logged in. */
    private static Account requireAccount(Context context, EvdavanResponseCallback<?> callback) {
        Account account = CorePlatform.getInstance().getAccount(context);
        if (account == null && callback != null) {
            callback.onFail(HttpResponseCode.INVALID_TOKEN, "not logged in");
        }
        return account;
    }

    /** Runs the request off the main thread; the callback hears the answer on the main thread. */
    private static <T> void request(Context context, LoginHelper.ResultProvider<T> provider, EvdavanResponseCallback<? super T> callback) {
        ApiRequest request = new ApiRequest.Builder()
                .setSuccessListener(provider)
                .setErrorListener(new ForwardCallback<T>(callback))
                .build();
        LoginHelper.getInstance().startTask(context, request);
    }

    @Override
    public void login(final Activity context, EvdavanLoginActionLite loginAction) {
        if (loginAction.getOnLiteLoginStateListener() != null) {
            CorePlatform.getInstance().setLoginStateListener(loginAction.getOnLiteLoginStateListener());
        }
        LoginParams params = loginAction.getLoginParams();
        boolean loading = loginAction.isShowLoading();
        LoginHandlerRegistry registry = LoginHandlerRegistry.getInstance();
        switch (params.getLoginType()) {
            case SMS_CAPTCHA:
                registry.loginWithSmsCaptcha(context, params.getAccount(), params.getAreaCode(), params.getCode(),
                        params.getCaptchaType(), loading, false);
                break;
            case ACCOUNT_PASSWORD:
                registry.loginWithAccountCode(context, params.getAccount(), params.getCode(), loading, false);
                break;
            case ONE_KEY:
                registry.loginWithOneKey(context, params.getToken(), loading, false);
                break;
            case PASSPORT:
                registry.loginWithUsername(context, params.getAccount(), params.getCode(), loading, false);
                break;
            case TOKEN:
                registry.loginWithToken(context, params.getToken(), loading, false);
                break;
            case PLATFORM:
                registry.loginWithPlatform(context, params.getPlatform(), params.isUseCache());
                break;
            case USER_TOKEN:
                // The account is fetched from the server (it may not be stored on this device).
                registry.verifyUser(context, params.getUserId(), params.getToken(), loading, true,
                        new CheckTokenTask.CheckTokenListener() {
                            @Override
                            public void onCheckSuccess() {
                                LoginManager.getInstance().refreshAccount(context);
                            }

                            @Override
                            public void onCheckFail(ApiResponse<LoginInfo> response) {
                                CorePlatform.getInstance().notifyLoginStateChanged(2, response.getMessage());
                            }
                        });
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LoginHandlerRegistry.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void addContactInfo(final Context context, final String name, final String value, final String code, EvdavanResponseCallback<Object> callback) {
        final Account account = requireAccount(context, callback);
        if (account == null) {
            return;
        }
        request(context, new LoginHelper.ResultProvider<Void>() {
            @Override
            public ApiResponse<Void> fetchResult() {
                return new ApiClient(context).addContactInfo(account, name, value, code);
            }
        }, callback);
    }

    @Override
    public void updateAvatarImg(Context context, String imgPath, boolean callServer, EvdavanPlatform.OnAccountInfoUpdateListener listener) {
        Account account = CorePlatform.getInstance().getAccount(context);
        if (callServer) {
            new AccountTasks(context).updateHeadImg(account, imgPath, false, listener);
            return;
        }
        // The host stored the picture itself: only the account's avatar changes here.
        if (account == null) {
            return;
        }
        AccountDatabase.getInstance(context).updateAvatar(account.getUserId(), imgPath);
        account.setAvatar(imgPath);
        AccountCache.getInstance().updateAccount(account);
        if (listener != null) {
            listener.onComplete(0);
        }
    }

    @Override
    public void updateNickName(Context context, String nickName, boolean inputNickname, EvdavanPlatform.OnAccountInfoUpdateListener listener) {
        new AccountTasks(context).updateNickname(CorePlatform.getInstance().getAccount(context), nickName, false, listener);
    }

    @Override
    public void sendAuthCode(Context context, String countryCode, String phone, CaptchaType type, OnSendCaptchaStateListener listener) {
        LoginHandlerRegistry.getInstance().sendCaptcha(context, phone, countryCode, type, listener);
    }

    @Override
    public void checkUsername(Context context, String username, EvdavanResponseCallback<Object> callback) {
        CellphoneAuthTasks.checkUserName(context, username, false, forward(callback));
    }

    @Override
    public void getOnlineDevices(final Context context, String loginToken, EvdavanResponseCallback<List<OnlineDevice>> callback) {
        final Account account = requireAccount(context, callback);
        if (account == null) {
            return;
        }
        account.setToken(loginToken);
        request(context, new LoginHelper.ResultProvider<List<OnlineDevice>>() {
            @Override
            public ApiResponse<List<OnlineDevice>> fetchResult() {
                return new ApiClient(context).queryOnlineDevices(account);
            }
        }, callback);
    }

    @Override
    public void offLineOneDevice(final Context context, String loginToken, final String uuid, EvdavanResponseCallback<Void> callback) {
        final Account account = requireAccount(context, callback);
        if (account == null) {
            return;
        }
        account.setToken(loginToken);
        request(context, new LoginHelper.ResultProvider<Void>() {
            @Override
            public ApiResponse<Void> fetchResult() {
                return new ApiClient(context).unbindDevice(account, uuid, null);
            }
        }, callback);
    }

    @Override
    public void getUserInfo(Context context, EvdavanResponseCallback<Account> callback) {
        Account account = requireAccount(context, callback);
        if (account == null) {
            return;
        }
        AccountInfoApi.getUserInfo(context, account.getUserId(), account.getToken(), forward(callback));
    }

    @Override
    public void setOnLoginStateListener(OnLiteLoginStateListener listener) {
        CorePlatform.getInstance().setLoginStateListener(listener);
    }

    @Override
    public void initChuanglanOneKeyLogin(Context context, final OnOneKeyInitListener initListener) {
        OneKeyLoginManager.getInstance().init(context, EvdavanConfig.getInstance().getAccountNickname(context), new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
                // 1022 is ready, as for the SDK's own one-click page, which then skips its init.
                if (code == 1022) {
                    OneFastLoginHandler.setInitialized(true);
                }
                if (initListener != null) {
                    initListener.onInitResult(code, result);
                }
            }
        });
    }

    @Override
    @Deprecated
    public void getAuthPhoneInfo(Context context, GenTokenListener listener, int time) {
        GenAuthnHelper helper = GenAuthnHelper.getInstance(context);
        helper.setOverTime(time);
        helper.getPhoneInfo(EvdavanConfig.getInstance().getAccountId(context),
                EvdavanConfig.getInstance().getAccountToken(context), listener, REQUEST_PHONE_INFO);
    }

    @Override
    @Deprecated
    public void startLoginAuth(Context context, GenTokenListener listener, int timeout) {
        GenAuthnHelper helper = GenAuthnHelper.getInstance(context);
        helper.setOverTime(timeout);
        helper.loginAuth(EvdavanConfig.getInstance().getAccountId(context),
                EvdavanConfig.getInstance().getAccountToken(context), listener, REQUEST_LOGIN_AUTH);
    }

    @Override
    public void sendPhoneCaptcha(Context context, int mobileAction, EvdavanResponseCallback<Object> callback) {
        Account account = requireAccount(context, callback);
        if (account == null) {
            return;
        }
        CellphoneAuthTasks.sendPhoneCaptchaForAccount(context, account, account.getPhone(), null, mobileAction, false, forward(callback));
    }

    @Override
    public void checkPhoneCaptchaAndBind(Context context, String countryCode, String authCode, String phone, EvdavanResponseCallback<Object> callback) {
        Account account = requireAccount(context, callback);
        if (account == null) {
            return;
        }
        CellphoneAuthTasks.checkPhoneCaptchaAndBind(context, account.getUserId(), account.getToken(), phone, countryCode,
                account.getPhone(), authCode, false, forward(callback));
    }

    @Override
    public void checkPhoneCaptchaAndChangeBind(Context context, String countryCode, String authCode, String phone, EvdavanResponseCallback<Object> callback) {
        Account account = requireAccount(context, callback);
        if (account == null) {
            return;
        }
        CellphoneAuthTasks.checkPhoneCaptchaAndChangeBind(context, account.getUserId(), account.getToken(), phone, countryCode,
                authCode, false, forward(callback));
    }

    @Override
    public List<Account> getAccountHistory(Context context) {
        return AccountDatabase.getInstance(context).getAccounts();
    }

    /** The stored list; the first call without one fetches it (CountryCodeManager stores it). */
    @Override
    public List<CountryCode> getCountryCodeList(Context context) {
        ArrayList<CountryCode> codes = AppPreferences.getInstance().getCountryCodes(context);
        if (codes == null && !CountryCodeManager.getInstance().isRequesting()) {
            CountryCodeManager.getInstance().requestCountryCodes(context, null);
        }
        return codes;
    }

    @Override
    public Account getLastLoginAccount(Context context) {
        return AccountCache.getInstance().getLastLoginAccount(context);
    }

    @Override
    public void sendPhoneCaptcha(Context context, String countryCode, String phone, int mobileAction, EvdavanResponseCallback<Object> callback) {
        Account account = requireAccount(context, callback);
        if (account == null) {
            return;
        }
        CellphoneAuthTasks.sendPhoneCaptchaForAccount(context, account, phone, countryCode, mobileAction, false, forward(callback));
    }

    @Override
    public void checkPhoneCaptcha(Context context, String authCode, EvdavanResponseCallback<Object> callback) {
        Account account = requireAccount(context, callback);
        if (account == null) {
            return;
        }
        CellphoneAuthTasks.checkPhoneCaptcha(context, account, account.getPhone(), authCode, false, forward(callback));
    }

    /** False when the account was not stored on this device. */
    @Override
    public boolean removeAccount(Context context, Account account) {
        if (account == null || AccountDatabase.getInstance(context).getAccount(account.getUserId()) == null) {
            return false;
        }
        AccountCache.getInstance().removeAccount(context, account);
        return true;
    }

    @Override
    public void updateConfigs(Context context) {
        SecurityTasks.getInstance().loadConfig(context, null, false);
    }

    // ---- REGION B: security lock, secure auth, self-freeze (helper lite-lock) ----
    @Override
    public void refuseUnlockOneKey(Context context, long reqId, String reason, EvdavanResponseCallback<Void> callback) {
    }

    @Override
    public void addAuthDeviceWithCaptcha(Context context, String captcha, EvdavanResponseCallback<StandardTimeInfo> callback) {
    }

    @Override
    public void updateUserLockSwitch(Context context, int lockSwitch, EvdavanResponseCallback<Void> callback) {
    }

    @Override
    public void queryLocksInfo(Context context, long userId, EvdavanResponseCallback<SecurityLockInfo> callback) {
    }

    @Override
    public void validateAuthDevice(Context context, long userId, EvdavanResponseCallback<Void> callback) {
    }

    @Override
    public void initLockOneKeyCode(Context context, EvdavanResponseCallback<Void> callback) {
    }

    @Override
    public void unlockWithMethod(Context context, long errTime, String issueId, int role, String methodId, EvdavanResponseCallback<UnlockInfo> callback) {
    }

    @Override
    public void queryCodeUnlockRequest(Context context, long lockId, EvdavanResponseCallback<OneKeyCodeInfo> callback) {
    }

    @Override
    public void updateUserSubLockType(Context context, int subLockType, int role, EvdavanResponseCallback<Void> callback) {
    }

    @Override
    public void fetchStandardTimestamp(Context context, long oldTimestamp, EvdavanResponseCallback<StandardTimeInfo> callback) {
    }

    @Override
    public void fetchUnlockDynamicCode(Context context, long issueId, long methodId, EvdavanResponseCallback<String> callback) {
    }

    @Override
    public void resetAuthorizationCode(Context context, EvdavanResponseCallback<SecurityAuthCodeInfo> callback) {
    }

    @Override
    public void closeAuthorizationCode(Context context, EvdavanResponseCallback<SecurityAuthCodeInfo> callback) {
    }

    @Override
    public void modifyAuthorizationCodeWithLockType(Context context, int lockType, int authCodeType, EvdavanResponseCallback<SecurityAuthCodeInfo> callback) {
    }

    @Override
    public void secureAuthSendPhoneCaptcha(Context context, long id, EvdavanResponseCallback<Object> callback) {
    }

    @Override
    public void secureAuthCheckPhoneCaptcha(Context context, long id, String captcha, EvdavanResponseCallback<Object> callback) {
    }

    @Override
    public void secureAuthValidateFaceDetect(Context context, long id, String token, EvdavanResponseCallback<Object> callback) {
    }

    @Override
    public void selfFreezeCheck(Context context, EvdavanResponseCallback<Void> callback) {
    }

    @Override
    public void selfFreezeDo(Context context, String freezeToken, int validType, EvdavanResponseCallback<String> callback) {
    }

    @Override
    public void selfFreezeDo(Context context, String captcha, String freezeToken, int validType, EvdavanResponseCallback<String> callback) {
    }

}
