/*
 * Wraps the DfgaPlatform singleton as the IDfgaAnalytics implementation and turns SDK-level calls
 * into platform calls that carry a task type. init, called directly or through bindContext, must
 * run first. It stores the application context in appContext and registers a config built from
 * OneSDKDevFacade values. Until then, most upload methods log at debug level and return early.
 * Event and scene calls use the taskId given to the constructor, net uploads always use
 * NET_TASK_TYPE, and game-error uploads always use GAME_TASK_TYPE.
 */
package com.brimemex.onesdk.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKCore;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKDevFacade;
import com.brimemex.onesdk.onesdkcore.util.CpsUtil;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;
import com.brimemex.onesdk.onesdkcore.util.PackageUtil;
import com.wellevia.dfga.sdk.AccessType;
import com.wellevia.dfga.sdk.DfgaConfig;
import com.wellevia.dfga.sdk.DfgaPlatform;
import com.wellevia.dfga.sdk.IDfgaCommonCallback;

import java.util.HashMap;
import java.util.Map;

public final class DfgaAnalyticsImpl implements IDfgaAnalytics {

    public static final int NET_TASK_TYPE = 2;
    public static final int GAME_TASK_TYPE = 3;
    public static final String TAG = "DfgaAnalytics";

    public static final String SDK_TAG = "Volley-OneSDK";
    public static final String SDK_VERSION = "1.0.0";

    /**
     * Set by init and null until then; the early-return checks in the upload methods test this
     * field.
     */
    public Context appContext;
    public int taskId;

    public DfgaAnalyticsImpl(int taskId) {
        this.taskId = taskId;
    }

    @Override
    public void startCollecting() {
        DfgaPlatform.getInstance().exitGameScene(appContext, taskId);
    }

    @Override
    public void bindContext(Context context) {
        // Same as init with no completion callback, so nothing is notified when platform setup
        // finishes.
        init(context, null);
    }

    @Override
    public void logCountEvent(String key, int type, Map<String, String> hints) {
        DfgaPlatform.getInstance().enterGameScene(appContext, taskId, key, type, hints);
    }

    @Override
    public void uploadNetError(String url, String errorCode, String errorMsg, Map<String, String> extra) {
        if (appContext == null) {
            LogUtil.d(TAG, "GameActivity is NULL");
            return;
        }
        // Sends NET_TASK_TYPE whatever taskId this instance holds, together with the fixed SDK tag
        // and version constants.
        DfgaPlatform.getInstance()
                .uploadNetError(appContext, NET_TASK_TYPE, url, errorCode, errorMsg, SDK_TAG, SDK_VERSION, extra);
    }

    @Override
    public String getDeviceModel() {
        // Reads one entry from the platform's device-info map and casts it to String. getDeviceRAM
        // and getDeviceSys do the same lookup with their own keys.
        return (String) DfgaPlatform.getInstance().getDeviceInfo(appContext).get("dmd");
    }

    @Override
    public String getDeviceRAM() {
        return (String) DfgaPlatform.getInstance().getDeviceInfo(appContext).get("mmr");
    }

    @Override
    public String getDeviceSys() {
        return (String) DfgaPlatform.getInstance().getDeviceInfo(appContext).get("dss");
    }

    @Override
    public void init(Context context, final InitCallback callback) {
        if (context == null) {
            LogUtil.d(TAG, "GameActivity is NULL");
            return;
        }
        // Keeping the application context means no activity passed in here is retained by this
        // instance.
        appContext = context.getApplicationContext();
        String taskVersion;
        // Only NET_TASK_TYPE gets the fixed task version. Any other taskId, for example
        // GAME_TASK_TYPE (3), reports the host app's version name.
        if (taskId == NET_TASK_TYPE) {
            taskVersion = "4.7.11";
        } else {
            taskVersion = PackageUtil.getVersionName(appContext);
        }
        // The app id fills both setAppId and setOneAppId. The channel id is sent as the channel
        // and again, through String.valueOf, as the platform string.
        DfgaConfig config = new DfgaConfig.Builder()
                .setDebugMode(LogUtil.isDebug())
                .setTaskId(taskId)
                .setAppId(OneSDKDevFacade.INSTANCE.getAppId())
                .setChannelId(OneSDKDevFacade.INSTANCE.getChannelId())
                .setTaskVersion(taskVersion)
                .setAccessType(AccessType.MAIN_LAND)
                .setOneAppId(OneSDKDevFacade.INSTANCE.getAppId())
                .setPlatform(String.valueOf(OneSDKDevFacade.INSTANCE.getChannelId()))
                .setMediaId(CpsUtil.getCpsId(appContext))
                .setOnGetUUID(new IDfgaCommonCallback() {
                    @Override
                    public void onCallback(Object result) {
                        // onInitComplete runs only when the platform delivers its UUID result
                        // through this callback, not when initAppInfo returns. The result object
                        // itself is ignored.
                        if (callback != null) {
                            callback.onInitComplete();
                        }
                    }
                })
                .build();
        DfgaPlatform.getInstance().initAppInfo(context.getApplicationContext(), config);
    }

    @Override
    public void uploadRoleInfo(String url, String errorCode, String errorMsg) {
        if (appContext == null) {
            LogUtil.d(TAG, "GameActivity is NULL");
            return;
        }
        DfgaPlatform.getInstance().gameUpdateError(appContext, GAME_TASK_TYPE, url, errorCode, errorMsg);
    }

    @Override
    public void uploadNetCorrect(String url, String errorCode, int attempts, Map<String, String> extras) {
        if (appContext == null) {
            LogUtil.d(TAG, "GameActivity is NULL");
            return;
        }
        DfgaPlatform.getInstance().uploadNetCorrect(appContext, NET_TASK_TYPE, url, errorCode, attempts, extras);
    }

    @Override
    public void setCommonParams(Map<String, String> params) {
        DfgaPlatform.getInstance().addExtraDeviceInfo(appContext, params);
    }

    @Override
    public void logEvent(String key, Map<String, String> hints) {
        if (appContext == null) {
            LogUtil.d(TAG, "GameActivity is NULL");
            return;
        }
        if (hints == null) {
            hints = new HashMap<String, String>(2);
        }
        // These puts write into the caller's own map and overwrite any uid or versionCode already
        // there. For example, hints {"level":"5"} is sent with level, uid and versionCode.
        hints.put("uid", OneSDKCore.getInstance().getAccount().getUserId());
        hints.put("versionCode", String.valueOf(PackageUtil.getVersionCode(appContext)));
        // The JSON dump is built only in debug mode, so other builds skip the Gson serialization.
        if (LogUtil.isDebug()) {
            LogUtil.d("OneSDKDfga", "key = " + key + ", hint = " + new Gson().toJson(hints));
        }
        DfgaPlatform.getInstance().uploadEvent(appContext, taskId, key, hints);
    }

    @Override
    public void onRestart() {
        if (appContext == null) {
            LogUtil.d(TAG, "GameActivity is NULL");
            return;
        }
        DfgaPlatform.getInstance().onRestart(appContext);
    }

    @Override
    public void uploadGameLoginError(String url, String errorCode, String errorMsg) {
        if (appContext == null) {
            LogUtil.d(TAG, "GameActivity is NULL");
            return;
        }
        // A null or empty url is sent as the literal text "NULL".
        if (TextUtils.isEmpty(url)) {
            url = "NULL";
        }
        DfgaPlatform.getInstance().gameLoginError(appContext, GAME_TASK_TYPE, url, errorCode, errorMsg);
    }
}
