/*
 * Holds process-wide login and configuration state in one eagerly created instance, and turns
 * numeric response codes into side effects and listener callbacks. The login, change-account,
 * hide, cancel and logout entry points all lead to handleResponseCode, usually through
 * dispatchResponseCode, which moves the work onto the main thread. That method refreshes or clears
 * the network session and then calls notifyLoginProgress, which reports first to the login
 * listener and then to the lite state listener. Config info, the current account, the channel and
 * the plugin type are loaded lazily and cached in fields. init must run before onLoginCancelled or
 * monitorLoginCancel, because both use appContext.
 */
package com.evdavan.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.evdavan.pay.PayConfigHelper;
import com.evdavan.pay.PayManager;
import com.evdavan.pay.common.PayBootstrap;
import com.evdavan.pay.util.EventTracker;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.ConfigInfo;
import com.evdavan.sdk.bean.ScanCodeInfo;
import com.evdavan.sdk.common.CommonParams;
import com.evdavan.sdk.common.CommonParams2;
import com.evdavan.sdk.common.ThirdPlatform;
import com.evdavan.sdk.auth.AppPreferences;
import com.evdavan.sdk.auth.LoginManager;
import com.evdavan.sdk.db.AccountDatabase;
import com.evdavan.sdk.floatwindow.FloatServiceManager;
import com.evdavan.sdk.lite.OnLiteLoginStateListener;
import com.evdavan.sdk.ui.ActivityTracker;
import com.evdavan.sdk.ui.scanCode.PcLoginConfirmFragment;
import com.evdavan.sdk.ui.scanCode.ScanCodeActivity;
import com.evdavan.sdk.ui.setting.ActivityPersonCenter;
import com.evdavan.sdk.ui.setting.RealNameCheckFragment;
import com.evdavan.sdk.util.AppUtil;
import com.evdavan.sdk.util.DeviceUtils;
import com.evdavan.sdk.util.LogUtil2;
import com.evdavan.sdk.util.NetworkUtil;
import com.evdavan.sdk.util.ToastUtil2;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

public class CorePlatform {

    public interface PlatformStateListener {
        void onLogout();

        void onAccountChanged();
    }

    private static final CorePlatform INSTANCE = new CorePlatform();
    /**
     * Bound to the main looper so runOnMainThread can post work from background threads.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Application context captured in init, used by the cancel paths that receive no Context of
     * their own.
     */
    private Context appContext;
    /**
     * Weak so a stored Activity can still be collected; getContext then returns null.
     */
    private WeakReference<Context> contextRef;

    /**
     * Cached current account, read and written only through the synchronized getAccount and
     * setAccount.
     */
    private Account account;
    private ConfigInfo configInfo;
    /**
     * logout checks this value and skips reopening the login page when it equals 4.
     */
    private short loginType = 0;

    private String sessionToken;
    private ThirdPlatform thirdPlatform;
    /**
     * Pending scan-code request, consumed at most once by launchPendingScanCode after a login
     * success.
     */
    private ScanCodeInfo scanCodeInfo;
    /**
     * Cached result of getApkSignChannel; an empty or null value is treated as not cached.
     */
    private String apkChannel;

    private PlatformStateListener platformStateListener;
    private EvdavanPlatform.OnLoginListener loginListener;
    private EvdavanPlatform.OnRegisterSuccessListener registerListener;
    private EvdavanPlatform.OnBindWmPassportListener bindWmPassportListener;
    private EvdavanPlatform.OnBindPhoneListener bindPhoneListener;
    private OnLiteLoginStateListener loginStateListener;

    private boolean initialized = false;
    /**
     * Set true on the first code 1 in handleResponseCode; no shown method sets it back to false.
     */
    private boolean loggedIn = false;
    /**
     * Read by isThirdPartyLogin; while true, a successful login skips persisting the account.
     */
    private boolean loginFinished = false;

    /**
     * -1 marks "not loaded yet" for getPluginType.
     */
    private int pluginType = -1;

    private CorePlatform() {

    }

    public static CorePlatform getInstance() {
        return INSTANCE;
    }

    /**
     * The lite state listener is notified with a null message even when no login listener is set.
     */
    private void notifyLoginProgress(int code) {
        if (loginListener != null) {
            loginListener.finishLoginProgress(code);
        } else {
            LogUtil2.error("CorePlatform", "OnLoginListener is null");
        }
        notifyLoginStateChanged(code, null);
    }

    /**
     * Reads the APK meta at most until a non-empty channel is found, logging how long the read
     * took. If the key is absent, optString yields "", isEmpty treats that as uncached, and the
     * next call reads the meta again.
     */
    private String getApkSignChannel(Context context) {
        if (!TextUtils.isEmpty(apkChannel)) {
            return apkChannel;
        }

        long startTime = System.currentTimeMillis();
        JSONObject apkMeta = AppUtil.readApkMeta(context);
        long endTime = System.currentTimeMillis();
        LogUtil2.info("CorePlatform", "getApkSignChannel: time = " + (endTime - startTime));
        if (null != apkMeta) {
            String channel = apkMeta.optString("meta_umeng_channel");
            LogUtil2.debug("CorePlatform", "getApkSignChannel: " + apkMeta.toString());
            apkChannel = channel;
        } else {
            apkChannel = null;
        }
        return apkChannel;
    }

    /**
     * Opens the PC login confirmation screen with the stored game name, QR value and app id, then
     * drops the request so it opens only once.
     */
    private void launchPendingScanCode(Context context) {
        if (scanCodeInfo != null) {
            Bundle args = new Bundle();
            args.putString("scan_code_gamename", scanCodeInfo.gameName);
            args.putString("scan_code_qrvalue", scanCodeInfo.qrValue);
            args.putString("scan_code_pcappid", scanCodeInfo.appId);
            Intent intent = ScanCodeActivity.createIntent(context, PcLoginConfirmFragment.class, args);
            // NEW_TASK allows starting from a non-Activity context such as the application
            // context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            scanCodeInfo = null;
        }
    }

    public void notifyLoginStateChanged(final int code, final String callbackMsg) {
        LogUtil2.error("CorePlatform", "notifyLiteLoginStateChanged is code = " + code);
        if (loginStateListener != null) {
            loginStateListener.onLoginStateChanged(code, callbackMsg);
        }
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
        ActivityTracker.getInstance().register(context);

        if (DeviceUtils.isTablet(context)) {
            PayBootstrap.init();
        }
    }

    /**
     * Runs handleResponseCode with no success message, inline on the main thread or posted to it
     * from any other thread.
     */
    public void dispatchResponseCode(final Context context, final int code) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                handleResponseCode(context, code, null);
            }
        });
    }

    /**
     * Applies the side effects of one response code, then reports the code. Code 7 is rewritten:
     * the session is refreshed, a toast shows successMsg, and listeners receive 1 with withTip
     * true. Codes with no case, such as 3 for a cancel, are only logged and forwarded.
     */
    public void handleResponseCode(Context context, int code, String successMsg) {
        final String HandlerResponeCode = "CorePlatform";
        boolean withTip = false;
        switch (code) {
            case 1:
                LogUtil2.info(HandlerResponeCode, "ResponseCode.PLATFORM_LOGIN_SUCCES");
                NetworkUtil.getInstance(context).refreshSession();
                clearAccountCache(context);
                break;
            case 7:
                LogUtil2.info(HandlerResponeCode, "ResponseCode.PLATFORM_LOGIN_SUCCESS_AND_TIP");
                NetworkUtil.getInstance(context).refreshSession();
                clearAccountCache(context);
                code = 1;
                withTip = true;

                ToastUtil2.showToast(context, successMsg);
                break;
            case 4:
                LogUtil2.info(HandlerResponeCode, "ResponseCode.PLATFORM_HIDDEN");
                break;
            case 5:
                LogUtil2.info(HandlerResponeCode, "ResponseCode.PLATFORM_LOGOUT");
                NetworkUtil.getInstance(context).clearSession();
                // The float service is stopped on logout only while the float view is not showing.
                if (!FloatViewController.getInstance().isFloatShown()) {
                    FloatServiceManager.getInstance().stopFloatService2(false);
                }
                break;
            case 6:
                LogUtil2.info(HandlerResponeCode, "ResponseCode.PLATFORM_CHANGE_ACCOUNT");
                NetworkUtil.getInstance(context).refreshSession();
                clearAccountCache(context);
                // An account change also finishes every activity that ActivityTracker holds.
                ActivityTracker.getInstance().finishAll();
                break;
            default:
                LogUtil2.info(HandlerResponeCode, "Default");

                break;
        }
        notifyLoginProgress(code);
        // Runs after listeners are notified. On success the account is persisted unless
        // loginFinished is set.
        if (code == 1) {
            if (!isThirdPartyLogin()) {
                LoginManager.getInstance().persistCurrentAccount(context, withTip);
            }

            if (!loggedIn) {
                loggedIn = true;
            }
        }
    }

    /**
     * Creates the config on first use, overwrites its three values, and writes the whole object to
     * preferences.
     */
    public void saveConfigInfo(Context context, int platformId, String appKey, int channelType) {
        if (configInfo == null) {
            configInfo = new ConfigInfo();
        }
        configInfo.setPlatformId(platformId);
        configInfo.setAppKey(appKey);
        configInfo.setChannelType(channelType);
        AppPreferences.getInstance().saveAppInfo(context, configInfo);
    }

    /**
     * Tracks the login event, clears the activity tracker and dispatches code 1. When called off
     * the main thread, the dispatch is posted, so the pending scan code opens before the success
     * handling runs.
     */
    public void onLoginSuccess(Context context, Account account) {
        EventTracker.getInstance().trackEvent(context, 1, "loginSDK", CommonParams.buildLoginParams(account));
        ActivityTracker.getInstance().clear();
        dispatchResponseCode(context, 1);

        launchPendingScanCode(context);
    }

    /**
     * Calls handleResponseCode directly on the caller's thread with code 7 and does not open a
     * pending scan code.
     */
    public void onLoginSuccessWithTip(Context context, Account account, String successMsg) {
        EventTracker.getInstance().trackEvent(context, 1, "loginSDK", CommonParams.buildLoginParams(account));
        ActivityTracker.getInstance().clear();

        handleResponseCode(context, 7, successMsg);
    }

    /**
     * Always tracks a New_Login event. A second distributor event is sent only when the APK
     * channel is non-empty, and then the register listener, if any, is told the type and the
     * providerOnly flag.
     */
    public void onRegisterSucceeded(Context context, short type, boolean providerOnly, Account account) {
        LogUtil2.info("CorePlatform", "onRegisterSucceeded： " + type);
        EventTracker.getInstance().trackEvent(context, "New_Login", CommonParams.buildLoginParams(account));
        String channel = getApkSignChannel(context);
        if (!TextUtils.isEmpty(channel)) {
            HashMap<String, String> params = CommonParams2.buildUserParams(account);
            params.put("distributorId", channel);
            params.put("source", CommonParams2.SOURCE);
            EventTracker.getInstance().trackEvent(context, "newMediaDistributorLogin", params);
        }
        if (registerListener != null) {
            registerListener.onRegisterSucceeded(type, providerOnly);
        } else {
            LogUtil2.info("LoginManager", "onRegisterSucceeded is null!");
        }
    }

    public void setBindPhoneListener(EvdavanPlatform.OnBindPhoneListener bindPhoneListener) {
        this.bindPhoneListener = bindPhoneListener;
    }

    public void setBindWmPassportListener(EvdavanPlatform.OnBindWmPassportListener bindWmPassportListener) {
        this.bindWmPassportListener = bindWmPassportListener;
    }

    public void setLoginListener(EvdavanPlatform.OnLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    public void setRegisterListener(EvdavanPlatform.OnRegisterSuccessListener registerListener) {
        this.registerListener = registerListener;
    }

    public void setPlatformStateListener(PlatformStateListener listener) {
        this.platformStateListener = listener;
    }

    public synchronized void setAccount(Account account) {
        this.account = account;
    }

    public void setScanCodeInfo(ScanCodeInfo scanCodeInfo) {
        this.scanCodeInfo = scanCodeInfo;
    }

    public void setThirdPlatform(ThirdPlatform thirdPlatform) {
        this.thirdPlatform = thirdPlatform;
    }

    public void setLoginStateListener(OnLiteLoginStateListener loginStateListener) {
        this.loginStateListener = loginStateListener;
    }

    /**
     * Runs the task now if already on the main thread, otherwise queues it on the main-looper
     * handler.
     */
    public final void runOnMainThread(Runnable runnable) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            handler.post(runnable);
        } else {
            runnable.run();
        }
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    /**
     * Depends on init having set appContext. Code 3 falls to the default branch, so it is only
     * logged and forwarded.
     */
    public void onLoginCancelled(String userName, String channel) {
        dispatchResponseCode(appContext, 3);
        LoginManager.getInstance().reportLoginFail(appContext, userName, channel, "login cancelled");
    }

    public void setLoginType(short loginType) {
        this.loginType = loginType;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /**
     * The channel is read before the activation check so it is cached either way. The flag is set
     * only once an event was sent, so without a channel the check repeats on every call.
     */
    public void activate(Context context) {
        String distributorId = getApkSignChannel(context);
        if (AppPreferences.getInstance().isActivated(context)) {
            LogUtil2.debug("CorePlatform", "activate: activated");
            return;
        }
        if (!TextUtils.isEmpty(distributorId)) {
            HashMap<String, String> params = CommonParams2.buildParams();
            params.put("distributorId", distributorId);
            params.put("source", CommonParams2.SOURCE);
            EventTracker.getInstance().trackEvent(context, "mediaDistributorActivate", params);
            AppPreferences.getInstance().setActivated(context, true);
        }
    }

    public void onChangeAccount(Context context, Account account) {
        EventTracker.getInstance().trackEvent(context, 1, "loginSDK", CommonParams.buildLoginParams(account));
        dispatchResponseCode(context, 6);
    }

    public void onMessageReceived(String message) {
    }

    public void setLoginFinished(boolean loginFinished) {
        this.loginFinished = loginFinished;
    }

    /**
     * Logs an error whenever it reports false.
     */
    public boolean isInitialized() {
        if (!initialized) {
            Log.e("CorePlatform", "EvdavanPlatform is not init success");
        }
        return initialized;
    }

    public Context getContext() {
        return contextRef != null ? contextRef.get() : null;
    }

    public void setContext(Context context) {
        this.contextRef = new WeakReference<Context>(context);
    }

    /**
     * Removes the account from the database and clears the cached account and token. It dispatches
     * no response code itself.
     */
    public void logoutAndClear(Context context, Account account) {
        clearAccountCache(context);
        AccountDatabase.getInstance(context).removeAccount(account);
        setAccount(null);
        setSessionToken(null);
    }

    /**
     * Writes the flag that isAutoLoginEnabled reads back.
     */
    public void setConfigFlag(boolean initialized) {
        EvdavanConfig.getInstance().setInitialized(initialized);
    }

    /**
     * May return null when neither memory nor preferences hold a config.
     */
    public ConfigInfo getConfigInfo(Context context) {
        ensureConfigLoaded(context);
        return configInfo;
    }

    public String getSdkVersion() {
        return "4.327.4";
    }

    /**
     * Falls back to 0 when no config could be loaded.
     */
    public int getPlatformId(Context context) {
        return ensureConfigLoaded(context) ? configInfo.getPlatformId() : 0;
    }

    public void notifyLogoutListener() {
        if (platformStateListener != null) {
            platformStateListener.onLogout();
        }
    }

    public String getAppKey(Context context) {
        return ensureConfigLoaded(context) ? configInfo.getAppKey() : "";
    }

    public void notifyChangeListener() {
        if (platformStateListener != null) {
            platformStateListener.onAccountChanged();
        }
    }

    /**
     * Returns the last 16 characters of the app key; for a 20-character key that is substring(4).
     * It throws IllegalArgumentException when the key is empty or shorter than 16.
     */
    public String getAppKeySuffix(Context context) {
        String appKey = getAppKey(context);
        if (TextUtils.isEmpty(appKey) || (appKey.length() < 16)) {
            throw new IllegalArgumentException("appKey is null or length < 16");
        }
        return appKey.substring(appKey.length() - 16);
    }

    public boolean isLoggedIn() {
        return this.loggedIn;
    }

    public int getChannelType(Context context) {
        return ensureConfigLoaded(context) ? configInfo.getChannelType() : 0;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public boolean isThirdPartyLogin() {
        return loginFinished;
    }

    /**
     * Loads from preferences only while the field is null, so a missing config is retried on each
     * call.
     */
    public boolean ensureConfigLoaded(Context context) {
        if (context == null) {
            LogUtil2.error("CorePlatform", "context is null");
            return false;
        }
        if (configInfo == null) {
            configInfo = AppPreferences.getInstance().getAppInfo(context);
        }
        return configInfo != null;
    }

    /**
     * Fills the cache from the database's current account on first use and returns the value
     * through Account.newAccount.
     */
    public synchronized Account getAccount(Context context) {
        if (account == null) {
            account = AccountDatabase.getInstance(context).getCurrentAccount();
        }
        return Account.newAccount(account);
    }

    public short getLoginType() {
        return loginType;
    }

    public Account loadStoredAccount(Context context) {
        return Account.newAccount(AccountDatabase.getInstance(context).getLastAccount());
    }

    public ThirdPlatform getThirdPlatform() {
        return thirdPlatform;
    }

    /**
     * Returns 0 for no account, 1 when its platform is not -1, and 2 when it is -1.
     */
    public int getLoginStatus(Context context) {
        Account account = getAccount(context);
        if (account == null) {
            return 0;
        }
        return account.getPlatform() != -1 ? 1 : 2;
    }

    /**
     * Reports a cancel like onLoginCancelled and logs a monitoring event; it also needs appContext
     * from init.
     */
    public void monitorLoginCancel() {
        dispatchResponseCode(appContext, 3);
        HashMap<String, String> params = CommonParams2.buildLogParams(appContext);
        EventTracker.getInstance().trackEvent(appContext, "monitorEvdavanLoginCancel", params);
    }

    public boolean isAutoLoginEnabled() {
        return EvdavanConfig.getInstance().isInitialized();
    }

    public boolean hasLoginStatus(Context context) {
        return getLoginStatus(context) != 0;
    }

    public EvdavanPlatform.OnBindWmPassportListener getBindWmPassportListener() {
        return bindWmPassportListener;
    }

    public void onLoginHidden(Context context) {
        dispatchResponseCode(context, 4);
    }

    public EvdavanPlatform.OnBindPhoneListener getBindPhoneListener() {
        return bindPhoneListener;
    }

    /**
     * Does nothing without an account or with a userId of 0 or below. Otherwise it clears the
     * account, dispatches code 5, and reopens login unless loginType is 4; the login page may open
     * before a posted dispatch runs.
     */
    public void logout(Context context) {
        Account account = getAccount(context);
        if (account == null || account.getUserId() <= 0) {
            return;
        }
        logoutAndClear(context, account);
        dispatchResponseCode(context, 5);
        if (getLoginType() != 4)
            LoginManager.getInstance().showLogin(context);
    }

    public void clearAccountCache(Context context) {
    }

    /**
     * Opens the real-name page for the current account.
     */
    public void requestRealName(Context context) {
        context.startActivity(ActivityPersonCenter.start(context, RealNameCheckFragment.class));
    }

    /**
     * Caches the first value other than -1; a result of -1 is fetched again on the next call.
     */
    public int getPluginType(Context context) {
        if (pluginType == -1) {
            pluginType = AppUtil.getPluginType(context);
        }
        return pluginType;
    }

    public PayManager getPayManager(Context context) {
        return PayConfigHelper.getPayManager(context);
    }

    /**
     * Unlike logout, it has no userId check and never reopens the login page.
     */
    public void softLogout(Context context) {
        Account account = getAccount(context);
        if (account != null) {
            logoutAndClear(context, account);
            dispatchResponseCode(context, 5);
        }
    }

    /**
     * Deletes the database row by user id instead of using removeAccount, clears the cached fields
     * directly, then dispatches code 5.
     */
    public void fullLogout(Context context) {
        Account account = getAccount(context);
        if (account != null) {
            clearAccountCache(context);
            AccountDatabase.getInstance(context).deleteAccount(account.getUserId());
            setAccount(null);
            setSessionToken(null);
            dispatchResponseCode(context, 5);
        }
    }

    /**
     * Returns 0 when there is no account, otherwise the QR-code account platform stored in
     * preferences.
     */
    public int getActivationStatus(Context context) {
        return this.getAccount(context) != null ? AppPreferences.getInstance().getQrCodeAccountPlatform(context) : 0;
    }
}
