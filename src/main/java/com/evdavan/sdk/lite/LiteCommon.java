/*
 * Most calls take one path: the logged-in account comes from CorePlatform, a
 * LoginHelper.ResultProvider wraps the blocking ApiClient or AccountApi call, start hands it to
 * LoginHelper as an ApiRequest, and Answer turns the ApiResponse into the host's
 * EvdavanResponseCallback. Calls built on CellphoneAuthTasks or AccountInfoApi take a
 * ResultCallback made by forward instead. Logins go through LoginHandlerRegistry, and the
 * secure-auth steps work on the login LoginManager holds, reporting back to AuthVerifyManager
 * through verified. The class keeps no instance state; everything shared lives in CorePlatform,
 * AppPreferences, AccountCache and AccountDatabase.
 */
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
import com.evdavan.sdk.api.AccountApi;
import com.evdavan.sdk.api.ApiClient;
import com.evdavan.sdk.api.ApiRequest;
import com.evdavan.sdk.api.HttpResponseCode;
import com.evdavan.sdk.api.LoginHelper;
import com.evdavan.sdk.api.ResultCallback;
import com.evdavan.sdk.auth.AccountCache;
import com.evdavan.sdk.auth.AppPreferences;
import com.evdavan.sdk.auth.AuthVerifyManager;
import com.evdavan.sdk.auth.FacialInfoChecker;
import com.evdavan.sdk.auth.LoginManager;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.AccountTemp;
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
import com.evdavan.sdk.totp.TotpGenerator;
import com.evdavan.sdk.ui.login.onekey.OneFastLoginHandler;
import com.evdavan.sdk.ui.login.task.AccountInfoApi;
import com.evdavan.sdk.ui.login.task.CheckTokenTask;
import com.evdavan.sdk.ui.setting.tasks.AccountTasks;
import com.evdavan.sdk.ui.setting.tasks.CellphoneAuthTasks;
import com.evdavan.sdk.ui.setting.tasks.CountryCodeManager;
import com.evdavan.sdk.ui.setting.tasks.SecurityTasks;
import com.evdavan.sdk.util.ResourceUtil;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The lite API's work behind EvdavanPlatformLite: login and account calls, the security lock,
 * secure auth and self-freeze, each answering its callback on the main thread.
 */
public class LiteCommon implements ILiteCommon {

    /** Request codes handed back to the CMCC listener with the phone-number and login answers. */
    private static final int REQUEST_PHONE_INFO = 3001;
    /**
     * Kept distinct from REQUEST_PHONE_INFO so a GenTokenListener passed to both getAuthPhoneInfo
     * and startLoginAuth can tell which answer it got.
     */
    private static final int REQUEST_LOGIN_AUTH = 3002;

    /**
     * Adapts the host callback to the internal ResultCallback that CellphoneAuthTasks and
     * AccountInfoApi expect; with a null host callback every answer is dropped, so callers may
     * pass null.
     */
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
        // With a null callback a missing login is silent, but the caller still gets null and must
        // stop there.
        Account account = account(context);
        if (account == null && callback != null) {
            // Uses INVALID_TOKEN, so a missing login reaches the host with the same code as a
            // rejected token.
            callback.onFail(HttpResponseCode.INVALID_TOKEN, "not logged in");
        }
        return account;
    }

    /** Runs the request off the main thread; the callback hears the answer on the main thread. */
    private static <T> void request(Context context, LoginHelper.ResultProvider<T> provider, EvdavanResponseCallback<? super T> callback) {
        // The ? super T bound lets addContactInfo pass its EvdavanResponseCallback<Object> for a
        // Void request.
        start(context, provider, new Answer<T>(context, callback));
    }

    @Override
    public void login(final Activity context, EvdavanLoginActionLite loginAction) {
        // Installed before the login starts so this attempt's outcome reaches it; a null listener
        // leaves any earlier one in place.
        if (loginAction.getOnLiteLoginStateListener() != null) {
            CorePlatform.getInstance().setLoginStateListener(loginAction.getOnLiteLoginStateListener());
        }
        LoginParams params = loginAction.getLoginParams();
        boolean loading = loginAction.isShowLoading();
        LoginHandlerRegistry registry = LoginHandlerRegistry.getInstance();
        // A login type with no case starts nothing, and a null type makes the enum switch throw
        // NullPointerException.
        switch (params.getLoginType()) {
            case SMS_CAPTCHA:
                // Every handler except PLATFORM gets the caller's isShowLoading flag and a fixed
                // false as its last argument; PLATFORM gets params.isUseCache() instead.
                registry.loginWithSmsCaptcha(context, params.getAccount(), params.getAreaCode(), params.getCode(),
                        params.getCaptchaType(), loading, false);
                break;
            case ACCOUNT_PASSWORD:
                registry.loginWithAccountCode(context, params.getAccount(), params.getCode(), loading, false);
                break;
            case ONE_KEY:
                // ONE_KEY and TOKEN carry only a token; the other types carry account and code.
                registry.loginWithOneKey(context, params.getToken(), loading, false);
                break;
            case PASSPORT:
                // PASSPORT and ACCOUNT_PASSWORD both pass account and code, but to
                // loginWithUsername and loginWithAccountCode respectively.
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
                                // On success LoginManager refreshes the account, which need not be
                                // in the local store yet.
                                LoginManager.getInstance().refreshAccount(context);
                            }

                            @Override
                            public void onCheckFail(ApiResponse<LoginInfo> response) {
                                // Failure goes to the login-state listener with state code 2 and
                                // the service's message.
                                CorePlatform.getInstance().notifyLoginStateChanged(2, response.getMessage());
                            }
                        });
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes every result on unfiltered; requestCode is not checked here.
        LoginHandlerRegistry.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void addContactInfo(final Context context, final String name, final String value, final String code, EvdavanResponseCallback<Object> callback) {
        final Account account = requireAccount(context, callback);
        // requireAccount has already told the callback, so returning is the whole answer; the same
        // pattern guards each requireAccount caller.
        if (account == null) {
            return;
        }
        request(context, new LoginHelper.ResultProvider<Void>() {
            @Override
            public ApiResponse<Void> fetchResult() {
                // account is the object resolved on the caller's thread, so the request uses the
                // login as it stood at call time.
                return new ApiClient(context).addContactInfo(account, name, value, code);
            }
        }, callback);
    }

    @Override
    public void updateAvatarImg(Context context, String imgPath, boolean callServer, EvdavanPlatform.OnAccountInfoUpdateListener listener) {
        // No requireAccount guard: with callServer the account, possibly null, goes to
        // AccountTasks; otherwise a null account ends the call without touching listener.
        Account account = CorePlatform.getInstance().getAccount(context);
        if (callServer) {
            new AccountTasks(context).updateHeadImg(account, imgPath, false, listener);
            return;
        }
        // The host stored the picture itself: only the account's avatar changes here.
        if (account == null) {
            return;
        }
        // Database first, then the Account object and AccountCache, so getAccountHistory
        // (database) and getLastLoginAccount (cache) both see the new avatar.
        AccountDatabase.getInstance(context).updateAvatar(account.getUserId(), imgPath);
        account.setAvatar(imgPath);
        AccountCache.getInstance().updateAccount(account);
        if (listener != null) {
            // Reports code 0 on the caller's thread before returning; nothing goes to the service
            // on this path.
            listener.onComplete(0);
        }
    }

    @Override
    public void updateNickName(Context context, String nickName, boolean inputNickname, EvdavanPlatform.OnAccountInfoUpdateListener listener) {
        // The account goes to AccountTasks without a requireAccount check, as on the server path
        // of updateAvatarImg.
        new AccountTasks(context).updateNickname(CorePlatform.getInstance().getAccount(context), nickName, false, listener);
    }

    @Override
    public void sendAuthCode(Context context, String countryCode, String phone, CaptchaType type, OnSendCaptchaStateListener listener) {
        // The registry takes phone before countryCode, the reverse of this method's parameter
        // order.
        LoginHandlerRegistry.getInstance().sendCaptcha(context, phone, countryCode, type, listener);
    }

    @Override
    public void checkUsername(Context context, String username, EvdavanResponseCallback<Object> callback) {
        // Needs no login, so there is no requireAccount step.
        CellphoneAuthTasks.checkUserName(context, username, false, forward(callback));
    }

    @Override
    public void getOnlineDevices(final Context context, String loginToken, EvdavanResponseCallback<List<OnlineDevice>> callback) {
        final Account account = requireAccount(context, callback);
        if (account == null) {
            return;
        }
        // The caller's loginToken is set on the resolved account before the request, so the device
        // list is queried with that token rather than the stored one.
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
        // Same token substitution as getOnlineDevices; uuid selects the device to take offline,
        // and the third unbindDevice argument is null here.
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
        // Fetched through AccountInfoApi with the logged-in account's userId and token; the
        // Account delivered comes from that call.
        AccountInfoApi.getUserInfo(context, account.getUserId(), account.getToken(), forward(callback));
    }

    @Override
    public void setOnLoginStateListener(OnLiteLoginStateListener listener) {
        // The same slot login fills from the login action, so the most recent setter wins.
        CorePlatform.getInstance().setLoginStateListener(listener);
    }

    @Override
    public void initChuanglanOneKeyLogin(Context context, final OnOneKeyInitListener initListener) {
        // The second init argument is EvdavanConfig's getAccountNickname value.
        OneKeyLoginManager.getInstance().init(context, EvdavanConfig.getInstance().getAccountNickname(context), new InitListener() {
            @Override
            public void getInitStatus(int code, String result) {
                // 1022 is ready, as for the SDK's own one-click page, which then skips its init.
                if (code == 1022) {
                    OneFastLoginHandler.setInitialized(true);
                }
                // Every status, failures included, goes to initListener unchanged after the ready
                // flag is set, so a listener that opens the one-click page finds the handler
                // already marked initialised.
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
        // time becomes the helper's timeout before the request; both deprecated calls use the same
        // EvdavanConfig id and token pair.
        helper.getPhoneInfo(EvdavanConfig.getInstance().getAccountId(context),
                EvdavanConfig.getInstance().getAccountToken(context), listener, REQUEST_PHONE_INFO);
    }

    @Override
    @Deprecated
    public void startLoginAuth(Context context, GenTokenListener listener, int timeout) {
        GenAuthnHelper helper = GenAuthnHelper.getInstance(context);
        helper.setOverTime(timeout);
        // The answer reaches listener tagged REQUEST_LOGIN_AUTH.
        helper.loginAuth(EvdavanConfig.getInstance().getAccountId(context),
                EvdavanConfig.getInstance().getAccountToken(context), listener, REQUEST_LOGIN_AUTH);
    }

    @Override
    public void sendPhoneCaptcha(Context context, int mobileAction, EvdavanResponseCallback<Object> callback) {
        Account account = requireAccount(context, callback);
        if (account == null) {
            return;
        }
        // Sends to the account's own phone with a null country code, unlike the overload that
        // takes countryCode and phone.
        CellphoneAuthTasks.sendPhoneCaptchaForAccount(context, account, account.getPhone(), null, mobileAction, false, forward(callback));
    }

    @Override
    public void checkPhoneCaptchaAndBind(Context context, String countryCode, String authCode, String phone, EvdavanResponseCallback<Object> callback) {
        Account account = requireAccount(context, callback);
        if (account == null) {
            return;
        }
        // Arguments in order: the new phone, countryCode, the account's current phone, then
        // authCode.
        CellphoneAuthTasks.checkPhoneCaptchaAndBind(context, account.getUserId(), account.getToken(), phone, countryCode,
                account.getPhone(), authCode, false, forward(callback));
    }

    @Override
    public void checkPhoneCaptchaAndChangeBind(Context context, String countryCode, String authCode, String phone, EvdavanResponseCallback<Object> callback) {
        Account account = requireAccount(context, callback);
        if (account == null) {
            return;
        }
        // Unlike binding, changing the binding passes no current phone, only the new one with its
        // country code.
        CellphoneAuthTasks.checkPhoneCaptchaAndChangeBind(context, account.getUserId(), account.getToken(), phone, countryCode,
                authCode, false, forward(callback));
    }

    @Override
    public List<Account> getAccountHistory(Context context) {
        // Read straight from the local database, with no network call.
        return AccountDatabase.getInstance(context).getAccounts();
    }

    /** The stored list; the first call without one fetches it (CountryCodeManager stores it). */
    @Override
    public List<CountryCode> getCountryCodeList(Context context) {
        ArrayList<CountryCode> codes = AppPreferences.getInstance().getCountryCodes(context);
        // A request starts only when nothing is cached and none is already running, so repeated
        // calls don't stack requests; it runs with a null listener.
        if (codes == null && !CountryCodeManager.getInstance().isRequesting()) {
            CountryCodeManager.getInstance().requestCountryCodes(context, null);
        }
        // Null until CountryCodeManager has stored a list, so callers must expect null and ask
        // again later.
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
        // Matching is by userId alone, so any Account carrying a stored user's id removes that
        // stored account.
        if (account == null || AccountDatabase.getInstance(context).getAccount(account.getUserId()) == null) {
            return false;
        }
        AccountCache.getInstance().removeAccount(context, account);
        return true;
    }

    @Override
    public void updateConfigs(Context context) {
        // Reloads the SecurityTasks config with no listener, so nothing reports completion.
        SecurityTasks.getInstance().loadConfig(context, null, false);
    }

    /** Seconds per dynamic code. */
    private static final int DYNAMIC_CODE_STEP = 30;

    @Override
    public void refuseUnlockOneKey(final Context context, final long reqId, final String reason, EvdavanResponseCallback<Void> callback) {
        request(context, new LoginHelper.ResultProvider<Void>() {
            @Override
            public ApiResponse<Void> fetchResult() {
                // account(context) runs inside the provider, so the login is read on the worker at
                // run time, not at call time; a null account is passed on to AccountApi as is.
                return new AccountApi(context).refuseOneKeyCode(account(context), reqId, reason);
            }
        }, callback);
    }

    @Override
    public void addAuthDeviceWithCaptcha(final Context context, final String captcha, EvdavanResponseCallback<StandardTimeInfo> callback) {
        request(context, new LoginHelper.ResultProvider<StandardTimeInfo>() {
            @Override
            public ApiResponse<StandardTimeInfo> fetchResult() {
                return new AccountApi(context).addAuthDevice(account(context), captcha);
            }
        }, callback);
    }

    @Override
    public void updateUserLockSwitch(final Context context, final int lockSwitch, EvdavanResponseCallback<Void> callback) {
        request(context, new LoginHelper.ResultProvider<Void>() {
            @Override
            public ApiResponse<Void> fetchResult() {
                return new AccountApi(context).operateUserLock(account(context), lockSwitch);
            }
        }, callback);
    }

    /** userId names whose lock; the request carries the logged-in account's token. */
    @Override
    public void queryLocksInfo(final Context context, final long userId, EvdavanResponseCallback<SecurityLockInfo> callback) {
        request(context, new LoginHelper.ResultProvider<SecurityLockInfo>() {
            @Override
            public ApiResponse<SecurityLockInfo> fetchResult() {
                return new AccountApi(context).queryLocksInfo(userId, token(context));
            }
        }, callback);
    }

    /** Succeeds when this device is authorised for userId; the logged-in account's token goes with it. */
    @Override
    public void validateAuthDevice(final Context context, final long userId, EvdavanResponseCallback<Void> callback) {
        request(context, new LoginHelper.ResultProvider<Void>() {
            @Override
            public ApiResponse<Void> fetchResult() {
                return new AccountApi(context).validateAuthDevice(userId, token(context));
            }
        }, callback);
    }

    /** Asks for a new one-key secret and keeps it for the account; fetchUnlockDynamicCode uses it. */
    @Override
    public void initLockOneKeyCode(final Context context, EvdavanResponseCallback<Void> callback) {
        request(context, new LoginHelper.ResultProvider<Void>() {
            @Override
            public ApiResponse<Void> fetchResult() {
                Account account = account(context);
                // The secret is stored under the account's userId only when the code is SUCCEED;
                // the host callback gets just code and message, never the secret.
                ApiResponse<String> secret = new AccountApi(context).initOneKeyCode(account);
                ApiResponse<Void> answer = new ApiResponse<>();
                // answer carries no data, so onSuccess hands null to the Void callback.
                answer.setCode(secret.getCode());
                answer.setMessage(secret.getMessage());
                if (secret.getCode() == HttpResponseCode.SUCCEED) {
                    AppPreferences.getInstance().setOtpKey(context, account.getUserId(), secret.getData());
                }
                return answer;
            }
        }, callback);
    }

    /**
     * methodId is the code the sub-lock takes (the dynamic code, or the authorisation code);
     * issueId names the one-key request it answers. Without a code the service sends a one-key
     * request to the authorised devices and answers its reqId.
     */
    @Override
    public void unlockWithMethod(final Context context, final long errTime, final String issueId, final int role, final String methodId, EvdavanResponseCallback<UnlockInfo> callback) {
        request(context, new LoginHelper.ResultProvider<UnlockInfo>() {
            @Override
            public ApiResponse<UnlockInfo> fetchResult() {
                // The five values go to the service unchanged; the result decides which UnlockInfo
                // comes back.
                return new AccountApi(context).unlock(account(context), errTime, issueId, role, methodId);
            }
        }, callback);
    }

    @Override
    public void queryCodeUnlockRequest(final Context context, final long lockId, EvdavanResponseCallback<OneKeyCodeInfo> callback) {
        request(context, new LoginHelper.ResultProvider<OneKeyCodeInfo>() {
            @Override
            public ApiResponse<OneKeyCodeInfo> fetchResult() {
                return new AccountApi(context).queryOneKeyCode(account(context), lockId);
            }
        }, callback);
    }

    @Override
    public void updateUserSubLockType(final Context context, final int subLockType, final int role, EvdavanResponseCallback<Void> callback) {
        request(context, new LoginHelper.ResultProvider<Void>() {
            @Override
            public ApiResponse<Void> fetchResult() {
                return new AccountApi(context).operateSubLock(account(context), subLockType, role);
            }
        }, callback);
    }

    @Override
    public void fetchStandardTimestamp(final Context context, final long oldTimestamp, EvdavanResponseCallback<StandardTimeInfo> callback) {
        request(context, new LoginHelper.ResultProvider<StandardTimeInfo>() {
            @Override
            public ApiResponse<StandardTimeInfo> fetchResult() {
                return new AccountApi(context).queryStandardTime(account(context), oldTimestamp);
            }
        }, callback);
    }

    /**
     * The current dynamic code of the account's one-key secret (kept by initLockOneKeyCode), made
     * here on the service's standard time. The code is the same for every issueId and methodId.
     */
    @Override
    public void fetchUnlockDynamicCode(final Context context, long issueId, long methodId, EvdavanResponseCallback<String> callback) {
        request(context, new LoginHelper.ResultProvider<String>() {
            @Override
            public ApiResponse<String> fetchResult() {
                Account account = account(context);
                // A null account and a secret that was never stored both end in FAILED before any
                // network call.
                String secret = account == null ? null : AppPreferences.getInstance().getOtpKey(context, account.getUserId());
                ApiResponse<String> answer = new ApiResponse<>();
                if (secret == null) {
                    answer.setCode(HttpResponseCode.FAILED);
                    answer.setMessage("one-key code not initialised");
                    return answer;
                }
                // The code is made on the service's time rather than the device clock, so a wrong
                // phone clock does not shift it; the device time is sent as oldTimestamp.
                ApiResponse<StandardTimeInfo> time = new AccountApi(context).queryStandardTime(account, System.currentTimeMillis());
                answer.setCode(time.getCode());
                answer.setMessage(time.getMessage());
                if (time.getCode() == HttpResponseCode.SUCCEED) {
                    // The key is the stored string's UTF-8 bytes as is, and the service time in
                    // milliseconds becomes seconds. For example, 1700000015000 ms is 1700000015 s;
                    // divided into 30-second steps that is step 56666667, covering 1700000010 to
                    // 1700000039 s, so every call in that window gives the same code.
                    answer.setData(new TotpGenerator.Builder(secret.getBytes(StandardCharsets.UTF_8))
                            .setTimeStep(DYNAMIC_CODE_STEP).build().generate(time.getData().getTimestamp() / 1000));
                }
                return answer;
            }
        }, callback);
    }

    @Override
    public void resetAuthorizationCode(Context context, EvdavanResponseCallback<SecurityAuthCodeInfo> callback) {
        // reset and close send null for both lockType and authCodeType.
        operateAuthorizationCode(context, "reset", null, null, callback);
    }

    @Override
    public void closeAuthorizationCode(Context context, EvdavanResponseCallback<SecurityAuthCodeInfo> callback) {
        operateAuthorizationCode(context, "close", null, null, callback);
    }

    @Override
    public void modifyAuthorizationCodeWithLockType(Context context, int lockType, int authCodeType, EvdavanResponseCallback<SecurityAuthCodeInfo> callback) {
        // Both ints travel as their decimal strings.
        operateAuthorizationCode(context, "modify", String.valueOf(lockType), String.valueOf(authCodeType), callback);
    }

    /** Sends the verification code to the phone of the held login of user id (a 12108 answer). */
    @Override
    public void secureAuthSendPhoneCaptcha(Context context, long id, final EvdavanResponseCallback<Object> callback) {
        // The held login is not checked here; id goes straight to CellphoneAuthTasks. callback is
        // called directly in both branches, so it must not be null.
        CellphoneAuthTasks.startSecurityVerification(context, id, false, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFail(int code, String message) {
                callback.onFail(code, message);
            }
        });
    }

    /**
     * Checks the code for the held login of user id; the answer is the logged-in account, and the
     * login waiting on the verification finishes with it.
     */
    @Override
    public void secureAuthCheckPhoneCaptcha(final Context context, long id, final String captcha, final EvdavanResponseCallback<Object> callback) {
        // When heldLogin fails the callback, nothing else is answered.
        final AccountTemp temp = heldLogin(id, callback);
        if (temp == null) {
            return;
        }
        // start with a subclassed Answer, rather than request, lets one outcome reach both the
        // host callback (through super) and the waiting login (through verified); Answer<Account>
        // accepts the Object callback through its ? super bound.
        start(context, new LoginHelper.ResultProvider<Account>() {
            @Override
            public ApiResponse<Account> fetchResult() {
                return new AccountApi(context).validateSecurePhoneCaptcha(temp.getUserId(), temp.getToken(), captcha);
            }
        }, new Answer<Account>(context, callback) {
            @Override
            public void onSuccess(ApiResponse<Account> response) {
                // The host hears first, then the waiting login, both from the same response.
                super.onSuccess(response);
                verified(response);
            }

            @Override
            public void onFailure(ApiResponse<Account> response) {
                super.onFailure(response);
                // A rejected code is also handed on, so the waiting login gets onFailure with the
                // service's response.
                verified(response);
            }
        });
    }

    /** The face check of the held login of user id, proved by the face SDK's token; answers as the phone check. */
    @Override
    public void secureAuthValidateFaceDetect(Context context, long id, String token, final EvdavanResponseCallback<Object> callback) {
        AccountTemp temp = heldLogin(id, callback);
        if (temp == null) {
            return;
        }
        // The held login's userId, token and facialId go with the face SDK's token; the "avatar"
        // and null arguments are fixed here.
        FacialInfoChecker.check(context, temp.getUserId(), temp.getToken(), temp.getFacialId(), token, "avatar", null,
                new ResultCallback<Account>() {
                    @Override
                    public void onSuccess(Account data) {
                        callback.onSuccess(data);
                        // The ResultCallback gives only data, or a code and message, so an
                        // ApiResponse is rebuilt for verified: SUCCEED with the account, or the
                        // failure code with its message.
                        ApiResponse<Account> response = new ApiResponse<>();
                        response.setCode(HttpResponseCode.SUCCEED);
                        response.setData(data);
                        verified(response);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        callback.onFail(code, message);
                        ApiResponse<Account> response = new ApiResponse<>();
                        response.setCode(code);
                        response.setMessage(message);
                        verified(response);
                    }
                });
    }

    /** Succeeds when the logged-in account can freeze itself. */
    @Override
    public void selfFreezeCheck(final Context context, EvdavanResponseCallback<Void> callback) {
        request(context, new LoginHelper.ResultProvider<Void>() {
            @Override
            public ApiResponse<Void> fetchResult() {
                return new AccountApi(context).checkSelfFreeze(account(context));
            }
        }, callback);
    }

    @Override
    public void selfFreezeDo(Context context, String freezeToken, int validType, EvdavanResponseCallback<String> callback) {
        // The short form is the captcha-less one: it passes a null captcha.
        selfFreezeDo(context, null, freezeToken, validType, callback);
    }

    /**
     * Freezes the account freezeToken (a login token of it) belongs to: its sessions end and its
     * logins are refused. validType 1 confirms it with the code sent to its phone.
     */
    @Override
    public void selfFreezeDo(final Context context, final String captcha, final String freezeToken, final int validType, EvdavanResponseCallback<String> callback) {
        request(context, new LoginHelper.ResultProvider<String>() {
            @Override
            public ApiResponse<String> fetchResult() {
                return new AccountApi(context).doSelfFreeze(account(context), captcha, freezeToken, validType);
            }
        }, callback);
    }

    private void operateAuthorizationCode(final Context context, final String operate, final String lockType,
                                          final String authCodeType, EvdavanResponseCallback<SecurityAuthCodeInfo> callback) {
        request(context, new LoginHelper.ResultProvider<SecurityAuthCodeInfo>() {
            @Override
            public ApiResponse<SecurityAuthCodeInfo> fetchResult() {
                // operate is one of "reset", "close" or "modify", set by the three public callers;
                // the account is read at run time.
                return new AccountApi(context).operateAuthorizationCode(account(context), operate, lockType, authCodeType);
            }
        }, callback);
    }

    /**
     * Resolved afresh on every call and never kept in a field.
     */
    private static Account account(Context context) {
        return CorePlatform.getInstance().getAccount(context);
    }

    private static String token(Context context) {
        Account account = account(context);
        // When nobody is logged in the token is null, and queryLocksInfo and validateAuthDevice
        // send that null.
        return account == null ? null : account.getToken();
    }

    /** The login held for verification when it is user id's; otherwise callback fails. */
    private static AccountTemp heldLogin(long id, EvdavanResponseCallback<Object> callback) {
        AccountTemp temp = LoginManager.getInstance().getAccountTemp();
        // No held login and a held login of another user fail the same way, with FAILED.
        if (temp == null || temp.getUserId() != id) {
            // callback is called directly, so it must not be null.
            callback.onFail(HttpResponseCode.FAILED, "no security verification running");
            return null;
        }
        return temp;
    }

    /** Hands a verification's outcome to the login waiting on it, as the SDK's verification page does. */
    private static void verified(ApiResponse<Account> response) {
        // When AuthVerifyManager holds no callback, the outcome is dropped.
        AuthVerifyManager.VerifyCallback verify = AuthVerifyManager.getInstance().getVerifyCallback();
        if (verify == null) {
            return;
        }
        if (response.getCode() == HttpResponseCode.SUCCEED) {
            // Success passes only the account; failure passes the whole response so its code and
            // message reach the login.
            verify.onSuccess(response.getData());
        } else {
            verify.onFailure(response);
        }
    }

    /** Runs provider off the main thread (ApiRequestTask); answer gets the outcome on the main thread. */
    private static <T> void start(Context context, LoginHelper.ResultProvider<T> provider, Answer<T> answer) {
        // ApiRequest.Builder takes the provider through setSuccessListener and the Answer through
        // setErrorListener.
        LoginHelper.getInstance().startTask(context, new ApiRequest.Builder<T>()
                .setSuccessListener(provider).setErrorListener(answer).build());
    }

    /** The data, the service's code and message, or -1 and the network-error text when no answer came. */
    private static class Answer<T> extends LoginHelper.DefaultCallback<T> {
        /**
         * Kept only to look up the network-error text.
         */
        private final Context context;
        private final EvdavanResponseCallback<? super T> callback;

        /**
         * callback may be null; each method checks it before calling.
         */
        Answer(Context context, EvdavanResponseCallback<? super T> callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void onSuccess(ApiResponse<T> response) {
            if (callback != null) {
                // For Void requests the data is null, so those callbacks get onSuccess(null).
                callback.onSuccess(response.getData());
            }
        }

        @Override
        public void onFailure(ApiResponse<T> response) {
            if (callback != null) {
                // The code and message are passed on as the service gave them.
                callback.onFail(response.getCode(), response.getMessage());
            }
        }

        @Override
        public void onNetworkError() {
            if (callback != null) {
                // The message is looked up by name through ResourceUtil each time an error is
                // reported.
                callback.onFail(HttpResponseCode.NETWORK_ERROR, ResourceUtil.getString(context, "lib_login_network_error"));
            }
        }
    }

}
