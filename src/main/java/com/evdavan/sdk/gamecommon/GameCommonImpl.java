/*
 * Implements the game-facing SDK calls by checking the login and configuration state held in
 * CorePlatform, then handing off to login, payment, account-center, QR-scan, phone-binding and
 * real-name screens or background tasks. Most methods run in the same order: a fast-click guard
 * where present, a lookup of the logged-in Account, an ensureConfigLoaded or isInitialized check,
 * and only then a task or Activity start. Failures usually show up as toasts or log lines. Game
 * login runs loginForGame, SecurityTasks.loadConfig, loginWithListener, tryAutoLogin, autoLogin
 * and then AutoLoginCallback. State shared between calls lives in CorePlatform, the static
 * cloudGameMode flag, FloatView.KEFUINFO role data, and the instance fields for the valid-account
 * listener and the auto-login choice.
 */
package com.evdavan.sdk.gamecommon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdavan.pay.PayConfigHelper;
import com.evdavan.pay.PayManager;
import com.evdavan.pay.bean.EvdavanOrder;
import com.evdavan.pay.bean.PayParams;
import com.evdavan.pay.task.AsyncTaskBase;
import com.evdavan.pay.util.EventTracker;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.api.ApiClient;
import com.evdavan.sdk.api.HttpResponseCode;
import com.evdavan.sdk.api.ResultCallback;
import com.evdavan.sdk.auth.AccountCache;
import com.evdavan.sdk.auth.AppPreferences;
import com.evdavan.sdk.auth.LoginManager;
import com.evdavan.sdk.auth.UserAuthManager;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.ActivityWmPassport;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.bean.LoginInfo;
import com.evdavan.sdk.bean.QrLoginInfo;
import com.evdavan.sdk.bean.ServerConfig;
import com.evdavan.sdk.bean.UserAuthInfo;
import com.evdavan.sdk.bean.UserAuthResult;
import com.evdavan.sdk.common.CommonParams;
import com.evdavan.sdk.common.CommonParams2;
import com.evdavan.sdk.common.ThirdPlatform;
import com.evdavan.sdk.db.AccountDatabase;
import com.evdavan.sdk.floatwindow.FloatServiceManager;
import com.evdavan.sdk.floatwindow.FloatView;
import com.evdavan.sdk.lite.LoginHandlerRegistry;
import com.evdavan.sdk.lite.params.AuthIdentityType;
import com.evdavan.sdk.lite.params.AuthType;
import com.evdavan.sdk.ui.ActivityContainer;
import com.evdavan.sdk.ui.ActivityTracker;
import com.evdavan.sdk.ui.auth.AuthTasks;
import com.evdavan.sdk.ui.game.GameSupportWebviewFragment;
import com.evdavan.sdk.ui.login.ActivityLogin;
import com.evdavan.sdk.ui.login.EmailLoginFragment;
import com.evdavan.sdk.ui.login.task.AccountInfoApi;
import com.evdavan.sdk.ui.login.task.CheckTokenTask;
import com.evdavan.sdk.ui.scanCode.PcLoginConfirmFragment;
import com.evdavan.sdk.ui.scanCode.ScanCodeActivity;
import com.evdavan.sdk.ui.scanCode.task.MobileScanTask;
import com.evdavan.sdk.ui.setting.AccountCenterFragment;
import com.evdavan.sdk.ui.setting.AccountManagerFragment;
import com.evdavan.sdk.ui.setting.ActivityPersonCenter;
import com.evdavan.sdk.ui.setting.RealNameCheckFragment;
import com.evdavan.sdk.ui.setting.WanmeiPassportLinkFragment;
import com.evdavan.sdk.ui.setting.tasks.CellphoneAuthTasks;
import com.evdavan.sdk.ui.setting.tasks.ChangePasswordTask;
import com.evdavan.sdk.ui.setting.tasks.SecurityTasks;
import com.evdavan.sdk.ui.setting.tasks.WmPassportTasks;
import com.evdavan.sdk.util.ClickUtil;
import com.evdavan.sdk.util.DeviceUtils;
import com.evdavan.sdk.util.DialogUtil;
import com.evdavan.sdk.util.LogUtil2;
import com.evdavan.sdk.util.NetworkUtil;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.StringUtil;
import com.evdavan.sdk.util.ToastUtil2;

import java.util.HashMap;

/**
 * GameCommon 接口的实现
 */
public class GameCommonImpl implements GameCommon {
    private static final String TAG = "GameCommonI";
    /**
     * Set by getValidAccount and read by notifyValidAccount when AccountValidateTask finishes. A
     * later getValidAccount call replaces it, so every pending task reports to the most recent
     * listener.
     */
    private EvdavanPlatform.OnValidAccountListener validAccountListener;
    /**
     * Auto-login choice from the latest loginForGame call. loginWithListener reads it when the
     * config callback fires, not when loginForGame was invoked.
     */
    private boolean autoLogin;
    private Context context;
    // 云游戏模式
    private static boolean cloudGameMode;

    /**
     * Forwards with menuIdentification false to the overload that registers the listener on
     * LoginManager before checkRealName runs.
     */
    @Override
    public void identification(final Context context, final EvdavanPlatform.OnIdentificationListener listener) {
        this.identification(context, false, listener);
    }

    /**
     * Unlike identification, this opens RealNameCheckFragment directly instead of calling
     * CorePlatform.requestRealName. It registers the listener only after both checks pass, so a
     * missing login or an already verified account gets a toast and no listener is set.
     */
    @Override
    public void realNameAuthentication(Context context, EvdavanPlatform.OnIdentificationStateListener listener) {
        Account account = CorePlatform.getInstance().getAccount(context);
        if (account == null) {
            ToastUtil2.show(context, CommonParams.getString(context, "lib_toast_not_login"));
            return;
        }
        // 已经实名认证过则不再继续
        if (account.getIdentification() != null && !StringUtil.isEmpty(account.getIdentification().getRealName())) {
            ToastUtil2.show(context, CommonParams.getString(context, "lib_toast_has_realnamed_tips"));
            return;
        }
        // The listener goes only to LoginManager; nothing is put on the Intent that starts the
        // screen.
        LoginManager.getInstance().setIdentificationStateListener(listener);
        Intent intent = ActivityContainer.createIntent(context, RealNameCheckFragment.class);
        context.startActivity(intent);
    }

    @Override
    public void identification(final Context context, final EvdavanPlatform.OnIdentificationStateListener listener) {
        this.identification(context, false, listener);
    }

    @Override
    public void identification(final Context context, final boolean menuIdentification, final EvdavanPlatform.OnIdentificationStateListener listener) {
        // Registered before the checks, so the state listener stays set even when checkRealName
        // stops at a toast.
        LoginManager.getInstance().setIdentificationStateListener(listener);
        checkRealName(context, menuIdentification);
    }

    @Override
    public void identification(final Context context, final boolean menuIdentification, final EvdavanPlatform.OnIdentificationListener listener) {
        LoginManager.getInstance().setIdentificationListener(listener);
        checkRealName(context, menuIdentification);
    }

    /**
     * Requests real-name verification through CorePlatform and then calls
     * ActivityTracker.closeAll. A missing account, or an identification that already has a
     * non-empty real name, stops at a toast instead.
     */
    private void checkRealName(final Context context, final boolean isMenuEnter) {
        Account account = CorePlatform.getInstance().getAccount(context);
        if (account == null) {
            ToastUtil2.show(context, CommonParams.getString(context, "lib_toast_not_login"));
            return;
        }
        // 已经实名认证过则不再继续
        if (account.getIdentification() != null && !StringUtil.isEmpty(account.getIdentification().getRealName())) {
            ToastUtil2.show(context, CommonParams.getString(context, "lib_toast_has_realnamed_tips"));
            return;
        }
        CorePlatform.getInstance().requestRealName(context);
        // Runs only after the real-name request has been issued; swapping the two calls would
        // close tracked activities before the request starts.
        ActivityTracker.getInstance().closeAll();
    }

    /**
     * True only when the account has an identification object with a non-empty real name. A
     * missing login shows a toast and returns false, so false alone does not tell "not logged in"
     * apart from "not verified".
     */
    @Override
    public boolean isHasIdentification(final Context context) {
        Account account = CorePlatform.getInstance().getAccount(context);
        if (account == null) {
            ToastUtil2.show(context, CommonParams.getString(context, "lib_toast_not_login"));
            return false;
        }
        if (account.getIdentification() != null && !StringUtil.isEmpty(account.getIdentification().getRealName())) {
            return true;
        }
        return false;
    }

    @Override
    public void loadBigRState(Context context, EvdavanPlatform.OnBigRQueryStateListener listener) {
        // 不做实现
    }

    /**
     * Treats the phone as bound if either the phone field or the show-contact-info field is
     * non-empty. For example, an empty phone with contact info set returns true, and both empty
     * returns false. A missing login shows a toast and returns false. verifyPhoneState and
     * startBindPhone call this both before and after refreshing account info.
     */
    @Override
    public boolean isHasBindCellphone(Context context) {
        Account account = CorePlatform.getInstance().getAccount(context);
        if (account == null) {
            ToastUtil2.show(context, CommonParams.getString(context, "lib_toast_not_login"));
            return false;
        }
        return !(StringUtil.isEmpty(account.getPhone()) && StringUtil.isEmpty(account.getShowContactInfo()));
    }

    /**
     * Same toast-and-false rule for a missing login; otherwise true when the email field is
     * non-empty.
     */
    @Override
    public boolean isHasBindEmail(Context context) {
        Account account = CorePlatform.getInstance().getAccount(context);
        if (account == null) {
            ToastUtil2.show(context, CommonParams.getString(context, "lib_toast_not_login"));
            return false;
        }
        return !StringUtil.isEmpty(account.getEmail());
    }

    /**
     * Unlike the other queries, this throws IllegalStateException when nobody is logged in, so
     * callers must check login first. A logged-in account counts as temporary exactly when its
     * platform value is -1.
     */
    @Override
    public boolean isCurrentAccountTemporary(Context context) {
        Account account = CorePlatform.getInstance().getAccount(context);
        if (account == null) {
            throw new IllegalStateException("必须登录后才可调用isCurrentAccountTemporary方法！");
        }
        return account.getPlatform() == -1;
    }

    @Override
    public void showBigRService(Context context) {
        // 不做实现
    }

    @Override
    public void startCustomer(Context context) {
        openCustomerService(context);
    }

    @Override
    public void startCustomerForum(Context context) {
        // 不做实现
    }

    @Override
    public void startAccountForum(Context context) {
        // 不做实现
    }

    /**
     * Does nothing without a logged-in account. The logout event is tracked while the account
     * still exists, logoutAndClear then removes it, and the response code is dispatched only after
     * the clearing.
     */
    @Override
    public void logoutAccount(Context context) {
        Account account = CorePlatform.getInstance().getAccount(context);
        if (account != null) {
            HashMap<String, String> commonParams = CommonParams.getCommonParams(context);
            commonParams.put("type", "3");
            EventTracker.getInstance().trackTypedEvent(context, 1, "logoutSDK", commonParams);
            CorePlatform.getInstance().logoutAndClear(context, account);
            // 通知登出
            CorePlatform.getInstance().dispatchResponseCode(context, 5);
        }
    }

    /**
     * Requires a logged-in account first and a loaded config second. Each failure shows its own
     * toast, and ChangePasswordTask is built only when both pass.
     */
    @Override
    public void startChangePassword(Context context) {
        Account account = CorePlatform.getInstance().getAccount(context);
        if (account == null) {
            ToastUtil2.show(context, CommonParams.getString(context, "lib_no_user_login"));
            return;
        }
        if (!CorePlatform.getInstance().ensureConfigLoaded(context)) {
            ToastUtil2.show(context, CommonParams.getString(context, "lib_init_app_error"));
            return;
        }
        // 执行修改密码任务
        new ChangePasswordTask(context, account).execute();
    }

    /**
     * Builds the link by formatting the platform id, the user id and the constant 1, joined by
     * colons, into the sign parameter. For platform id 7 and user id 42, the sign becomes 7:42:1.
     * Returns null with a toast when nobody is logged in.
     */
    @Override
    public String getExternalInviteUrl(Context context) {
        Account account = CorePlatform.getInstance().getAccount(context);
        if (account == null) {
            ToastUtil2.show(context, CommonParams.getString(context, "lib_toast_not_login"));
            return null;
        }
        return String.format("http://user.example/m/toApp?sign=%s:%s:%d",
                "" + CorePlatform.getInstance().getPlatformId(context), "" + account.getUserId(), Integer.valueOf(1));
    }

    /**
     * Returns CorePlatform's session token rather than fetching a passport. gameBindWmPassport
     * replaces that token with the passport account name or uid, so after a successful bind this
     * returns that value. Returns null with only a log line when not logged in.
     */
    @Override
    public String showWmPassport(Context context) {
        Account account = CorePlatform.getInstance().getAccount(context);
        if (account == null) {
            Log.i(TAG, "showWmPassport: not login");
            return null;
        }
        return CorePlatform.getInstance().getSessionToken();
    }

    /**
     * Records the third-party platform and listener on CorePlatform, marks login unfinished with
     * login type 4, then loads the server config. Both config outcomes go straight to autoLogin
     * with auto-login forced on, skipping the ensureConfigLoaded check in tryAutoLogin.
     */
    @Override
    public void doThirdLogin(Context context, final ThirdPlatform thirdPlatform, final EvdavanPlatform.OnLoginListener listener) {
        if (!CorePlatform.getInstance().isInitialized()) {
            ToastUtil2.show(context, CommonParams.getString(context, "lib_init_app_error"));
            return;
        }
        // All login state is set before loadConfig so it is already in place whenever the callback
        // continues the login.
        CorePlatform.getInstance().setLoginFinished(false);
        CorePlatform.getInstance().setLoginType((short) 4);
        CorePlatform.getInstance().setLoginListener(listener);
        CorePlatform.getInstance().setThirdPlatform(thirdPlatform);
        EventTracker.getInstance().trackEvent(context, "loginBegin", CommonParams.getDefaultParams());
        final Context appContext = context;
        SecurityTasks.getInstance().loadConfig(appContext, new SecurityTasks.Callback<ServerConfig>() {
            @Override
            public void onSuccess(ServerConfig config) {
                autoLoginInternal(GameCommonImpl.this, appContext, true);
            }

            // Handled exactly like onSuccess, so login goes on whichever callback loadConfig
            // makes.
            @Override
            public void onRetry() {
                autoLoginInternal(GameCommonImpl.this, appContext, true);
            }
        }, true);
    }

    /**
     * Opens the email login screen, full-screen when loginFullScreen is true. It leaves the login
     * listener untouched, so whichever listener was set on CorePlatform earlier stays in place.
     */
    @Override
    public void doEvdavanLogin(Context context, final boolean loginFullScreen) {
        if (!CorePlatform.getInstance().isInitialized()) {
            ToastUtil2.show(context, CommonParams.getString(context, "lib_init_app_error"));
            return;
        }
        CorePlatform.getInstance().setLoginFinished(false);
        CorePlatform.getInstance().setLoginType((short) 1);
        ActivityLogin.startFullScreen(context, EmailLoginFragment.class, loginFullScreen);
    }

    @Override
    public void doEvdavanLogin(Context context){
        doEvdavanLogin(context, null);
    }

    /**
     * Sets login type 1 and the given listener, then opens the email login screen through
     * ActivityLogin.launch rather than startFullScreen.
     */
    @Override
    public void doEvdavanLogin(Context context, EvdavanPlatform.OnLoginListener listener) {
        if (!CorePlatform.getInstance().isInitialized()) {
            ToastUtil2.show(context, CommonParams.getString(context, "lib_init_app_error"));
            return;
        }
        CorePlatform.getInstance().setLoginFinished(false);
        CorePlatform.getInstance().setLoginType((short) 1);
        CorePlatform.getInstance().setLoginListener(listener);
        ActivityLogin.launch(context, EmailLoginFragment.class);
    }

    @Override
    public void doWanmeiLogin(Context context, boolean loginFullScreen) {
        //不做实现
    }

    @Override
    public void doWanmeiLogin(Context context, EvdavanPlatform.OnLoginListener listener) {
        // 不做实现
    }

    @Override
    public void doWanmeiLogin(Context context) {
        // 不做实现
    }

    @Override
    public void authAccount(Context context, AuthType authType, String configKey, EvdavanPlatform.OnAuthListener listener) {
        UserAuthManager.getInstance().authenticateWithConfig(context, authType, configKey, listener);
    }

    /**
     * Routes by identity type: WM goes to startIdentityAuth and the second listed type goes to
     * requestIdentityAuth. Any other value, including null, does nothing, and this code never
     * calls the listener in that case.
     */
    @Override
    public void authIdentity(Context context, AuthIdentityType identityType, String value, EvdavanPlatform.OnAuthListener listener) {
        if (identityType == AuthIdentityType.WM) {
            UserAuthManager.getInstance().startIdentityAuth(context, value, listener);
        } else if (identityType == AuthIdentityType.TENCENT) {
            UserAuthManager.getInstance().requestIdentityAuth(context, value, listener);
        }
    }

    @Override
    public void authAccount(Context context, AuthType authType, EvdavanPlatform.OnAuthListener listener) {
        UserAuthManager.getInstance().authenticate(context, authType, listener);
    }

    /**
     * Passes the order id to AuthTasks.fetchUserAuthResult and relays success or failure to the
     * listener; a null listener just drops the result.
     */
    @Override
    public void queryAuthResult(Context context, String orderId, final EvdavanPlatform.OnQueryAuthResultListener listener) {
        AuthTasks.fetchUserAuthResult(context, orderId, new ResultCallback<UserAuthResult>() {
            @Override
            public void onSuccess(UserAuthResult authResult) {
                if (listener != null) {
                    listener.onQuerySuccess(authResult);
                }
            }

            @Override
            public void onFail(int code, String message) {
                if (listener != null) {
                    listener.onQueryFail(code, message);
                }
            }
        });
    }

    /**
     * Runs MobileScanTask for the scanned code. A result flagged as success opens the PC login
     * confirmation screen with the game name, QR value and PC app id. Any other result is copied
     * into a UserAuthInfo and reported through onValidateSuccess, so the listener hears onFail
     * only when the task itself errors. Unlike the overload without a listener, this one makes no
     * login check.
     */
    @Override
    public void validateQrCode(Context context, final String qrCode, final EvdavanPlatform.OnQrCodeValidateListener listener) {
        final Context appContext = context;
        new MobileScanTask(context, qrCode, new MobileScanTask.ScanCallback() {
            @Override
            public void onSuccess(QrLoginInfo qrLoginInfo) {
                if (qrLoginInfo.isSuccess()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("scan_code_gamename", qrLoginInfo.getGameName());
                    bundle.putString("scan_code_qrvalue", qrCode);
                    bundle.putString("scan_code_pcappid", qrLoginInfo.getPcAppId());
                    Intent intent = ScanCodeActivity.createIntent(appContext, PcLoginConfirmFragment.class, bundle);
                    // NEW_TASK lets startActivity work when the captured context is not an
                    // Activity. setFlags replaces, rather than adds to, any flags createIntent put
                    // on the intent.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appContext.startActivity(intent);
                } else if (listener != null) {
                    UserAuthInfo info = buildUserAuthInfo(qrLoginInfo);
                    listener.onValidateSuccess(info);
                }
            }

            // Copies six QR fields into a new UserAuthInfo: type, game name, PC app id, order id,
            // auth URL and auth result. The success flag is not carried over.
            private UserAuthInfo buildUserAuthInfo(QrLoginInfo qrLoginInfo) {
                UserAuthInfo info = new UserAuthInfo();
                info.setQrType(qrLoginInfo.getQrType());
                info.setGameName(qrLoginInfo.getGameName());
                info.setPcAppId(qrLoginInfo.getPcAppId());
                info.setOrderId(qrLoginInfo.getOrderId());
                info.setUserAuthUrl(qrLoginInfo.getUserAuthUrl());
                info.setUserAuthResult(qrLoginInfo.getUserAuthResult());
                return info;
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (listener != null) {
                    listener.onFail(errorCode, errorMessage);
                }
            }
        }).execute();
    }

    /**
     * Requires a login first. Only a success result has an effect, which is opening the
     * confirmation screen. A non-success result is ignored, and a task error is shown as a toast
     * with its message.
     */
    @Override
    public void validateQrCode(Context context, final String qrCode) {
        Account account = CorePlatform.getInstance().getAccount(context);
        if (account == null) {
            ToastUtil2.show(context, CommonParams.getString(context, "lib_no_user_login"));
            return;
        }
        final Context appContext = context;
        MobileScanTask task = new MobileScanTask(context, qrCode, new MobileScanTask.ScanCallback() {
            @Override
            public void onSuccess(QrLoginInfo qrLoginInfo) {
                if (qrLoginInfo.isSuccess()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("scan_code_gamename", qrLoginInfo.getGameName());
                    bundle.putString("scan_code_qrvalue", qrCode);
                    bundle.putString("scan_code_pcappid", qrLoginInfo.getPcAppId());
                    Intent intent = ScanCodeActivity.createIntent(appContext, PcLoginConfirmFragment.class, bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appContext.startActivity(intent);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                ToastUtil2.show(appContext, errorMessage);
            }
        });
        task.execute();
    }

    @Override
    public void setQRCodePayMode(Context context, boolean enable) {
        CorePlatform.getInstance().getPayManager(context).setQrCodeEnabled(enable);
    }

    /**
     * Returns CorePlatform's activation status unchanged.
     */
    @Override
    public int getQRCodeAccountPlatform(Context context) {
        return CorePlatform.getInstance().getActivationStatus(context);
    }

    @Override
    public void setOnRegisterSuccessListener(EvdavanPlatform.OnRegisterSuccessListener listener) {
        CorePlatform.getInstance().setRegisterListener(listener);
    }

    /**
     * Has four outcomes. No login, or a config that is not loaded, shows a toast. A bound phone
     * opens the auth-code screen at once. A non-GM account without a bound phone first refreshes
     * account info from the server. A GM account gets the verify-GM-failed toast. Each failing
     * branch only sets msg, and the string is resolved once at the end.
     */
    @Override
    public void verifyPhoneState(Context context) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        String msg;
        final Context appContext = context;
        Account account = CorePlatform.getInstance().getAccount(context);
        if (account == null) {
            msg = "lib_no_user_login";
        } else if (CorePlatform.getInstance().ensureConfigLoaded(appContext)) {
            if (isHasBindCellphone(appContext)) {
                CellphoneAuthTasks subTasks = new CellphoneAuthTasks(appContext);
                subTasks.openAuthCodeScreen(account);
                return;
            }
            if (!account.isGMAccount()) {
                // The callback checks binding again through isHasBindCellphone, which reads
                // CorePlatform's account rather than the callback argument. If the phone is bound
                // now, the bind-or-verify-phone local broadcast goes out with extra value 1;
                // otherwise the bind-phone screen opens.
                AccountInfoApi.fetchAccountInfo(context, account.getUserId(), account.getToken(), new ResultCallback<Account>() {
                    @Override
                    public void onSuccess(Account account) {
                        if (isHasBindCellphone(appContext)) {
                            Intent intent = new Intent();
                            intent.setAction("evdavan.intent.action.BIND_OR_VERIFY_PHONE");
                            intent.putExtra("bind_or_verify_phone", 1);
                            LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
                        } else {
                            ActivityPersonCenter.startBindPhone(appContext);
                        }
                    }
                    @Override
                    public void onFail(int code, String message) {
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtil2.show(appContext, message);
                        }
                    }
                });
                return;
            }
            msg = "lib_verify_gm_failed";
        } else {
            msg = "lib_init_app_error";
        }
        // Reached only from the three failure branches; every other path has already returned.
        ToastUtil2.show(appContext, ResourceUtil.getString(appContext, msg));
    }

    /**
     * Needs a logged-in account that is also the current login account; without one, it falls back
     * to loginForGame. With one, it asks for the device permission and then validates the token
     * with CheckTokenTask. Only a successful check opens ScanCodeActivity. A denied permission
     * ends silently, and a failed check shows a toast.
     */
    @Override
    public void startScanCode(Context context) {
        final Account account = CorePlatform.getInstance().getAccount(context);
        if (account != null && account.isCurrentLoginAccount()) {
            final Context appContext = context;
            DeviceUtils.checkPermission(context, new DeviceUtils.OnResultCallback() {
                @Override
                public void onResult(boolean result) {
                    if (result) {
                        CheckTokenTask task = new CheckTokenTask(appContext, account.getUserId(), account.getToken(), true, false, new CheckTokenTask.CheckTokenListener() {
                            @Override
                            public void onCheckSuccess() {
                                ScanCodeActivity.start(appContext);
                            }

                            @Override
                            public void onCheckFail(ApiResponse<LoginInfo> response) {
                                ToastUtil2.show(appContext, ResourceUtil.getString(appContext, "lib_verify_failed"));
                            }
                        });
                        if (appContext != null) {
                            // The loading message and the auto-login switch are set before
                            // execute, and auto-login is turned off for this token check.
                            task.setMessage(ResourceUtil.getString(appContext, "lib_loading_wait_msg"));
                            task.setUseAutoLogin(false);
                            task.execute();
                        }
                    }
                }
            });
        } else {
            loginForGame(context);
        }
    }

    @Override
    public void startBindOrChangeBindPhone(Context context) {
        startBindPhone(context);
    }

    @Override
    public void startBindPhone(Context context) {
        startBindPhone(context, null);
    }

    /**
     * Checks config first and login second, the reverse of verifyPhoneState. A non-GM account that
     * already has a phone only gets the already-bound toast. Otherwise account info is refreshed.
     * If the phone then turns out to be bound, the bind-or-verify broadcast goes out and the
     * listener receives the show-cellphone value. If it is still unbound, the listener is stored
     * on CorePlatform and the bind-phone screen opens.
     */
    @Override
    public void startBindPhone(final Context context, final EvdavanPlatform.OnBindPhoneListener bindPhoneListener) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        String msg;
        if (!CorePlatform.getInstance().ensureConfigLoaded(context)) {
            msg = "lib_init_app_error";
        }else {
            final Account account = CorePlatform.getInstance().getAccount(context);
            if (account == null) {
                msg = "lib_no_user_login";
            } else {
                if (!account.isGMAccount()) {
                    if (isHasBindCellphone(context)) {
                        ToastUtil2.show(context, ResourceUtil.getString(context, "lib_tips_bound_phone"));
                    }else {
                        //查询用户信息
                        AccountInfoApi.fetchAccountInfo(context, account.getUserId(), account.getToken(), new ResultCallback<Account>() {
                            @Override
                            public void onSuccess(Account account) {
                                if (isHasBindCellphone(context)) {
                                    Intent intent = new Intent();
                                    intent.setAction("evdavan.intent.action.BIND_OR_VERIFY_PHONE");
                                    intent.putExtra("bind_or_verify_phone", 1);
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                    if (null != bindPhoneListener) {
                                        // Reads the account again through getCurrentAccount
                                        // instead of using the callback argument.
                                        Account boundAccount = GameCommonImpl.this.getCurrentAccount(context);
                                        bindPhoneListener.onSuccess(boundAccount.getShowCellphone());
                                    }
                                } else {
                                    // Only the still-unbound path stores the listener, and it does
                                    // so before the bind-phone screen starts.
                                    CorePlatform.getInstance().setBindPhoneListener(bindPhoneListener);
                                    ActivityPersonCenter.startBindPhone(context);
                                }
                            }

                            @Override
                            public void onFail(int code, String message) {
                                if (!TextUtils.isEmpty(message)) {
                                    ToastUtil2.show(context, message);
                                }
                                if (null != bindPhoneListener) {
                                    bindPhoneListener.onFail(code, message);
                                }
                            }
                        });
                    }
                    // Covers both non-GM branches, so the already-bound toast is not followed by
                    // the generic one below.
                    return;
                }
                msg = "lib_verify_gm_failed";
            }
        }
        // Shown for the config, login and GM failures. bindPhoneListener is not notified on any of
        // these paths, only from the fetchAccountInfo callbacks.
        ToastUtil2.show(context, ResourceUtil.getString(context, msg));
    }

    /**
     * When not logged in, it only logs and returns without calling the listener. Otherwise it
     * fetches the passport linked to the account. A non-null passport sets the session token to
     * the passport account name, falling back to the uid when the name is empty, and reports it. A
     * null passport stores the listener on CorePlatform and opens the passport link screen with
     * wm_passport_from set to 2.
     */
    @Override
    public void gameBindWmPassport(final Context context, final EvdavanPlatform.OnBindWmPassportListener listener) {
        Account account = CorePlatform.getInstance().getAccount(context);
        if (account == null) {
            Log.i(TAG, "gameBindWmPassport: not login");
            return;
        }
        WmPassportTasks.fetchPassport(context, new ResultCallback<ActivityWmPassport>() {
            @Override
            public void onSuccess(ActivityWmPassport activityWmPassport) {
                if (activityWmPassport != null) {
                    // 查询到已绑定通行证，用其账号替换sessionToken
                    if (listener != null) {
                        String account = activityWmPassport.getWmAccount();
                        // 没有账号名时使用uid
                        if (TextUtils.isEmpty(account)) {
                            account = activityWmPassport.getWmUid();
                        }
                        CorePlatform.getInstance().setSessionToken(account);
                        listener.onSuccess(account);
                    }
                } else {
                    // 未绑定通行证，保存监听并跳到绑定通行证的页面
                    CorePlatform.getInstance().setBindWmPassportListener(listener);
                    Bundle bundle = new Bundle();
                    bundle.putShort("wm_passport_from", (short) 2);
                    Intent intent = ActivityPersonCenter.startWithBundle(context, WanmeiPassportLinkFragment.class, bundle);
                    context.startActivity(intent);
                }
            }

            // Failures are logged at debug level and relayed to the listener when there is one.
            @Override
            public void onFail(int code, String message) {
                LogUtil2.debug(TAG, "gameBindWmPassport: query onFail: code = " + code + " msg = " + message);
                if (listener != null) {
                    listener.onFail(code, message);
                }
            }
        });
    }
    /**
     * Stores the listener first so that even the config-failure path can report null through
     * notifyValidAccount. With the config loaded, AccountValidateTask checks the saved account and
     * reports later.
     */
    @Override
    public void getValidAccount(Context context, EvdavanPlatform.OnValidAccountListener listener) {
        this.validAccountListener = listener;
        if (!CorePlatform.getInstance().ensureConfigLoaded(context)) {
            ToastUtil2.show(context, CommonParams.getString(context, "lib_init_app_error"));
            notifyValidAccount(null);
            return;
        }
        AccountValidateTask validateTask = new AccountValidateTask(context);
        validateTask.execute();
    }

    /**
     * Opens the URL in GameSupportWebviewFragment with webview type 3, with the refresh and
     * previous/next buttons hidden and the page title shown.
     */
    @Override
    public void openPolicyOnWebView(Context context, String url) {
        Intent intent = ActivityContainer.createIntent(context, GameSupportWebviewFragment.class);
        intent.putExtra("extra_webview_type", 3);
        intent.putExtra("extra_url_to_load", url);
        intent.putExtra("extra_wether_show_refresh_button", false);
        intent.putExtra("extra_wether_show_next_previous_button", false);
        intent.putExtra("extra_wether_show_web_title", true);
        context.startActivity(intent);
    }

    /**
     * Called from the loadConfig callback in loginForGame. It sets login type 0 and the listener,
     * then continues with the autoLogin field, which holds the value from the most recent
     * loginForGame call.
     */
    private void loginWithListener(final Context context, EvdavanPlatform.OnLoginListener listener) {
        CorePlatform.getInstance().setLoginType((short) 0);
        CorePlatform.getInstance().setLoginListener(listener);
        tryAutoLogin(context, autoLogin);
    }

    /**
     * Static forwarders used from the anonymous callbacks; each only calls the matching instance
     * method on the given object.
     */
    private static void loginWithListenerInternal(GameCommonImpl gameCommon, Context context, EvdavanPlatform.OnLoginListener listener) {
        gameCommon.loginWithListener(context, listener);
    }

    private static void autoLoginInternal(GameCommonImpl gameCommon, Context context, boolean isAutoLogin) {
        gameCommon.autoLogin(context, isAutoLogin);
    }

    /**
     * Unlike the doThirdLogin path, this confirms ensureConfigLoaded first. On failure it shows a
     * toast and dispatches response code 2 instead of continuing.
     */
    private void tryAutoLogin(final Context context, final boolean autoLogin) {
        if (!CorePlatform.getInstance().ensureConfigLoaded(context)) {
            ToastUtil2.show(context, CommonParams.getString(context, "lib_init_app_error"));
            CorePlatform.getInstance().dispatchResponseCode(context, 2);
            return;
        }
        autoLogin(context, autoLogin);
    }

    /**
     * Rejects fast repeated clicks and any call without a logged-in account, config info or order.
     * Only the missing-account case shows a toast; the others just log. Before paying, it stops
     * the float window and fills PayParams from the account. It then gives PayManager two
     * callbacks, one that logs out through CorePlatform and one that relays the result code.
     */
    @Override
    public void payment(final Context context, final EvdavanOrder order, final EvdavanPlatform.OnPayProcessListener listener) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        // 是否登录
        final Account account = CorePlatform.getInstance().getAccount(context);
        if (account == null
                || CorePlatform.getInstance().getConfigInfo(context) == null
                || order == null) {
            if (account == null) {
                ToastUtil2.show(context, CommonParams.getString(context, "lib_no_user_login"));
            }
            LogUtil2.error(TAG, "not login or no AppInfo or no EvdavanOrder");
            return;
        }
        // Stopped before the pay flow starts; only the result callback below starts it again.
        FloatServiceManager.getInstance().stopFloatService2(false);
        PayParams payParams = new PayParams();
        payParams.setUserId(account.getUserId());
        payParams.setToken(account.getToken());
        payParams.setTempAccount(account.isTempAccount());
        // The QR account platform and app id come from AppPreferences, not from the Account
        // object.
        payParams.setQrAccountPlatform(AppPreferences.getInstance().getQrCodeAccountPlatform(context));
        payParams.setQrAccountAppId(AppPreferences.getInstance().getQrCodeAccountAppId(context));
        CorePlatform.getInstance().getPayManager(context).pay(context, order, payParams, new PayManager.LogoutCallback() {
            @Override
            public void onLogout() {
                CorePlatform.getInstance().logout(context);
            }
        }, new PayManager.PayResultCallback() {
            // The float window is restarted only for result code 1. Every result code, including
            // 1, is then passed to the game's listener.
            @Override
            public void onPayResult(int resultCode) {
                // 支付结果回调
                if (resultCode == 1) {
                    // 显示悬浮窗
                    FloatServiceManager.getInstance().startFloatService2(context);
                }
                // 通知游戏方
                notifyPayProcessInternal(GameCommonImpl.this, listener, resultCode);
            }
        });
    }

    private static void notifyPayProcessInternal(GameCommonImpl gameCommon, EvdavanPlatform.OnPayProcessListener listener, int resultCode) {
        gameCommon.notifyPayProcess(listener, resultCode);
    }

    /**
     * With a null listener the result is only logged as an error and otherwise dropped.
     */
    private void notifyPayProcess(EvdavanPlatform.OnPayProcessListener listener, int resultCode) {
        if (listener != null) {
            listener.finishPayProcess(resultCode);
        } else {
            LogUtil2.error(TAG, "OnPayProcessListener is null");
        }
    }

    /**
     * With no network, nothing happens: no login screen and no callback. With network, a missing
     * account or auto-login switched off shows the login screen. Otherwise the stored account is
     * verified through LoginHandlerRegistry, and AutoLoginCallback handles the outcome.
     */
    private void autoLogin(final Context context, final boolean isAutoLogin) {
        if (NetworkUtil.getInstance(context).isNetworkAvailable()) {
            Account account = CorePlatform.getInstance().getAccount(context);
            if (account == null || !isAutoLogin) {
                LoginManager.getInstance().showLogin(context);
            }else {
                EventTracker.getInstance().trackEvent(context, "autoLoginStart", CommonParams.getCommonParams(context));
                LoginHandlerRegistry.getInstance().verifyAccount(context, account, true, false, new AutoLoginCallback(context));
            }
        }
    }

    /**
     * The two short overloads default isAutoLogin to true; this one also passes a null listener.
     */
    @Override
    public void loginForGame(Context context) {
        loginForGame(context, null, true);
    }

    @Override
    public void loginForGame(Context context, EvdavanPlatform.OnLoginListener listener) {
        loginForGame(context, listener, true);
    }

    /**
     * Requires CorePlatform to be initialized. It saves the context and auto-login choice, marks
     * login unfinished, hands the context to CorePlatform and tracks loginBegin before loading the
     * server config. Either config outcome continues into loginWithListener.
     */
    @Override
    public void loginForGame(final Context context, final EvdavanPlatform.OnLoginListener listener, boolean isAutoLogin) {
        if (!CorePlatform.getInstance().isInitialized()) {
            ToastUtil2.show(context, CommonParams.getString(context, "lib_init_app_error"));
            return;
        }
        this.context = context;
        // Must be stored before loadConfig, because loginWithListener reads this field inside the
        // callback.
        this.autoLogin = isAutoLogin;
        CorePlatform.getInstance().setLoginFinished(false);
        CorePlatform.getInstance().setContext(context);
        EventTracker.getInstance().trackEvent(context, "loginBegin", CommonParams.getDefaultParams());
        final Context appContext = context;
        SecurityTasks.getInstance().loadConfig(context, new SecurityTasks.Callback<ServerConfig>() {
            @Override
            public void onSuccess(ServerConfig serverConfig) {
                loginWithListenerInternal(GameCommonImpl.this, appContext, listener);
            }

            @Override
            public void onRetry() {
                loginWithListenerInternal(GameCommonImpl.this, appContext, listener);
            }
        }, true);
    }

    @Override
    public void loginForGame(Context context, boolean isAutoLogin) {
        loginForGame(context, null, isAutoLogin);
    }

    @Override
    public void setLoginListener(EvdavanPlatform.OnLoginListener listener) {
        CorePlatform.getInstance().setLoginListener(listener);
    }

    @Override
    public void startAccountHome(Context context) {
        openAccountHome(context);
    }

    @Override
    public void startAccountManage(Context context) {
        openAccountManage(context);
    }


    /**
     * Checks config before login. Without an account it starts loginForGame instead of showing a
     * toast. With both in place, it tracks pressUser and opens the account center.
     */
    private void openAccountHome(final Context context) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        // 需要初始化成功并且有用户信息
        if (!CorePlatform.getInstance().ensureConfigLoaded(context)) {
            ToastUtil2.show(context, CommonParams.getString(context, "lib_init_app_error"));
            return;
        }
        Account account = CorePlatform.getInstance().getAccount(context);
        if (account == null) {
            loginForGame(context);
            return;
        }
        HashMap<String, String> commonParams = CommonParams2.getCommonParams(context);
        EventTracker.getInstance().trackEvent(context, "pressUser", commonParams);
        Intent intent = ActivityPersonCenter.start(context, AccountCenterFragment.class);
        context.startActivity(intent);
    }

    /**
     * Returns the result of AccountCache.copyAccount on the CorePlatform account;
     * AccountValidateTask builds its reported account with the same call.
     */
    @Override
    public Account getCurrentAccount(Context context) {
        return AccountCache.copyAccount(CorePlatform.getInstance().getAccount(context));
    }

    /**
     * Checks login before config, the reverse of openAccountHome; a missing login starts
     * loginForGame.
     */
    private void openAccountManage(final Context context) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        // 需要有用户信息并且初始化成功
        Account account = CorePlatform.getInstance().getAccount(context);
        if (account == null) {
            loginForGame(context);
            return;
        }
        if (!CorePlatform.getInstance().ensureConfigLoaded(context)) {
            ToastUtil2.show(context, CommonParams.getString(context, "lib_init_app_error"));
            return;
        }
        Intent intent = ActivityPersonCenter.start(context, AccountManagerFragment.class);
        context.startActivity(intent);
    }

    /**
     * Requires both login and config. The signed URL combines the user id and token with the role
     * and server last stored in FloatView.KEFUINFO by setRoleAndServer. The account is read again
     * after the checks to build it.
     */
    private void openCustomerService(final Context context) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        // 需要有用户信息并且初始化成功
        if (CorePlatform.getInstance().getAccount(context) == null) {
            ToastUtil2.show(context, CommonParams.getString(context, "lib_no_user_login"));
            return;
        }
        if (!CorePlatform.getInstance().ensureConfigLoaded(context)) {
            ToastUtil2.show(context, CommonParams.getString(context, "lib_init_app_error"));
            return;
        }
        ApiClient apiClient = new ApiClient(context);
        Account account = CorePlatform.getInstance().getAccount(context);
        String url = apiClient.buildSignedUrl("" + account.getUserId(), account.getToken(), FloatView.KEFUINFO.getRoleId(), FloatView.KEFUINFO.getRoleName(), FloatView.KEFUINFO.getServerId(), FloatView.KEFUINFO.getServerName());
        context.startActivity(ActivityContainer.createUrlIntent(context, url));
    }

    /**
     * Rejects an empty role id, character name or zone name; zoneId is not checked, so 0 passes. A
     * rejection is always logged, and only when debug logging is on is it also shown, as a dialog
     * for an Activity context or as a toast otherwise. Accepted values go to FloatView.KEFUINFO,
     * which openCustomerService reads, and to PayConfigHelper. Then roleLoginSuccess is tracked
     * with the role and server ids.
     */
    @Override
    public void setRoleAndServer(Context context, String roleId, String characterName, int zoneId, String zoneName) {
        if (StringUtil.isEmpty(roleId)
                || StringUtil.isEmpty(characterName)
                || StringUtil.isEmpty(zoneName)) {
            String message = "角色区服信息不能为空：\n" + "roleId = " + roleId + "\n"
                    + "roleName = " + characterName + "\n" + "serverId = " + zoneId + "\n"
                    + "serverName = " + zoneName;
            LogUtil2.error(TAG, message);
            if (LogUtil2.isDebugEnabled()) {
                if (context instanceof Activity) {
                    DialogUtil.createDialog(context, message, null).show();
                } else {
                    ToastUtil2.show(context, message);
                }
            }
            return;
        }
        FloatView.KEFUINFO.setRoleId(roleId);
        FloatView.KEFUINFO.setRoleName(characterName);
        FloatView.KEFUINFO.setServerId(zoneId);
        FloatView.KEFUINFO.setServerName(zoneName);
        PayConfigHelper.getInstance(context).setRoleAndServer(roleId, characterName, zoneId, zoneName);
        HashMap<String, String> commonParams = CommonParams.getCommonParams(context);
        commonParams.put("roleid", roleId);
        commonParams.put("serverid", String.valueOf(zoneId));
        EventTracker.getInstance().trackTypedEvent(context, 1, "roleLoginSuccess", commonParams);
    }

    /**
     * Stores the flag through CorePlatform.setConfigFlag; isSimulatorLogin below reads
     * CorePlatform.isAutoLoginEnabled.
     */
    @Override
    public void setSimulatorLogin(Context context, boolean autoLogin) {
        CorePlatform.getInstance().setConfigFlag(autoLogin);
    }

    /**
     * Static, so the static nested AutoLoginCallback can read it. It is set through
     * setCloudGameMode and shared by every instance.
     */
    public static boolean isCloudGameMode() {
        return cloudGameMode;
    }

    @Override
    public void setCloudGameMode(boolean flag) {
        cloudGameMode = flag;
    }

    @Override
    public boolean isSimulatorLogin(Context context) {
        return CorePlatform.getInstance().isAutoLoginEnabled();
    }

    @Override
    public int getLoginStatus(Context context) {
        return CorePlatform.getInstance().getLoginStatus(context);
    }

    /**
     * Falls back to an error log when getValidAccount stored no listener.
     */
    private void notifyValidAccount(Account account) {
        if (validAccountListener != null) {
            validAccountListener.onValidAccount(account);
        } else {
            LogUtil2.error(TAG, "OnValidAccountListener is null");
        }
    }

    private static void notifyValidAccountInternal(GameCommonImpl gameCommon, Account account) {
        gameCommon.notifyValidAccount(account);
    }

    /**
     * Handles the result of verifying the stored account during auto-login. Its constructor is
     * private, so only GameCommonImpl creates it, from autoLogin.
     */
    public static class AutoLoginCallback implements CheckTokenTask.CheckTokenListener {
        private final Context context;

        private AutoLoginCallback(Context context) {
            this.context = context;
        }

        /**
         * Reports login success and refreshes the account. It then starts the float window only
         * when the context is an Activity that is not finishing; a non-Activity context gets no
         * window here.
         */
        @Override
        public void onCheckSuccess() {
            LoginManager.getInstance().reportLoginSuccessForAccount(context, CommonParams.LOGIN_SOURCE);
            // 自动登录成功
            LoginManager.getInstance().refreshAccount(context);
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing()) {
                    FloatServiceManager.getInstance().startFloatService2(context);
                }
            }
        }

        /**
         * In cloud game mode, a failed check shows the response message if there is one, clears
         * the stored account and dispatches response code 5, the same steps as logoutAccount minus
         * event tracking. If no account is held, nothing happens. Outside that mode, the login
         * screen is shown again.
         */
        @Override
        public void onCheckFail(ApiResponse<LoginInfo> response) {
            if (isCloudGameMode()) {
                Account account = CorePlatform.getInstance().getAccount(context);
                if (account != null) {
                    String message = response.getMessage();
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtil2.show(context, message);
                    }
                    CorePlatform.getInstance().logoutAndClear(context, account);
                    CorePlatform.getInstance().dispatchResponseCode(context, 5);
                }
            } else {
                // 打开登录界面重新登录
                LoginManager.getInstance().showLogin(context);
            }
        }
    }

    /**
     * 校验本地保存的账号是否仍然有效
     */
    public class AccountValidateTask extends AsyncTaskBase<Integer, Integer, Short> {
        private Context context;

        public AccountValidateTask (Context context) {
            this.context = context;
        }

        /**
         * Reads the account from AccountDatabase, not CorePlatform. An account with a token is
         * queried on the server. Codes 0 and 12004 both count as valid, install the account into
         * CorePlatform and give result 1. The invalid-token code also removes the account from
         * AccountCache. Every other code, a missing account or an empty token gives 0.
         */
        @Override
        public Short doInBackground(Integer... integers) {
            AccountDatabase accountDatabase = AccountDatabase.getInstance(context);
            Account account = accountDatabase.loadAccount();
            ApiClient accountApi = new ApiClient(context);
            short result;
            if (account != null && !StringUtil.isEmpty(account.getToken())) {
                ApiResponse<LoginInfo> response = accountApi.queryOsType(account);
                if (response.getCode() == 0 || response.getCode() == 12004) {
                    CorePlatform.getInstance().setAccount(account);
                    result = 1;
                } else {
                    if (response.getCode() == HttpResponseCode.INVALID_TOKEN) {
                        AccountCache.getInstance().removeAccount(context, account);
                    }
                    result = 0;
                }
            } else {
                result = 0;
            }
            return result;
        }

        /**
         * Any result other than 1 reports null. For 1 it reports the account CorePlatform now
         * holds, which doInBackground just set, through the instance's current
         * validAccountListener.
         */
        @Override
        public void onPostExecute(Short result) {
            super.onPostExecute(result);
            Account validAccount;
            if (result.shortValue() != 1) {
                validAccount = null;
            } else {
                validAccount = AccountCache.copyAccount(CorePlatform.getInstance().getAccount(context));
            }
            notifyValidAccountInternal(GameCommonImpl.this, validAccount);
        }
    }
}
