/*
 * Implements DfgaApi by forwarding each call to a static or singleton manager, so it keeps almost
 * no state of its own: only a flag that stops lifecycle callbacks from being registered twice.
 * Report calls reach EventManager at Constant.Level.LEVEL_2, with a null map replaced by an empty
 * one. The scene and error helpers first build a hint map and then follow the same uploadEvent
 * path. Settings calls write to PreferenceHelper, SdkConfigManager or DataCollectSettings.
 * onRestart returns at once until InitManager reports that initialization has started.
 */
package com.wellevia.dfga.sdk;

import android.app.Application;
import android.content.Context;

import com.wellevia.dfga.sdk.bean.EmulatorInfo;
import com.wellevia.dfga.sdk.common.Constant;
import com.wellevia.dfga.sdk.common.PreferenceKeys;
import com.wellevia.dfga.sdk.core.generate.EventManager;
import com.wellevia.dfga.sdk.core.upload.processor.UploadEventManager;
import com.wellevia.dfga.sdk.core.upload.scheduler.UploadStrategyManager;
import com.wellevia.dfga.sdk.manager.DataCollectSettings;
import com.wellevia.dfga.sdk.manager.DeviceBaseDataInfoManager;
import com.wellevia.dfga.sdk.manager.DeviceInfoManager;
import com.wellevia.dfga.sdk.manager.InitManager;
import com.wellevia.dfga.sdk.manager.LifeCycleCallbackManager;
import com.wellevia.dfga.sdk.manager.PreferenceHelper;
import com.wellevia.dfga.sdk.manager.SdkConfigManager;
import com.wellevia.dfga.sdk.monitor.Monitor;
import com.wellevia.dfga.sdk.net.JsonUtils;
import com.wellevia.dfga.sdk.net.ResultCallback;
import com.wellevia.dfga.sdk.net.UploadClient;
import com.wellevia.dfga.sdk.utils.AppContext;
import com.wellevia.dfga.sdk.utils.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The implementation behind {@link DfgaPlatform}: each call goes to the manager that does the work.
 * Events without a task id use -1, as the error reports do.
 */
class DfgaPlatformDelegate implements DfgaApi {

    /**
     * Task id used by every WithoutTaskId variant, so those events reach EventManager exactly as a
     * task-id call with -1 would.
     */
    private static final int NO_TASK_ID = -1;
    /**
     * Starts false and turns true once, in the first setApplication call on this instance.
     */
    private final AtomicBoolean lifecycleRegistered = new AtomicBoolean(false);

    @Override
    public HashMap<String, String> getDeviceInfo(Context context) {
        return DeviceInfoManager.getInstance().getDeviceInfoMap(context);
    }

    /**
     * Keeps the application context for the managers, follows the app's activities (uploads wait
     * while it is in the background) and starts InitManager.
     */
    @Override
    public void initAppInfo(Context context, DfgaConfig dfgaConfig) {
        // Runs before the logger and InitManager calls. dfgaConfig must not be null, because its
        // debugMode field is read straight after.
        AppContext.init(context);
        Logger.setDebug(dfgaConfig.debugMode);
        Context app = context.getApplicationContext();
        // When the application context is not an Application, lifecycle registration is skipped
        // here; setApplication can still be called directly later.
        if (app instanceof Application) {
            setApplication((Application) app);
        }
        InitManager.init(context, dfgaConfig);
    }

    /**
     * The verdict of the last server check (null before the first one).
     */
    @Override
    public EmulatorInfo identifyAndroidEmulator(Context context) {
        return SdkConfigManager.getInstance().getEmulatorInfo();
    }

    /**
     * Asks the server; the callback gets its verdict, or an unsuccessful result when the request
     * fails or the answer cannot be read.
     */
    @Override
    public void identifyAndroidEmulator(Context context, final IDfgaCommonCallback<EmulatorInfo> callback) {
        UploadClient.fetchEmulatorVerification(context, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                EmulatorInfo info = JsonUtils.fromJsonWithClass(result, EmulatorInfo.class);
                // An answer that does not parse gives the callback a fresh, empty EmulatorInfo and
                // leaves the stored verdict as it was. Only a parsed answer replaces the one the
                // one-argument overload returns.
                if (info == null) {
                    info = new EmulatorInfo();
                } else {
                    SdkConfigManager.getInstance().setEmulatorInfo(info);
                }
                // With a null callback a parsed answer is still stored, while a failure is simply
                // dropped.
                if (callback != null) {
                    callback.onCallback(info);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request stores nothing, so the previous verdict stays available.
                if (callback != null) {
                    callback.onCallback(new EmulatorInfo());
                }
            }
        });
    }

    @Override
    public void addExtraDeviceInfo(Context context, Map<String, String> map) {
        DeviceBaseDataInfoManager.getInstance().setExtraInfo(map);
    }

    @Override
    public boolean hasFinishedInit() {
        return InitManager.isInitComplete();
    }

    @Override
    public boolean isInit() {
        return InitManager.isInitStarted();
    }

    @Override
    public void uploadEvent(Context context, int taskId, String key, Map<String, String> map) {
        // Every event from this class goes out at LEVEL_2. A null map is sent as an empty one, so
        // EventManager never gets null hints from here.
        EventManager.getInstance().postEventWithDefaultFlag(context, taskId, key, orEmpty(map), Constant.Level.LEVEL_2);
    }

    @Override
    public void uploadEvent(Context context, int taskId, String key, Map<String, String> map, int eventFlag) {
        // As above, but EventManager gets the caller's eventFlag rather than choosing its default
        // one.
        EventManager.getInstance().postEventWithFlag(context, taskId, key, orEmpty(map), Constant.Level.LEVEL_2, eventFlag);
    }

    @Override
    public void uploadEventWithoutTaskId(Context context, String key, Map<String, String> map) {
        uploadEvent(context, NO_TASK_ID, key, map);
    }

    @Override
    public void uploadEventWithoutTaskId(Context context, String key, Map<String, String> map, int eventFlag) {
        uploadEvent(context, NO_TASK_ID, key, map, eventFlag);
    }

    @Override
    public void uploadNetCorrect(Context context, int taskId, String url, String responseCode, int responseDelay,
                                 Map<String, String> invalidResponse) {
        EventManager.getInstance().postNetCorrect(context, taskId, url, responseCode, responseDelay,
                orEmpty(invalidResponse), Constant.Level.LEVEL_2);
    }

    @Override
    public void uploadNetCorrectWithoutTaskId(Context context, String url, String responseCode, int responseDelay,
                                              Map<String, String> invalidResponse) {
        uploadNetCorrect(context, NO_TASK_ID, url, responseCode, responseDelay, invalidResponse);
    }

    @Override
    public void uploadNetError(Context context, int taskId, String url, String responseCode, String errorCode,
                               String errorLocation, String errorDesc, Map<String, String> invalidResponse) {
        EventManager.getInstance().postNetErrorDetail(context, taskId, url, responseCode, errorCode, errorLocation,
                errorDesc, orEmpty(invalidResponse), Constant.Level.LEVEL_2);
    }

    @Override
    public void uploadNetErrorWithoutTaskId(Context context, String url, String responseCode, String errorCode,
                                            String errorLocation, String errorDesc, Map<String, String> invalidResponse) {
        uploadNetError(context, NO_TASK_ID, url, responseCode, errorCode, errorLocation, errorDesc, invalidResponse);
    }

    /**
     * The "scene" hint becomes the scene of every later event (BaseEvent.buildEvent).
     */
    @Override
    public void enterGameScene(Context context, int taskId, String scene, int sceneId, Map<String, String> invalidResponse) {
        // Copies the hints so the caller's map is not changed. scene and sceneId are written after
        // the copy and overwrite any caller entries with those keys; for example, sceneId 7 is
        // sent as the string "7".
        Map<String, String> hints = new HashMap<>(orEmpty(invalidResponse));
        hints.put("scene", scene);
        hints.put("sceneId", String.valueOf(sceneId));
        uploadEvent(context, taskId, Constant.EventKey.ENTER_SCENARIO_PERFORMANCE, hints);
    }

    @Override
    public void exitGameScene(Context context, int taskId) {
        // A fresh empty map, so exit events carry no hints.
        uploadEvent(context, taskId, Constant.EventKey.EXIT_SCENARIO_PERFORMANCE, new HashMap<String, String>());
    }

    @Override
    public void gameLoginError(Context context, int taskId, String data, String errorCode, String errorMessage) {
        // Keys are used as written; any of the three values may be null, which HashMap accepts.
        Map<String, String> hints = new HashMap<>();
        hints.put("d", data);
        hints.put("ec", errorCode);
        hints.put("em", errorMessage);
        uploadEvent(context, taskId, Monitor.GAME_LOGIN_ERROR, hints);
    }

    @Override
    public void gameUpdateError(Context context, int taskId, String url, String errorCode, String errorMessage) {
        // Same layout as the login error, with url in place of d.
        Map<String, String> hints = new HashMap<>();
        hints.put("url", url);
        hints.put("ec", errorCode);
        hints.put("em", errorMessage);
        uploadEvent(context, taskId, Monitor.GAME_UPDATE_ERROR, hints);
    }

    @Override
    public void setCpuInfo(Context context, String cpuInfo) {
        // Stored through PreferenceHelper under PreferenceKeys.CPU_INFO; setGpuInfo follows the
        // same path with GPU_INFO.
        PreferenceHelper.putString(context, PreferenceKeys.CPU_INFO, cpuInfo);
    }

    @Override
    public void setGpuInfo(Context context, String gpuInfo) {
        PreferenceHelper.putString(context, PreferenceKeys.GPU_INFO, gpuInfo);
    }

    /**
     * Sent with every event as its client language.
     */
    @Override
    public void setGameLanguage(Context context, String language) {
        SdkConfigManager.getInstance().setOaid(language);
    }

    /**
     * Sent with every event: the offset as server time zone, the name as server id.
     */
    @Override
    public void setGameServerTimezone(Context context, String timezoneName, String timezoneOffset) {
        SdkConfigManager.getInstance().setIds(timezoneOffset, timezoneName);
    }

    @Override
    public void stopReporting(Context context, boolean ifStopReporting) {
        // The flag is stored through PreferenceHelper as given, whether true or false.
        PreferenceHelper.putBoolean(context, PreferenceKeys.ONE_STOP_REPORTING, ifStopReporting);
    }

    @Override
    public void openPrivacyModel(Context context) {
        // Turns on restricted mode in DataCollectSettings; nothing in this class turns it off
        // again.
        DataCollectSettings.getInstance().setRestricted(true);
    }

    @Override
    public void disableDataCollect(Context context) {
        // Enable and disable set the same flag, so whichever was called last decides.
        DataCollectSettings.getInstance().setDataCollectEnabled(false);
    }

    @Override
    public void enableDataCollect(Context context) {
        DataCollectSettings.getInstance().setDataCollectEnabled(true);
    }

    /**
     * Back from a restart of the game: device facts are read again and stored events sent.
     */
    @Override
    public void onRestart(Context context) {
        // Without a started initialization this returns at once, so calling onRestart before
        // initAppInfo has no effect.
        if (!InitManager.isInitStarted()) {
            return;
        }
        DeviceInfoManager.getInstance().refreshDeviceInfo(context);
        UploadEventManager.getInstance().uploadClientLog(context);
    }

    /**
     * Stops the timers and drops the events and uploads not yet handled.
     */
    @Override
    public void dispose(Context context) {
        // Cancels upload scheduling first, then pending event requests, then resets the device
        // data timer with -1. dispose itself does not check whether initialization has started.
        UploadStrategyManager.getInstance().cancelAllUploads();
        EventManager.getInstance().cancelRequests();
        DeviceBaseDataInfoManager.getInstance().resetTimer(context, -1);
    }

    @Override
    public void updateDfgaConfig(Context context, DfgaConfig dfgaConfig) {
        // Hands the new config to InitManager only; unlike initAppInfo, it changes neither the
        // logger's debug flag nor lifecycle registration.
        InitManager.updateConfig(context, dfgaConfig);
    }

    @Override
    public void setApplication(Application application) {
        // compareAndSet lets only the first caller register, even when threads race. A later call,
        // from initAppInfo or made directly, finds the flag true and skips.
        if (lifecycleRegistered.compareAndSet(false, true)) {
            LifeCycleCallbackManager.getInstance().registerLifecycleCallbacks(application);
        }
    }

    /**
     * Returns the caller's own map when it is not null, so it is passed on as is; only null
     * becomes a new empty HashMap.
     */
    private static Map<String, String> orEmpty(Map<String, String> map) {
        return map == null ? new HashMap<String, String>() : map;
    }
}
