/*
 * Wraps the SDK behind one lazily built, process-wide object that host code reaches through
 * getInstance. Account, login, real-name, auth, scan and payment calls are handed unchanged to a
 * single GameCommonImpl, and floating-ball settings go to the shared FloatViewController. App
 * identity is read back from the preference file named below. initAppInfo is the call to make
 * first: it stores the application context that getWeChatAppID needs, initialises CorePlatform and
 * the server hosts, saves the app id and key, and starts the config load whose callbacks answer
 * the host. The two static methods wrap LocalBroadcastManager for the SDK's in-process broadcasts.
 */
package com.evdavan.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdavan.pay.bean.EvdavanOrder;
import com.evdavan.sdk.api.ServerUrls;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.UserAuthInfo;
import com.evdavan.sdk.bean.UserAuthResult;
import com.evdavan.sdk.common.ThirdPlatform;
import com.evdavan.sdk.bean.ServerConfig;
import com.evdavan.sdk.floatwindow.AbstractFloatView;
import com.evdavan.sdk.gamecommon.GameCommon;
import com.evdavan.sdk.gamecommon.GameCommonImpl;
import com.evdavan.sdk.lite.params.AuthIdentityType;
import com.evdavan.sdk.lite.params.AuthType;
import com.evdavan.sdk.ui.setting.tasks.SecurityTasks;
import com.evdavan.sdk.util.LogUtil2;

/**
 * The SDK's public entry for the host app and the OneSDK channel: initialisation, login and
 * logout, account state, account pages, the floating ball and payment. Results come back through
 * the listener interfaces declared here.
 */
public class EvdavanPlatform implements Proguard {

    /** Login progress codes: 1 ok, 2 failed, 3 cancelled, 4 hidden, 5 logout, 6 account switched. */
    public interface OnLoginListener {
        void finishLoginProgress(int code);
    }

    /** 0 when the SDK is ready, -1 when it failed to initialise. */
    public interface OnInitListener {
        void initFinished(int code);
    }

    /** -1 cancelled, 0 ordered, 1 order failed, 2 paid, 3 payment failed. */
    public interface OnPayProcessListener {
        void finishPayProcess(int code);
    }

    public interface OnBindPhoneListener {
        void onSuccess(String phone);

        void onFail(int code, String message);

        void onCancel();
    }

    public interface OnBindWmPassportListener {
        void onSuccess(String passport);

        void onFail(int code, String message);

        void onCancel();
    }

    public interface OnIdentificationListener {
        void identificationFinished();
    }

    /** 0 when the real-name flow ended, 1 when it was left. */
    public interface OnIdentificationStateListener {
        void onIdentificationFinished(int state);
    }

    public interface OnBigRQueryStateListener {
        void onQueryComplete(int code, String message);
    }

    public interface OnAccountInfoUpdateListener {
        void onComplete(int code);
    }

    public interface OnAuthListener {
        void onAuthSuccess(AuthType authType);

        void onAuthFail(AuthType authType, int code, String message);

        void onAuthCancel(AuthType authType);
    }

    public interface OnRegisterSuccessListener {
        void onRegisterSucceeded(short type, boolean providerOnly);
    }

    public interface OnValidAccountListener {
        void onValidAccount(Account account);
    }

    /** Result of an account-authentication order. */
    public interface OnQueryAuthResultListener {
        void onQuerySuccess(UserAuthResult result);

        void onQueryFail(int code, String message);
    }

    /** A scanned QR code that asks for an account authentication instead of a PC login. */
    public interface OnQrCodeValidateListener {
        void onValidateSuccess(UserAuthInfo info);

        void onFail(int code, String message);
    }

    /**
     * Preference file read by the four getters below. A missing key gives 0 for the app and
     * channel ids, an empty string for the key and null for the WeChat app id, so callers get
     * these values before anything was stored.
     */
    private static final String PREFERENCES = "evdavan_preference_app_info";

    /**
     * volatile makes the double-checked locking in getInstance sound: without it another thread
     * could see a non-null reference to an object whose construction it cannot yet see.
     */
    private static volatile EvdavanPlatform instance;

    /**
     * Application context, set only by initAppInfo. It stays null until then, which is why
     * getWeChatAppID checks it instead of taking a context argument.
     */
    private Context appContext;

    /**
     * Created with the platform, which getInstance builds once, so one GameCommonImpl serves the
     * whole process. The login, account, identification, auth, scan, customer-page and payment
     * methods below forward to it without adding logic.
     */
    private final GameCommon gameCommon = new GameCommonImpl();

    private EvdavanPlatform() {
    }

    public static EvdavanPlatform getInstance() {
        // The unlocked check skips the monitor once the instance exists. The second check inside
        // the lock stops two threads that both saw null from each building one, so every caller
        // gets the same object.
        if (instance == null) {
            synchronized (EvdavanPlatform.class) {
                if (instance == null) {
                    instance = new EvdavanPlatform();
                }
            }
        }
        return instance;
    }

    /**
     * Registers a receiver for the SDK's local broadcasts (for example
     * "evdavan.intent.action.BIND_OR_VERIFY_PHONE").
     */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, String[] actions) {
        // Any null argument makes the call do nothing and report nothing. With an empty actions
        // array the filter has no action and so matches no broadcast.
        if (context == null || receiver == null || actions == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        // Registration is with the local broadcast manager, so only intents sent through it in
        // this process arrive, not system or other-app broadcasts.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public static void unRegisterReceiver(Context context, BroadcastReceiver receiver) {
        // Null arguments are ignored, as in registerReceiver. Pass the same receiver object that
        // was registered, or it is not removed.
        if (context == null || receiver == null) {
            return;
        }
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    /**
     * Stores the app id and key, points the SDK at the hosts of the SDK-info config and loads the
     * login config; the listener hears 0 once that config has come or failed to come (the login
     * then works with the stored one).
     */
    public void initAppInfo(Activity activity, int appId, String appKey, final OnInitListener listener) {
        // The application context is kept instead of the activity, so this singleton does not hold
        // on to the activity after it is destroyed.
        appContext = activity.getApplicationContext();
        CorePlatform.getInstance().init(activity);
        ServerUrls.initSyncInfo(appContext);
        // The channel id passed here is the one already in the preference file, read before this
        // call; on a first run with nothing stored it is 0.
        CorePlatform.getInstance().saveConfigInfo(appContext, appId, appKey, getChannelId(appContext));
        // Marked initialised before the config request starts, so the SDK counts as initialised
        // while the config is still loading and also if it fails.
        CorePlatform.getInstance().setInitialized(true);
        // Both callbacks report 0, so this method never gives the listener -1 and the host cannot
        // tell a loaded config from a retry. A null listener hears nothing.
        SecurityTasks.getInstance().loadConfig(appContext, new SecurityTasks.Callback<ServerConfig>() {
            @Override
            public void onSuccess(ServerConfig config) {
                if (listener != null) {
                    listener.initFinished(0);
                }
            }

            @Override
            public void onRetry() {
                if (listener != null) {
                    listener.initFinished(0);
                }
            }
        }, false);
    }

    public int getAppId(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getInt("evdavan_preference_app_id", 0);
    }

    public String getAppKey(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString("evdavan_preference_app_key", "");
    }

    public int getChannelId(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getInt("evdavan_preference_app_channel_id", 0);
    }

    public String getWeChatAppID() {
        // Before initAppInfo there is no context to read preferences with, so null is returned
        // instead of throwing.
        if (appContext == null) {
            return null;
        }
        return appContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString("evdavan_preference_weixin_app_id", null);
    }

    public void setOpenWifiPowerLock(Context context, boolean open) {
    }

    /** Debug mode writes the SDK's debug and info log lines. */
    public void setDebugMode(Context context, boolean debug) {
        // LogUtil2.setEnabled is a static switch, so the setting is not tied to the context
        // passed.
        LogUtil2.setEnabled(debug);
    }

    public void setCloudGameMode(boolean flag) {
        gameCommon.setCloudGameMode(flag);
    }

    public void setSimulatorLogin(Context context, boolean autoLogin) {
        gameCommon.setSimulatorLogin(context, autoLogin);
    }

    public void setDirection(AbstractFloatView.Direction direction) {
        // These float settings are stored on the one shared FloatViewController, so they hold for
        // the ball of every activity, not just the caller's.
        FloatViewController.getInstance().setDirection(direction);
    }

    public void setDirectionY(float directionY) {
        FloatViewController.getInstance().setDirectionY(directionY);
    }

    public void setCanAdsorbMove(boolean canAdsorbMove) {
        FloatViewController.getInstance().setCanAdsorbMove(canAdsorbMove);
    }

    public void setUseSmallFloatView(boolean useSmallFloatView) {
        FloatViewController.getInstance().setUseSmallFloatView(useSmallFloatView);
    }

    public void setFloatViewMenuHorizontal(Context context, boolean horizontal) {
        FloatViewController.getInstance().setFloatViewMenuHorizontal(context, horizontal);
    }

    public void setFullScreen(Context context, boolean fullScreen) {
        EvdavanConfig.getInstance().setFullScreen(context, fullScreen);
    }

    /** Hides or shows the floating ball of the host's activity. */
    public void setHideFloatView(Context context, String activityMark, boolean hide) {
        // Only the context and the hide flag reach the controller, so the activity mark does not
        // choose which activity's ball changes.
        FloatViewController.getInstance().updateFloatViewState(context, hide, false);
    }

    public void onCreate(String activityMark) {
    }

    public void onAttachedToWindow(Activity activity, String activityMark) {
    }

    /** The ball is configured with the float settings made so far and started (it shows while it should). */
    public void onResume(Activity activity, String activityMark) {
        // Runs on each resume, so the ball is shown and attached again every time the host
        // activity comes back. showFloatView is called before attachFloatView.
        FloatViewController.getInstance().showFloatView(activity);
        FloatViewController.getInstance().attachFloatView(activity);
    }

    public void onPause(Activity activity, String activityMark) {
    }

    public void onRestart(Activity activity, String activityMark) {
    }

    public void onDestroy(String activityMark) {
    }

    public void loginForGame(Context context, OnLoginListener listener) {
        // The listener is passed straight through, so the codes of OnLoginListener are produced
        // inside gameCommon, not in this class.
        gameCommon.loginForGame(context, listener);
    }

    public void doEvdavanLogin(Context context, OnLoginListener listener) {
        gameCommon.doEvdavanLogin(context, listener);
    }

    public void doThirdLogin(Context context, ThirdPlatform thirdPlatform, OnLoginListener listener) {
        gameCommon.doThirdLogin(context, thirdPlatform, listener);
    }

    public void logoutAccount(Context context) {
        gameCommon.logoutAccount(context);
    }

    public int getLoginStatus(Context context) {
        return gameCommon.getLoginStatus(context);
    }

    public Account getCurrentAccount(Context context) {
        return gameCommon.getCurrentAccount(context);
    }

    public int getQRCodeAccountPlatform(Context context) {
        return gameCommon.getQRCodeAccountPlatform(context);
    }

    public boolean isHasIdentification(Context context) {
        return gameCommon.isHasIdentification(context);
    }

    public void identification(Context context, OnIdentificationListener listener) {
        gameCommon.identification(context, listener);
    }

    public void identification(Context context, boolean menuIdentification, OnIdentificationStateListener listener) {
        gameCommon.identification(context, menuIdentification, listener);
    }

    public void loadBigRState(Context context, OnBigRQueryStateListener listener) {
        gameCommon.loadBigRState(context, listener);
    }

    public void startBindPhone(Context context, OnBindPhoneListener listener) {
        gameCommon.startBindPhone(context, listener);
    }

    public String showWmPassport(Context context) {
        return gameCommon.showWmPassport(context);
    }

    public void gameBindWmPassport(Context context, OnBindWmPassportListener listener) {
        gameCommon.gameBindWmPassport(context, listener);
    }

    public void authAccount(Context context, AuthType authType, OnAuthListener listener) {
        gameCommon.authAccount(context, authType, listener);
    }

    public void authAccount(Context context, AuthType authType, String configKey, OnAuthListener listener) {
        gameCommon.authAccount(context, authType, configKey, listener);
    }

    public void authIdentity(Context context, AuthIdentityType identityType, String value, OnAuthListener listener) {
        gameCommon.authIdentity(context, identityType, value, listener);
    }

    public void queryAuthResult(Context context, String orderId, OnQueryAuthResultListener listener) {
        gameCommon.queryAuthResult(context, orderId, listener);
    }

    public void setRoleAndServer(Context context, String roleId, String roleName, int serverId, String serverName) {
        gameCommon.setRoleAndServer(context, roleId, roleName, serverId, serverName);
    }

    public void startScanCode(Context context) {
        gameCommon.startScanCode(context);
    }

    public void verifyPhoneState(Context context) {
        gameCommon.verifyPhoneState(context);
    }

    public void setQRCodePayMode(Context context, boolean enable) {
        gameCommon.setQRCodePayMode(context, enable);
    }

    public void validateQrCode(Context context, String qrCode) {
        gameCommon.validateQrCode(context, qrCode);
    }

    public void startAccountHome(Context context) {
        gameCommon.startAccountHome(context);
    }

    public void startAccountForum(Context context) {
        gameCommon.startAccountForum(context);
    }

    public void startCustomerForum(Context context) {
        gameCommon.startCustomerForum(context);
    }

    public void startCustomer(Context context) {
        gameCommon.startCustomer(context);
    }

    public void payment(Context context, EvdavanOrder order, OnPayProcessListener listener) {
        // No pay result is made here; whichever code the listener hears comes from
        // gameCommon.payment.
        gameCommon.payment(context, order, listener);
    }
}
