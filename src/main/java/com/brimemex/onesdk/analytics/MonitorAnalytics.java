/*
 * Builds monitoring events for the login and payment flows and hands each one to
 * InnerAnalyticsAPI.logEvent under a fixed event name. Every event starts from buildBaseParams,
 * which holds the device UUID under "ndid". Login-success and all payment events also get "userid"
 * through addUserId, and error events add code and message.
 */
package com.brimemex.onesdk.analytics;

import com.brimemex.onesdk.onesdkcore.framework.OneSDKCore;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKContext;
import com.wellevia.framework.base.device.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class MonitorAnalytics {

    //开始登录
    public static void monitorLoginBegin() {
        logMonitorEvent("monitorLoginBeginSDK", buildBaseParams());
    }

    //登录失败
    public static void monitorLoginError(int code, String message) {
        // The int code is stored as its decimal string, so 401 becomes "401".
        Map map = buildBaseParams();
        map.put("code", String.valueOf(code));
        map.put("message", message);
        logMonitorEvent("monitorLoginErrorSDK", map);
    }

    public static void monitorLoginCancel() {
        logMonitorEvent("monitorLoginCancelSDK", buildBaseParams());
    }

    public static void monitorLoginSuccess() {
        Map map = buildBaseParams();
        // addUserId puts into the same map and returns it, so this reassignment keeps the same
        // object.
        map = addUserId(map);
        logMonitorEvent("monitorLoginSuccessSDK", map);
    }

    //创建订单
    public static void monitorCreateOrder(String productId) {
        Map map = buildBaseParams();
        map = addUserId(map);
        map.put("productid", productId);
        logMonitorEvent("monitorCreateOrderSDK", map);
    }

    public static void monitorPaySuccess(String productId) {
        Map map = buildBaseParams();
        map = addUserId(map);
        map.put("productid", productId);
        logMonitorEvent("monitorPaySuccessSDK", map);
    }

    public static void monitorPayError(String productId, String code, String message) {
        Map map = buildBaseParams();
        map = addUserId(map);
        map.put("productid", productId);
        map.put("code", code);
        map.put("message", message);
        logMonitorEvent("monitorPayErrorSDK", map);
    }

    public static void monitorPayCancel(String productId) {
        Map map = buildBaseParams();
        map = addUserId(map);
        map.put("productid", productId);
        logMonitorEvent("monitorPayCancelSDK", map);
    }

    private static void logMonitorEvent(String event, Map map) {
        InnerAnalyticsAPI.getInstance().logEvent(event, map);
    }

    private static Map buildBaseParams() {
        HashMap map = new HashMap();
        // The UUID is read from the current game activity on every call; nothing is cached here.
        map.put("ndid", DeviceUtils.getDeviceUUID(OneSDKContext.getGameActivity()));
        return map;
    }

    private static Map addUserId(Map map) {
        map.put("userid", OneSDKCore.getInstance().getUserId());
        return map;
    }
}
