package com.evdavan.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdavan.pay.bean.EvdavanOrder;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.UserAuthInfo;
import com.evdavan.sdk.bean.UserAuthResult;
import com.evdavan.sdk.common.ThirdPlatform;
import com.evdavan.sdk.floatwindow.AbstractFloatView;
import com.evdavan.sdk.lite.params.AuthType;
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

    private static final String PREFERENCES = "evdavan_preference_app_info";

    private static volatile EvdavanPlatform instance;

    private Context appContext;

    private EvdavanPlatform() {
    }

    public static EvdavanPlatform getInstance() {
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
        if (context == null || receiver == null || actions == null) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public static void unRegisterReceiver(Context context, BroadcastReceiver receiver) {
        if (context == null || receiver == null) {
            return;
        }
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public void initAppInfo(Activity activity, int appId, String appKey, OnInitListener listener) {
        appContext = activity.getApplicationContext();
        SharedPreferences.Editor editor = activity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putInt("evdavan_preference_app_id", appId);
        editor.putString("evdavan_preference_app_key", appKey);
        editor.commit();
        if (listener != null) {
            listener.initFinished(0);
        }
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
        if (appContext == null) {
            return null;
        }
        return appContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString("evdavan_preference_weixin_app_id", null);
    }

    public void setOpenWifiPowerLock(Context context, boolean open) {
    }

    /** Debug mode writes the SDK's debug and info log lines. */
    public void setDebugMode(Context context, boolean debug) {
        LogUtil2.setEnabled(debug);
    }

    public void setCloudGameMode(boolean flag) {
    }

    public void setDirection(AbstractFloatView.Direction direction) {
    }

    public void setDirectionY(float directionY) {
    }

    public void setCanAdsorbMove(boolean canAdsorbMove) {
    }

    public void setUseSmallFloatView(boolean useSmallFloatView) {
    }

    public void setFloatViewMenuHorizontal(Context context, boolean horizontal) {
    }

    public void setFullScreen(Context context, boolean fullScreen) {
    }

    public void setHideFloatView(Context context, String activityMark, boolean hide) {
    }

    public void onCreate(String activityMark) {
    }

    public void onAttachedToWindow(Activity activity, String activityMark) {
    }

    public void onResume(Activity activity, String activityMark) {
    }

    public void onPause(Activity activity, String activityMark) {
    }

    public void onRestart(Activity activity, String activityMark) {
    }

    public void onDestroy(String activityMark) {
    }

    public void loginForGame(Context context, OnLoginListener listener) {
    }

    public void doEvdavanLogin(Context context, OnLoginListener listener) {
    }

    public void doThirdLogin(Context context, ThirdPlatform thirdPlatform, OnLoginListener listener) {
    }

    public void logoutAccount(Context context) {
    }

    public int getLoginStatus(Context context) {
        return 0;
    }

    public Account getCurrentAccount(Context context) {
        return null;
    }

    public int getQRCodeAccountPlatform(Context context) {
        return 0;
    }

    public boolean isHasIdentification(Context context) {
        return false;
    }

    public void identification(Context context, OnIdentificationListener listener) {
    }

    public void identification(Context context, boolean menuIdentification, OnIdentificationStateListener listener) {
    }

    public void loadBigRState(Context context, OnBigRQueryStateListener listener) {
    }

    public void startBindPhone(Context context, OnBindPhoneListener listener) {
    }

    public String showWmPassport(Context context) {
        return null;
    }

    public void gameBindWmPassport(Context context, OnBindWmPassportListener listener) {
    }

    public void setRoleAndServer(Context context, String roleId, String roleName, int serverId, String serverName) {
    }

    public void startScanCode(Context context) {
    }

    public void startAccountHome(Context context) {
    }

    public void startAccountForum(Context context) {
    }

    public void startCustomerForum(Context context) {
    }

    public void startCustomer(Context context) {
    }

    public void payment(Context context, EvdavanOrder order, OnPayProcessListener listener) {
    }
}
