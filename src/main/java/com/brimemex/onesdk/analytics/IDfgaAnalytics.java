/*
 * Contract for an analytics backend: init reported through InitCallback, named events with string
 * maps, device model, RAM and system queries, and uploads of network outcomes, login errors and
 * role info.
 */
package com.brimemex.onesdk.analytics;

import android.content.Context;

import com.brimemex.onesdk.onesdkcore.IProguard;

import java.util.Map;

public interface IDfgaAnalytics extends IProguard {

    void init(Context context, InitCallback initCallback);

    void startCollecting();

    void bindContext(Context context);

    // 记录自定义事件
    void logCountEvent(String eventName, int value, Map<String, String> map);

    // 记录自定义事件
    void logEvent(String eventName, Map<String, String> map);

    String getDeviceModel();

    String getDeviceRAM();

    String getDeviceSys();

    void onRestart();

    void uploadGameLoginError(String errorCode, String errorMessage, String detail);

    void uploadNetCorrect(String url, String requestId, int tag, Map<String, String> header);

    void uploadNetError(String url, String errorCode, String errorMessage, Map<String, String> header);

    void uploadRoleInfo(String roleId, String roleName, String serverId);

    void setCommonParams(Map<String, String> commonParams);

    /**
     * InnerAnalyticsAPI releases its queued init listeners only when onInitComplete is called, so
     * an implementation must call it for those listeners to run.
     */
    interface InitCallback {
        void onInitComplete();
    }
}
