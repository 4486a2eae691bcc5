/*
 * Reports scan and scan-login events for analytics. Each method logs the event name, builds a
 * parameter map and uploads it through DfgaPlatform. Every upload uses event type 12 and the
 * application context of the given Context, so a null context fails on that call. The enum has one
 * constant, so INSTANCE is the only tracker.
 */
package com.brimemex.fatigue.qrcode;

import android.content.Context;

import com.brimemex.fatigue.util.FatigueLogger;
import com.wellevia.dfga.sdk.DfgaPlatform;

import java.util.HashMap;
import java.util.Map;

public enum ScanEventTracker {
    INSTANCE;

    // 调用扫码控件事件
    public void reportOpenScanView(Context context) {
        FatigueLogger.log("FatiguePlatform", "openScanViewOnMobileClient");
        // This event has no parameters, but an empty map is still passed rather than null.
        HashMap<String, String> params = new HashMap<>(1);
        DfgaPlatform.getInstance().uploadEvent(context.getApplicationContext(), 12, "openScanViewOnMobileClient", params);
    }

    // 扫码失败事件
    public void reportScanFail(Context context, int errorCode) {
        FatigueLogger.log("FatiguePlatform", "scanFailOnMobileClient");
        Map<String, String> params = new HashMap<>(1);
        // The error code is sent as its decimal string, so -1 becomes "-1".
        params.put("errorcode", String.valueOf(errorCode));
        DfgaPlatform.getInstance().uploadEvent(context.getApplicationContext(), 12, "scanFailOnMobileClient", params);
    }

    // 扫码成功事件
    public void reportScanSuccess(Context context, String userId) {
        FatigueLogger.log("FatiguePlatform", "scanSuccessOnMobileClient");
        Map<String, String> params = new HashMap<>(2);
        // userId goes in unchanged. HashMap accepts a null value, so a null user id is not
        // rejected here.
        params.put("uid", userId);
        // type 0代表扫码登录
        params.put("type", "0");
        DfgaPlatform.getInstance().uploadEvent(context.getApplicationContext(), 12, "scanSuccessOnMobileClient", params);
    }

    // 点击扫码成功后的登录按钮事件
    public void reportConfirmClick(Context context) {
        FatigueLogger.log("FatiguePlatform", "clickScanLoginConfirmButton");
        HashMap<String, String> params = new HashMap<>(1);
        DfgaPlatform.getInstance().uploadEvent(context.getApplicationContext(), 12, "clickScanLoginConfirmButton", params);
    }

    // 扫码登录失败事件
    public void reportConfirmFail(Context context, int errorCode) {
        FatigueLogger.log("FatiguePlatform", "scanLoginConfirmFail");
        Map<String, String> params = new HashMap<>(1);
        params.put("errorcode", String.valueOf(errorCode));
        DfgaPlatform.getInstance().uploadEvent(context.getApplicationContext(), 12, "scanLoginConfirmFail", params);
    }

    // 扫码登录成功事件
    public void reportConfirmSuccess(Context context) {
        FatigueLogger.log("FatiguePlatform", "scanLoginConfirmSuccess");
        HashMap<String, String> params = new HashMap<String, String>(1);
        DfgaPlatform.getInstance().uploadEvent(context.getApplicationContext(), 12, "scanLoginConfirmSuccess", params);
    }
}
