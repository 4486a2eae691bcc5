/*
 * Singleton facade that stores the app id, key and channel given to init, passes them to the
 * user-term, redeem, role-info, QR-scan and AceManager subsystems, and then forwards each feature
 * call to one of them, relaying results to the caller's listener after a null check. Several
 * methods first check the init flag, and most check login through OneUtil, before posting the work
 * to a main-looper Handler, so listener callbacks arrive after the method returns. Game user info
 * stored by setGameUserInfo is shared state: verifyRedeemCode refuses to run without it, while the
 * cdkey calls fall back to server id 0 when it is null. Callers are expected to call init first,
 * log in, and set game user info before redeeming codes.
 */
package com.brimemex.onefunction.open.sub;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brimemex.fatigue.cdkey.CdkeyFacade;
import com.brimemex.fatigue.cdkey.net.bean.UserActiveQualification;
import com.brimemex.fatigue.cdkey.open.IExchangeActCodeCallback;
import com.brimemex.fatigue.cdkey.open.IOpenCdkeyCetifyCallback;
import com.brimemex.fatigue.cdkey.open.IPreQueryActCodeCallback;
import com.brimemex.fatigue.cdkey.open.IQueryActCodeCallback;
import com.brimemex.fatigue.extension.UserIpQuery;
import com.brimemex.fatigue.extension.net.bean.UserIpInfo;
import com.brimemex.fatigue.extension.open.IGetUserIpCallback;
import com.brimemex.fatigue.guard.AceManager;
import com.brimemex.fatigue.qrcode.QRCodeScanner;
import com.brimemex.fatigue.qrcode.open.IScanLoginCallback;
import com.brimemex.fatigue.qrcode.open.IScanResultCallback;
import com.brimemex.fatigue.redeem.RedeemApi;
import com.brimemex.fatigue.redeem.RedeemRoleInfoManager;
import com.brimemex.fatigue.redeem.net.bean.UserRoleInfoResult;
import com.brimemex.fatigue.redeem.open.IGetUserRoleInfoCallback;
import com.brimemex.fatigue.redeem.open.IVerifyRedeemCallback;
import com.brimemex.fatigue.util.ContextChecker;
import com.brimemex.fatigue.util.OneUtil;
import com.brimemex.fatigue.util.FatigueLogger;
import com.brimemex.onefunction.open.bean.GameUserInfo;
import com.brimemex.onefunction.open.bean.UserTermConfig;
import com.brimemex.onefunction.open.callback.IExtensionCallback;
import com.brimemex.onefunction.open.callback.ISDKLogout;
import com.brimemex.userterm.UserTermApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Credential fields and mGameUserInfo are plain instance fields written by init and
 * setGameUserInfo and read later inside posted runnables, so most tasks see whatever values are
 * present when they run, not when they were posted.
 */
public class ExtensionAPI {
    /**
     * Returns the holder's instance; the JVM initializes InstanceHolder once, on its first use, so
     * the constructor runs a single time.
     */
    public static ExtensionAPI getInstance() {
        return InstanceHolder.instance;
    }

    // Holder class for the lazily created singleton
    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialized, which is normally the first
         * getInstance call.
         */
        public static final ExtensionAPI instance = new ExtensionAPI();
    }

    /**
     * mMainHandler is still null when the constructor runs, so the check always creates the
     * Handler; binding it to the main Looper makes every posted task run on the UI thread whatever
     * thread the caller is on.
     */
    private ExtensionAPI() {
        if (mMainHandler == null) {
            mMainHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Posting through this handler defers work even when the caller is already on the main thread,
     * so callers must not expect a listener to have been called by the time a method returns.
     */
    private Handler mMainHandler;
    /**
     * Set to true by init and never reset; when it is false, the guarded methods only log an error
     * and return without calling their listener.
     */
    private boolean mInit;

    private String mAppKey;
    private int mAppId;
    private int mChannelId;
    /**
     * Null until setGameUserInfo is called with a value; passing null later clears it again.
     */
    private GameUserInfo mGameUserInfo;

    /**
     * mInit is set before any subsystem is touched, so an exception thrown by UserTermApi,
     * RedeemApi, RedeemRoleInfoManager or QRCodeScanner leaves the flag true and propagates to the
     * caller. Only the AceManager step is wrapped.
     */
    public void init(Context context, int appId, String appKey, int channelId) {
        mInit = true;
        this.mAppId = appId;
        this.mAppKey = appKey;
        this.mChannelId = channelId;
        UserTermApi.INSTANCE.init(context, appId, appKey, channelId);
        RedeemApi.getInstance().init(this.mAppId, this.mAppKey, this.mChannelId);
        RedeemRoleInfoManager.getInstance().setAppCredentials(this.mAppId, this.mAppKey);
        QRCodeScanner.getInstance().init(this.mAppId, this.mAppKey);
        // A failure in AceManager init, including reading the app version code from the context,
        // is only printed, so the other subsystems stay initialized and init completes normally.
        try {
            AceManager.getInstance().init(context, appId, appKey, ContextChecker.getAppVersionCode(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Kept for callers of the old API; it only writes a debug log and changes no collection
     * setting.
     */
    @Deprecated
    public void enableDataCollect(Context context) {
        FatigueLogger.debug("FatiguePlatform", "ExtensionAPI enableDataCollect");
    }

    /**
     * Like enableDataCollect, it only logs, here at error level, and changes nothing.
     */
    @Deprecated
    public void disableDataCollect(Context context) {
        FatigueLogger.error("FatiguePlatform", "ExtensionAPI disableDataCollect");
    }

    /**
     * Delegates to UserTermApi with no init check; the agreement state lives in that object, not
     * here.
     */
    @Deprecated
    public void agreeUserTerm() {
        UserTermApi.INSTANCE.agreeUserTerm();
    }

    /**
     * Passed straight to UserTermApi without checking init or login.
     */
    public void openComplianceOnWebView(Activity activity) {
        UserTermApi.INSTANCE.openComplianceOnWebView(activity);
    }

    public void openUserTerm(Activity activity, UserTermConfig userTermConfig) {
        UserTermApi.INSTANCE.openUserTerm(activity, userTermConfig);
    }

    /**
     * Forwards app resume to AceManager; any exception is printed and swallowed so lifecycle
     * callbacks never throw. onStop mirrors this with onAppPause.
     */
    public void onStart() {
        try {
            AceManager.getInstance().onAppResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void onStop() {
        try {
            AceManager.getInstance().onAppPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only logs the received data; nothing is parsed or stored.
     */
    public void onesdkCounterAct(String resCounterInfo) {
        FatigueLogger.debug("ExtensionAPI onesdkCounterAct data=" + resCounterInfo);
    }

    /**
     * The callback is neither stored nor invoked; the method only logs.
     */
    public void setCounterActLogoutCallback(ISDKLogout logoutCallback) {
        FatigueLogger.debug("ExtensionAPI setCounterActLogoutCallback");
    }

    /**
     * Requires init but not login. Before init it returns without calling the listener; otherwise
     * the query runs on the main thread with the stored credentials, and both outcomes are relayed
     * unchanged.
     */
    public void getIpInfo(final Context context, final String ip, final IExtensionCallback.IGetUserIpCallback listener) {
        FatigueLogger.debug("ExtensionAPI getIpInfo ip=" + ip);
        if (!mInit) {
            FatigueLogger.error("SDK not init!");
            return;
        }

        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                UserIpQuery.getInstance().getIpInfo(context, mAppId,
                        mAppKey, ip, new IGetUserIpCallback() {
                            @Override
                            public void onQuerySuccess(UserIpInfo userIpInfo) {
                                if (listener != null) {
                                    listener.onQuerySuccess(userIpInfo);
                                }
                            }

                            @Override
                            public void onQueryFail(int code, String info) {
                                if (listener != null) {
                                    listener.onQueryFail(code, info);
                                }
                            }
                        });
            }
        });
    }

    /**
     * The flag is handed to CdkeyFacade.setLogEnabled; calls made before init are ignored apart
     * from an error log.
     */
    public void setShowActivationResultToast(boolean show) {
        FatigueLogger.debug("ExtensionAPI setShowActivationResultToast");
        if (!mInit) {
            FatigueLogger.error("SDK not init!");
            return;
        }
        CdkeyFacade.INSTANCE.setLogEnabled(show);
    }

    /**
     * Has neither an init nor a login check. Resolving the scan result is posted to the main
     * thread, and the result and link are logged before being relayed.
     */
    public void getQRCodeScanResult(final Activity activity, final IExtensionCallback.IScanResultCallback listener) {
        FatigueLogger.debug("ExtensionAPI getQRCodeScanResult");
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                QRCodeScanner.getInstance().resolveScanResult(activity, new IScanResultCallback() {

                    @Override
                    public void onScanResult(String scanResult, String codeLink) {
                        FatigueLogger.debug("FatiguePlatform", "ExtensionAPI getQRCodeScanResult codeType=" + scanResult + " codeLink=" + codeLink);
                        if (listener != null) {
                            listener.onScanResult(scanResult, codeLink);
                        }
                    }
                });

            }
        });
    }

    /**
     * Not-logged-in is reported synchronously: the listener gets false on the caller's thread
     * before the method returns. Only a logged-in caller reaches the posted launchScan, whose
     * success flag is relayed.
     */
    public void launchPCScanLogin(final Activity activity, final IExtensionCallback.IScanLoginCallback listener) {
        FatigueLogger.debug("ExtensionAPI launchPCScanLogin");
        if (!OneUtil.oneHasLogin()) {
            FatigueLogger.error("FatiguePlatform", "launchPCScanLogin not login");
            if (listener != null) {
                FatigueLogger.error("FatiguePlatform", "launchPCScanLogin not login");
                listener.iScanLoginCallback(false);
            }
            return;
        }

        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                QRCodeScanner.getInstance().launchScan(activity, new IScanLoginCallback() {
                    @Override
                    public void iScanLoginCallback(boolean success) {
                        if (listener != null) {
                            listener.iScanLoginCallback(success);
                        }
                    }
                });
            }
        });
    }


    /**
     * Convenience overload that passes a null custom map to the full version.
     */
    public void verifyRedeemCode(final Context context, String redeemCode,
                                 final IExtensionCallback.IVerifyRedeemCallback listener) {
        verifyRedeemCode(context, redeemCode, null, listener);
    }

    /**
     * Checks are ordered: missing game user info returns with only a log and the listener is never
     * called, while a missing login calls the listener immediately with false and a fixed message.
     * There is no init check here.
     */
    public void verifyRedeemCode(final Context context, String redeemCode, HashMap<String, String> customMap,
                                 final IExtensionCallback.IVerifyRedeemCallback listener) {
        FatigueLogger.debug("ExtensionAPI verifyRedeemCode");
        if (mGameUserInfo == null) {
            FatigueLogger.error("FatiguePlatform", "Please invoke OneFunctionSDK.setGameUserInfo before verifyRedeemCode!!!");
            return;
        }

        if (!OneUtil.oneHasLogin()) {
            FatigueLogger.error("FatiguePlatform", "verifyRedeemCode not login");
            if (listener != null) {
                FatigueLogger.error("FatiguePlatform", "verifyRedeemCode not login");
                listener.verifyRedeem(false, "未登录");
            }
            return;
        }

        // The posted task uses the game user info captured when it is posted.
        final GameUserInfo gameUserInfo = mGameUserInfo;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // All player fields come from the snapshot taken before posting, together with the
                // caller's code and custom map, which may be null when the short overload was
                // used.
                RedeemApi.getInstance().verifyRedeemCode(context, gameUserInfo.uid, gameUserInfo.token, gameUserInfo.roleId, gameUserInfo.lv, gameUserInfo.vip, gameUserInfo.serverId, redeemCode, customMap,
                        new IVerifyRedeemCallback() {
                            @Override
                            public void verifyRedeem(boolean success, String info) {
                                if (listener != null) {
                                    listener.verifyRedeem(success, info);
                                }
                            }
                        });
            }
        });
    }

    /**
     * Uses -1 as the server id; the value is passed through unchanged to RedeemRoleInfoManager,
     * which decides how it is handled.
     */
    public void getUserRoleInfoList(final Context context, IExtensionCallback.IGetUserRoleInfoCallback listener) {
        getUserRoleInfoList(context, -1, listener);
    }

    /**
     * Unlike the other network calls this is not posted: fetchUserRoleInfo is called on the
     * caller's thread. User id and token come from the login state in OneUtil rather than from
     * mGameUserInfo.
     */
    public void getUserRoleInfoList(final Context context, int serverId, final IExtensionCallback.IGetUserRoleInfoCallback listener) {
        FatigueLogger.debug("ExtensionAPI getUserRoleInfoList");
        if (!OneUtil.oneHasLogin()) {
            FatigueLogger.error("FatiguePlatform", "getUserRoleInfoList not login");
            if (listener != null) {
                FatigueLogger.error("FatiguePlatform", "getUserRoleInfoList not login");
                // The failure path uses code -1001 and a new empty list, so listeners never
                // receive a null list from this branch.
                listener.onGetUserRoleInfo(-1001, "未登录", new ArrayList<>());
            }
            return;
        }
        final String userId = OneUtil.getUserId();
        final String token = OneUtil.getToken();
        FatigueLogger.debug("FatiguePlatform", "ExtensionAPI getUserRoleInfoList userId=" + userId);
        FatigueLogger.debug("FatiguePlatform", "ExtensionAPI getUserRoleInfoList serverId=" + serverId);
        RedeemRoleInfoManager.getInstance().fetchUserRoleInfo(context, userId, token, serverId,
                new IGetUserRoleInfoCallback() {
                    @Override
                    public void onGetUserRoleInfo(int code, String info, List<UserRoleInfoResult.UserRoleInfoBean> userRoleInfoList) {
                        if (listener != null) {
                            listener.onGetUserRoleInfo(code, info, userRoleInfoList);
                        }
                    }
                });
    }

    /**
     * The field is always replaced, even with null, but AceManager only receives uid, server id,
     * role id and token when the info is non-null; its exceptions are printed and ignored.
     */
    public void setGameUserInfo(GameUserInfo gameUserInfo) {
        this.mGameUserInfo = gameUserInfo;
        if (gameUserInfo != null) {
            try {
                AceManager.getInstance().setGameInfo(gameUserInfo.uid,
                        gameUserInfo.serverId, gameUserInfo.roleId, gameUserInfo.token);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks login but not init. Without login the listener gets cdkeyFail with -1001
     * synchronously; otherwise certification is opened on the main thread.
     */
    public void openCdkeyCertify(final Activity activity, final IExtensionCallback.IOpenCdkeyCetifyCallback listener) {
        FatigueLogger.debug("ExtensionAPI openCdkeyCertify mGameUserInfo is null? " + (mGameUserInfo == null));
        if (!OneUtil.oneHasLogin()) {
            FatigueLogger.error("FatiguePlatform", "openCdkeyCertify not login");
            if (listener != null) {
                FatigueLogger.error("FatiguePlatform", "openCdkeyCertify not login");
                listener.cdkeyFail(-1001, "激活过程已取消，未登录。");
            }
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // mGameUserInfo is read when the task runs, not when it was posted, so a later
                // setGameUserInfo call can change the server id used; null yields server id 0.
                CdkeyFacade.INSTANCE.openCdKeyCertify(activity, mAppId, mGameUserInfo == null?0:mGameUserInfo.serverId, mAppKey, new IOpenCdkeyCetifyCallback() {
                    @Override
                    public void cdkeyFail(int code, String info) {
                        if(listener!=null){
                            listener.cdkeyFail(code, info);
                        }
                    }

                    @Override
                    public void cdkeyPass(int code, String info) {
                        if(listener!=null){
                            listener.cdkeyPass(code, info);
                        }
                    }
                });
            }
        });
    }

    /**
     * Before init it returns silently; without login it reports -1001 through onQueryFail. The
     * success path relays the need-code flag, business code and prompt text unchanged after
     * logging them.
     */
    public void queryActCode(final Context context, final IExtensionCallback.IQueryActCodeCallback listener) {
        FatigueLogger.debug("ExtensionAPI queryActCode mGameUserInfo is null? " + (mGameUserInfo == null));
        if (!mInit) {
            FatigueLogger.error("SDK not init!");
            return;
        }
        if (!OneUtil.oneHasLogin()) {
            FatigueLogger.error("FatiguePlatform", "queryActCode not login");
            if (listener != null) {
                FatigueLogger.error("FatiguePlatform", "queryActCode not login");
                listener.onQueryFail(-1001, "激活过程已取消，未登录。");
            }
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Same server id rule as openCdkeyCertify: the current mGameUserInfo at run time,
                // or 0 if it is null.
                CdkeyFacade.INSTANCE.queryActCode(context, mAppId, mAppKey, mGameUserInfo == null?0:mGameUserInfo.serverId, new IQueryActCodeCallback() {
                    @Override
                    public void onQuerySuccess(boolean needReviewCode, int businessCode, String info) {
                        FatigueLogger.debug("FatiguePlatform", "ExtensionAPI onQuerySuccess needActCode=" + needReviewCode + ", actCodePrompt=" + info + ", code=" + businessCode);
                        if (listener != null) {
                            listener.onQuerySuccess(needReviewCode, businessCode, info);
                        }
                    }
                    @Override
                    public void onQueryFail(int businessCode, String info) {
                        FatigueLogger.debug("FatiguePlatform", "ExtensionAPI onQueryFail message=" + info + ", code=" + businessCode);
                        if (listener != null) {
                            listener.onQueryFail(businessCode, info);
                        }
                    }
                });
            }
        });
    }

    /**
     * Same guard order as queryActCode: init, then login with -1001 through onExchangeFail. The
     * entered code is logged and passed through unchanged to CdkeyFacade.
     */
    public void exchangeActCode(final Context context, final String actCode, final IExtensionCallback.IExchangeActCodeCallback listener) {
        FatigueLogger.debug("ExtensionAPI exchangeActCode mGameUserInfo is null? " + (mGameUserInfo == null));
        FatigueLogger.debug("ExtensionAPI exchangeActCode actCode=" + actCode);

        if (!mInit) {
            FatigueLogger.error("SDK not init!");
            return;
        }
        if (!OneUtil.oneHasLogin()) {
            FatigueLogger.error("FatiguePlatform", "exchangeActCode not login");
            if (listener != null) {
                FatigueLogger.error("FatiguePlatform", "exchangeActCode not login");
                listener.onExchangeFail(-1001, "激活过程已取消，未登录。");
            }
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Success carries no data; failures relay the business code and message after
                // logging them.
                CdkeyFacade.INSTANCE.exchangeActCode(context, mAppId, mAppKey, mGameUserInfo == null?0:mGameUserInfo.serverId, actCode, new IExchangeActCodeCallback() {
                    @Override
                    public void onExchangeSuccess() {
                        FatigueLogger.debug("FatiguePlatform", "ExtensionAPI onExchangeSuccess");
                        if (listener != null) {
                            listener.onExchangeSuccess();
                        }
                    }
                    @Override
                    public void onExchangeFail(int businessCode, String info) {
                        FatigueLogger.debug("FatiguePlatform", "ExtensionAPI onExchangeFail message=" + info + ", code=" + businessCode);
                        if (listener != null) {
                            listener.onExchangeFail(businessCode, info);
                        }
                    }
                });
            }
        });
    }

    /**
     * Makes the same CdkeyFacade.queryActCode call with the same arguments and listener type as
     * queryActCode; the only differences are the log text and the init error message.
     */
    public void activateDevice(final Context context, final IExtensionCallback.IQueryActCodeCallback listener) {
        FatigueLogger.debug("ExtensionAPI activateDevice mGameUserInfo is null? " + (mGameUserInfo == null));
        if (!mInit) {
            FatigueLogger.error("activateDevice SDK not init!");
            return;
        }

        if (!OneUtil.oneHasLogin()) {
            FatigueLogger.error("FatiguePlatform", "activateDevice not login");
            if (listener != null) {
                FatigueLogger.error("FatiguePlatform", "activateDevice not login");
                listener.onQueryFail(-1001, "激活过程已取消，未登录。");
            }
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                CdkeyFacade.INSTANCE.queryActCode(context, mAppId, mAppKey, mGameUserInfo == null?0:mGameUserInfo.serverId, new IQueryActCodeCallback() {
                    @Override
                    public void onQuerySuccess(boolean needReviewCode, int businessCode, String info) {
                        FatigueLogger.debug("FatiguePlatform", "ExtensionAPI activateDevice onQuerySuccess needActCode=" + needReviewCode + ", actCodePrompt=" + info + ", code=" + businessCode);
                        if (listener != null) {
                            listener.onQuerySuccess(needReviewCode, businessCode, info);
                        }
                    }
                    @Override
                    public void onQueryFail(int businessCode, String info) {
                        FatigueLogger.debug("FatiguePlatform", "ExtensionAPI activateDevice onQueryFail message=" + info + ", code=" + businessCode);
                        if (listener != null) {
                            listener.onQueryFail(businessCode, info);
                        }
                    }
                });
            }
        });
    }

    /**
     * Uses preQueryActCode instead of queryActCode, and success delivers a UserActiveQualification
     * object instead of flags. Guards and the -1001 not-logged-in path match the other cdkey
     * calls.
     */
    public void queryUserActiveQualification(final Context context, final IExtensionCallback.IQueryUserActiveQualificationCallback listener) {
        FatigueLogger.debug("ExtensionAPI queryUserActiveQualification mGameUserInfo is null? " + (mGameUserInfo == null));
        if (!mInit) {
            FatigueLogger.error("queryUserActiveQualification SDK not init!");
            return;
        }

        if (!OneUtil.oneHasLogin()) {
            FatigueLogger.error("FatiguePlatform", "queryUserActiveQualification not login");
            if (listener != null) {
                FatigueLogger.error("FatiguePlatform", "queryUserActiveQualification not login");
                listener.onQueryFail(-1001, "激活过程已取消，未登录。");
            }
            return;
        }

        mMainHandler.post(new Runnable() {
            @Override
            public void run() {

                // Server id again falls back to 0 when no game user info has been set by the time
                // the task runs.
                CdkeyFacade.INSTANCE.preQueryActCode(context, mAppId, mAppKey, mGameUserInfo == null?0:mGameUserInfo.serverId, new IPreQueryActCodeCallback() {

                    @Override
                    public void onQuerySuccess(UserActiveQualification info) {
                        FatigueLogger.debug("FatiguePlatform", "ExtensionAPI queryUserActiveQualification preQueryCdkey=" + info);
                        if (listener != null) {
                            listener.onQuerySuccess(info);
                        }
                    }
                    @Override
                    public void onQueryFail(int businessCode, String info) {
                        FatigueLogger.debug("FatiguePlatform", "ExtensionAPI queryUserActiveQualification message=" + info + ", code=" + businessCode);
                        if (listener != null) {
                            listener.onQueryFail(businessCode, info);
                        }
                    }
                });
            }
        });
    }
}
