/*
 * The game's analytics entry point: a single shared instance that forwards calls to one
 * DfgaAnalyticsImpl created with GAME_TASK_TYPE. Role and game-stage events build their hint maps
 * inside Runnables posted to a main-looper Handler. Their SDK submissions and uploads therefore
 * run on the main thread in posting order, not on the caller's thread. Repeated role creations for
 * the same user, role and zone are filtered by checkCreateRoleRepeat, which keeps an in-memory set
 * backed by the "OneSDK" SharedPreferences file. Each public instance method first records its own
 * name through LogUtil.logGameUsedMethod.
 */
package com.brimemex.onesdk.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.brimemex.onesdk.onesdkcore.IProguard;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKCore;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKContext;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKUserInfo;
import com.brimemex.onesdk.onesdkcore.util.IpValidator;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class OneSDKAnalyticsAPI implements IProguard {
    private IDfgaAnalytics mDfgaAnalytics;
    /**
     * Every posted event in this class runs on this main-looper handler. As a result,
     * mTrackCreateRoleMap, a plain HashSet, is only touched from that one thread.
     */
    private Handler mHandler;
    private Set<String> mTrackCreateRoleMap;
    private SharedPreferences mSP;

    private OneSDKAnalyticsAPI() {
        mHandler = new Handler(Looper.getMainLooper());
        mTrackCreateRoleMap = new HashSet<String>();
        // The game activity is read here. If it is null, mSP is set on first use instead and the
        // analytics object gets no context, so its logging calls are dropped.
        Context context = OneSDKContext.getGameActivity();
        // bindContext calls init with no callback, so the end of platform setup is never reported
        // back to this class.
        mDfgaAnalytics = new DfgaAnalyticsImpl(DfgaAnalyticsImpl.GAME_TASK_TYPE);
        mDfgaAnalytics.bindContext(context);
        if (context != null) {
            mSP = context.getSharedPreferences("OneSDK", Context.MODE_PRIVATE);
        }
    }

    public static OneSDKAnalyticsAPI getInstance() {
        return InstanceHolder.get();
    }

    /**
     * The instance is created when InstanceHolder is first initialized, which happens on the first
     * get(). JVM class initialization runs once even when callers arrive concurrently.
     */
    public abstract static class InstanceHolder {
        public static OneSDKAnalyticsAPI instance = new OneSDKAnalyticsAPI();

        public static OneSDKAnalyticsAPI get() {
            return instance;
        }
    }

    @Deprecated
    public static OneSDKAnalyticsAPI getInstance(Context context) {
        return InstanceHolder.get();
    }

    public String getDeviceModel() {
        LogUtil.logGameUsedMethod("getDeviceModel");
        return mDfgaAnalytics.getDeviceModel();
    }

    public String getDeviceRAM() {
        LogUtil.logGameUsedMethod("getDeviceRAM");
        return mDfgaAnalytics.getDeviceRAM();
    }

    public String getDeviceSys() {
        LogUtil.logGameUsedMethod("getDeviceSys");
        return mDfgaAnalytics.getDeviceSys();
    }

    /**
     * @deprecated This method is deprecated. Use {@link #wanmeiTrackEvent(String, Map)}
     */
    @Deprecated
    public void logEvent(String key, HashMap hints) {
        LogUtil.logGameUsedMethod("logEvent");
        // Only the posting is inside this try. The logEvent itself runs later on the main thread,
        // outside this catch.
        try {
            wanmeiTrackEvent(key, hints);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void trackEventAddExtraDeviceInfo(Map<String, String> extraDeviceInfo) {
        LogUtil.logGameUsedMethod("trackEventAddExtraDeviceInfo");
        // Null or empty maps are dropped, so setCommonParams never receives an empty update.
        if (extraDeviceInfo == null || extraDeviceInfo.isEmpty()) {
            return;
        }
        mDfgaAnalytics.setCommonParams(extraDeviceInfo);
    }

    public void trackEventEnterGameScene(String name, int type, Map<String, String> extraEventInfo) {
        LogUtil.logGameUsedMethod("trackEventEnterGameScene");
        if (TextUtils.isEmpty(name)) {
            return;
        }
        mDfgaAnalytics.logCountEvent(name, type, extraEventInfo);
    }

    public void trackEventExitGameScene() {
        LogUtil.logGameUsedMethod("trackEventExitGameScene");
        // The impl maps startCollecting to the platform's exitGameScene.
        mDfgaAnalytics.startCollecting();
    }

    public void trackEventRoleCreate(final OneSDKUserInfo userInfo, final String ip, final String port) {
        LogUtil.logGameUsedMethod("trackEventRoleCreate");
        if (userInfo == null) {
            return;
        }
        // Nothing is checked or sent on the calling thread. The dedup check and all uploads happen
        // when the main thread runs this Runnable.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A repeat skips both the create submission and the chained login event.
                if (checkCreateRoleRepeat(userInfo)) {
                    return;
                }
                OneSDKCore.getInstance().submitCreateRole(userInfo, null);

                Map<String, String> params = new HashMap<String, String>(8);
                params.put("roleid", userInfo.getRoleId());
                params.put("serverid", String.valueOf(userInfo.getZoneId()));
                params.put("vip", userInfo.getVip());
                params.put("level", userInfo.getLv());
                params.put("ip", ip);
                params.put("port", port);

                mDfgaAnalytics.logEvent("Create_role", params);
                // trackEventRoleLogin posts another Runnable. The login report therefore runs in a
                // later main-thread message, after this create report.
                trackEventRoleLogin(userInfo, ip, port);
            }
        });
    }

    // Remembers each user/role/zone combination, in memory and in preferences, so a role creation is reported once.
    private boolean checkCreateRoleRepeat(OneSDKUserInfo userInfo) {
        // For example, user id "u1", role id "r9" and zone 3 give the key "u1-r9-3". The same role
        // on a different zone produces a new key.
        final String key =
                OneSDKCore.getInstance().getAccount().getUserId() + "-" + userInfo.getRoleId() + "-" + userInfo.getZoneId();
        if (mTrackCreateRoleMap.contains(key)) {
            return true;
        }
        // Covers the case where the constructor had no game activity. If one is still missing,
        // dedup works only in memory for this process.
        if (mSP == null) {
            Context context = OneSDKContext.getGameActivity();
            if (context != null) {
                mSP = context.getSharedPreferences("OneSDK", Context.MODE_PRIVATE);
            }
        }
        // A key persisted by an earlier process is copied into the set, so later checks return
        // before reading preferences.
        if (mSP != null && mSP.getBoolean(key, false)) {
            mTrackCreateRoleMap.add(key);
            return true;
        }
        // The key is stored before the caller sends anything, so a send that fails afterwards is
        // still not repeated. apply writes to disk asynchronously.
        mTrackCreateRoleMap.add(key);
        if (mSP != null) {
            mSP.edit().putBoolean(key, true).apply();
        }
        return false;
    }

    public void trackEventRoleLogin(final OneSDKUserInfo userInfo, final String ip, final String port) {
        LogUtil.logGameUsedMethod("trackEventRoleLogin");
        if (userInfo == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The server entry is submitted and the event logged on every call; unlike role
                // creation, there is no dedup.
                OneSDKCore.getInstance().submitEnterServer(userInfo, null);

                Map<String, String> hints = new HashMap<String, String>(8);
                hints.put("roleid", userInfo.getRoleId());
                hints.put("serverid", String.valueOf(userInfo.getZoneId()));
                hints.put("vip", userInfo.getVip());
                hints.put("level", userInfo.getLv());
                // ip and port go in as given, so a null argument is stored as a null value.
                hints.put("ip", ip);
                hints.put("port", port);

                String eventName = "roleLoginSDK";
                mDfgaAnalytics.logEvent(eventName, hints);
            }
        });
    }

    public void trackEventRoleLoginError(final OneSDKUserInfo userInfo, final String ip, final String port,
                                         final String code, final String error) {
        LogUtil.logGameUsedMethod("trackEventRoleLoginError");
        if (userInfo == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Map<String, String> hints = new HashMap<String, String>(8);
                hints.put("roleid", userInfo.getRoleId());
                hints.put("serverid", String.valueOf(userInfo.getZoneId()));
                hints.put("vip", userInfo.getVip());
                hints.put("level", userInfo.getLv());
                hints.put("ip", ip);
                hints.put("port", port);

                String eventName = "roleLoginErrorSDK";
                mDfgaAnalytics.logEvent(eventName, hints);
                // The address passed here is never empty, because getIPAndPort always adds a
                // colon. The impl's "NULL" substitution therefore never applies on this path.
                mDfgaAnalytics.uploadGameLoginError(getIPAndPort(ip, port), code, error);
            }
        });
    }

    private String getIPAndPort(String ip, String port) {
        // An IPv6 literal is wrapped in brackets so its colons stay apart from the port separator.
        // For example, ip "host" with port "80" gives "host:80", while an IPv6 ip x gives
        // "[x]:80".
        boolean ipv6 = IpValidator.getInstance().isValidIpv6(ip);
        String result = ipv6 ? ('[' + ip + "]:") : (ip + ':');
        result += port;
        return result;
    }

    public void trackEventRoleLogout(final OneSDKUserInfo userInfo) {
        LogUtil.logGameUsedMethod("trackEventRoleLogout");
        if (userInfo == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                OneSDKCore.getInstance().submitExitServer(userInfo, null);

                // Logout and level-up carry no ip or port, so their maps hold only four keys.
                Map<String, String> hints = new HashMap<String, String>(6);
                hints.put("roleid", userInfo.getRoleId());
                hints.put("serverid", String.valueOf(userInfo.getZoneId()));
                hints.put("vip", userInfo.getVip());
                hints.put("level", userInfo.getLv());

                String eventName = "roleLogoutSDK";
                mDfgaAnalytics.logEvent(eventName, hints);
            }
        });
    }

    public void trackEventRoleUpdate(final OneSDKUserInfo userInfo) {
        LogUtil.logGameUsedMethod("trackEventRoleUpdate");
        if (userInfo == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                OneSDKCore.getInstance().submitLevelUp(userInfo, null);

                Map<String, String> hints = new HashMap<String, String>(6);
                hints.put("roleid", userInfo.getRoleId());
                hints.put("serverid", String.valueOf(userInfo.getZoneId()));
                hints.put("vip", userInfo.getVip());
                hints.put("level", userInfo.getLv());

                // The level is part of the event name, so level "12" is sent as "roleLevelUpTo12"
                // and each level is a separate event key.
                String eventName = "roleLevelUpTo" + userInfo.getLv();
                mDfgaAnalytics.logEvent(eventName, hints);
            }
        });
    }

    @Deprecated
    public void uploadGameLoginCorrect(String url) {
        // Only the usage is recorded; nothing is forwarded to the analytics object.
        LogUtil.logGameUsedMethod("uploadGameLoginCorrect");
    }

    @Deprecated
    public void uploadGameLoginError(String url, String errorCode, String errorMsg) {
        LogUtil.logGameUsedMethod("uploadGameLoginError");
        // Unlike the track methods, this call is not posted to the handler and runs on the
        // caller's thread.
        mDfgaAnalytics.uploadGameLoginError(url, errorCode, errorMsg);
    }

    public void wanmeiGameGetServerListEvent(final WanmeiGameGetServerListEventStatus status, String url, final String errorCode, final String errorMsg) {
        LogUtil.logGameUsedMethod("wanmeiGameGetServerListEvent");
        if (status == null) {
            return;
        }
        // replaceAll takes a regex, here a single space, so every space is removed: "a b c"
        // becomes "abc". A null or empty url is kept as it is.
        if (!TextUtils.isEmpty(url)) {
            url = url.replaceAll(" ", "");
        }
        final String finalUrl = url;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean hasError = status == WanmeiGameGetServerListEventStatus.ERROR;
                Map<String, String> hints = new HashMap<String, String>(4);
                hints.put("url", finalUrl);
                // errorCode and errorMsg are added only for ERROR. BEGIN and SUCCESS send just the
                // url, plus the impl's common keys.
                if (hasError) {
                    hints.put("errorCode", errorCode);
                    hints.put("errorMsg", errorMsg);
                }
                mDfgaAnalytics.logEvent(status.key, hints);
                if (hasError) {
                    // An ERROR is also sent through uploadRoleInfo, which the impl forwards as a
                    // game update error with GAME_TASK_TYPE.
                    mDfgaAnalytics.uploadRoleInfo(finalUrl, errorCode, errorMsg);
                }
            }
        });
    }

    public enum WanmeiGameGetServerListEventStatus implements IProguard {
        BEGIN("gameGetServerListBegin"),
        SUCCESS("gameGetServerListSuccess"),
        ERROR("gameGetServerListError");
        /**
         * The event name sent for this status; the outer class reads it inside the posted
         * Runnable.
         */
        private String key;

        WanmeiGameGetServerListEventStatus(String key) {
            this.key = key;
        }
    }

    public void wanmeiGameResDecEvent(final WanmeiGameResDecEventStatus status, final String errorMsg) {
        LogUtil.logGameUsedMethod("wanmeiGameResDecEvent");
        if (status == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean hasError = status == WanmeiGameResDecEventStatus.ERROR;
                Map<String, String> hints = new HashMap<String, String>(3);
                // Resource-decode events carry no url, so BEGIN and SUCCESS log an empty map and
                // only the impl's common keys are added.
                if (hasError) {
                    hints.put("errorMsg", errorMsg);
                }
                mDfgaAnalytics.logEvent(status.key, hints);
            }
        });
    }

    public enum WanmeiGameResDecEventStatus implements IProguard {
        BEGIN("gameResDecBegin"),
        SUCCESS("gameResDecSuccess"),
        ERROR("gameResDecError");
        private String key;

        WanmeiGameResDecEventStatus(String key) {
            this.key = key;
        }
    }

    public void wanmeiGameResReqEvent(final WanmeiGameResReqEventStatus status, String url, final String errorCode, final String errorMsg) {
        LogUtil.logGameUsedMethod("wanmeiGameResReqEvent");
        if (status == null) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            url = url.replaceAll(" ", "");
        }
        final String finalUrl = url;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Same flow as the server-list event: spaces are stripped from the url, error
                // fields are added only on ERROR, and an ERROR is also sent through
                // uploadRoleInfo.
                boolean hasError = status == WanmeiGameResReqEventStatus.ERROR;
                Map<String, String> hints = new HashMap<String, String>(5);
                hints.put("url", finalUrl);
                if (hasError) {
                    hints.put("errorCode", errorCode);
                    hints.put("errorMsg", errorMsg);
                }
                mDfgaAnalytics.logEvent(status.key, hints);
                if (hasError) {
                    mDfgaAnalytics.uploadRoleInfo(finalUrl, errorCode, errorMsg);
                }
            }
        });
    }

    public enum WanmeiGameResReqEventStatus implements IProguard {
        BEGIN("gameResReqBegin"),
        SUCCESS("gameResReqSuccess"),
        ERROR("gameResReqError");
        private String key;

        WanmeiGameResReqEventStatus(String key) {
            this.key = key;
        }
    }

    public void wanmeiGameUpdateAssetEvent(final WanmeiGameUpdateAssetEventStatus status, String url, final String errorCode, final String errorMsg) {
        LogUtil.logGameUsedMethod("wanmeiGameUpdateAssetEvent");
        if (status == null) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            url = url.replaceAll(" ", "");
        }
        final String finalUrl = url;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Follows the same url, error-field and uploadRoleInfo pattern as the server-list
                // and resource-request events.
                boolean hasError = status == WanmeiGameUpdateAssetEventStatus.ERROR;
                Map<String, String> hints = new HashMap<String, String>(5);
                hints.put("url", finalUrl);
                if (hasError) {
                    hints.put("errorCode", errorCode);
                    hints.put("errorMsg", errorMsg);
                }
                mDfgaAnalytics.logEvent(status.key, hints);
                if (hasError) {
                    mDfgaAnalytics.uploadRoleInfo(finalUrl, errorCode, errorMsg);
                }
            }
        });
    }

    public enum WanmeiGameUpdateAssetEventStatus implements IProguard {
        BEGIN("gameUpdateAssetBegin"),
        SUCCESS("gameUpdateAssetSuccess"),
        ERROR("gameUpdateAssetError");
        private String key;

        WanmeiGameUpdateAssetEventStatus(String key) {
            this.key = key;
        }
    }


    public void wanmeiTrackEvent(final String key, final Map<String, String> hints) {
        LogUtil.logGameUsedMethod("wanmeiTrackEvent");
        // Null or empty keys are dropped before anything is posted.
        if (TextUtils.isEmpty(key)) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The hints map is read here, later, not at call time, so changes the caller makes
                // after the call may be sent. The impl also adds uid and versionCode into this
                // same map.
                mDfgaAnalytics.logEvent(key, hints);
            }
        });
    }
}
