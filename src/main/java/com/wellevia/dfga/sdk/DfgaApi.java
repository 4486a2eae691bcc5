/*
 * Declares the analytics SDK's calls in four groups: device facts, start-up and state queries,
 * event and network reports, and settings that change or stop later reporting. In
 * DfgaPlatformDelegate every report goes to EventManager at one fixed level. Each WithoutTaskId
 * variant there forwards to its task-id twin with -1. initAppInfo starts initialization, and
 * onRestart does nothing until that has begun.
 */
package com.wellevia.dfga.sdk;

import android.app.Application;
import android.content.Context;

import com.wellevia.dfga.sdk.bean.EmulatorInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Public API of the analytics SDK, served by {@link DfgaPlatform}.
 */
public interface DfgaApi {

    HashMap<String, String> getDeviceInfo(Context context);

    void initAppInfo(Context context, DfgaConfig dfgaConfig);

    EmulatorInfo identifyAndroidEmulator(Context context);

    /**
     * The asynchronous form; the one-argument overload returns only what a successful call of this
     * one last stored.
     */
    void identifyAndroidEmulator(Context context, IDfgaCommonCallback<EmulatorInfo> callback);

    void addExtraDeviceInfo(Context context, Map<String, String> map);

    /**
     * True once initialization is complete, whereas isInit is already true as soon as it has
     * started.
     */
    boolean hasFinishedInit();

    boolean isInit();

    void uploadEvent(Context context, int taskId, String key, Map<String, String> map);

    /**
     * eventFlag is handed on to EventManager; the four-argument form lets EventManager apply its
     * default flag instead.
     */
    void uploadEvent(Context context, int taskId, String key, Map<String, String> map, int eventFlag);

    @Deprecated
    void uploadEventWithoutTaskId(Context context, String key, Map<String, String> map);

    @Deprecated
    void uploadEventWithoutTaskId(Context context, String key, Map<String, String> map, int eventFlag);

    void uploadNetCorrect(Context context, int taskId, String url, String responseCode, int responseDelay,
                          Map<String, String> invalidResponse);

    @Deprecated
    void uploadNetCorrectWithoutTaskId(Context context, String url, String responseCode, int responseDelay,
                                       Map<String, String> invalidResponse);

    void uploadNetError(Context context, int taskId, String url, String responseCode, String errorCode,
                        String errorLocation, String errorDesc, Map<String, String> invalidResponse);

    @Deprecated
    void uploadNetErrorWithoutTaskId(Context context, String url, String responseCode, String errorCode,
                                     String errorLocation, String errorDesc, Map<String, String> invalidResponse);

    /**
     * invalidResponse carries extra hints for the event; it is copied, then scene and sceneId are
     * added before the event is posted.
     */
    void enterGameScene(Context context, int taskId, String scene, int sceneId, Map<String, String> invalidResponse);

    void exitGameScene(Context context, int taskId);

    void gameLoginError(Context context, int taskId, String data, String errorCode, String errorMessage);

    void gameUpdateError(Context context, int taskId, String url, String errorCode, String errorMessage);

    void setCpuInfo(Context context, String cpuInfo);

    void setGpuInfo(Context context, String gpuInfo);

    void setGameLanguage(Context context, String language);

    void setGameServerTimezone(Context context, String timezoneName, String timezoneOffset);

    void stopReporting(Context context, boolean ifStopReporting);

    void openPrivacyModel(Context context);

    void disableDataCollect(Context context);

    void enableDataCollect(Context context);

    void onRestart(Context context);

    /**
     * Cancels pending uploads and event requests and resets the device data timer.
     */
    void dispose(Context context);

    void updateDfgaConfig(Context context, DfgaConfig dfgaConfig);

    void setApplication(Application application);
}
