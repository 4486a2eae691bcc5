/*
 * Funnels SDK analytics into one IDfgaAnalytics backend. Each SDK step, such as start, login,
 * logout, the payment and order flow, under-age recharge prompts, network errors and account
 * cancellation withdrawal, becomes a named event with a small string map of parameters. The
 * singleton is built lazily, and building it creates the backend and starts its init against the
 * game activity from OneSDKContext. Listeners added through addOnInitListener wait in a static
 * list until the backend reports init complete; they then run, and the list is set to null to mark
 * init as done. The order helpers catch and print any exception, so an analytics failure is not
 * thrown back into the payment code.
 */
package com.brimemex.onesdk.analytics;

import com.brimemex.onesdk.onesdkcore.IProguard;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKContext;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKOrderParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class InnerAnalyticsAPI implements IProguard {

    /**
     * Created in the constructor; every instance method below delegates to it.
     */
    private IDfgaAnalytics mDfgaAnalytics;

    /**
     * Pending init listeners, where null means init has completed; after its initializer, every
     * access happens under the InnerAnalyticsAPI class lock.
     */
    private static List<OnInitListener> sOnInitListeners = new ArrayList<>();

    private InnerAnalyticsAPI() {
        mDfgaAnalytics = new DfgaAnalyticsImpl(2);
        // The activity is read once here, at the first getInstance, so init uses whatever
        // OneSDKContext holds at that moment.
        mDfgaAnalytics.init(OneSDKContext.getGameActivity(), new IDfgaAnalytics.InitCallback() {
            @Override
            public void onInitComplete() {
                // The lock makes draining and nulling the list atomic with respect to
                // addOnInitListener, so each listener is either queued and run here or run
                // directly there, never lost or run twice; listeners run while the lock is held.
                synchronized (InnerAnalyticsAPI.class) {
                    // Guards a repeated completion call, since once the list is null later calls
                    // do nothing.
                    if (sOnInitListeners == null) {
                        return;
                    }
                    if (!sOnInitListeners.isEmpty()) {
                        for (OnInitListener listener : sOnInitListeners) {
                            if (listener != null) {
                                listener.onInit();
                            }
                        }
                        sOnInitListeners.clear();
                    }
                    // Setting the list to null is what tells addOnInitListener that init is done.
                    sOnInitListeners = null;
                }
            }
        });
    }

    /**
     * Static, so it does not create the singleton: a listener added before getInstance is first
     * called waits until the backend is built and finishes init. Null listeners are ignored.
     */
    public static void addOnInitListener(OnInitListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (InnerAnalyticsAPI.class) {
            if (sOnInitListeners == null) {
                // Init has already completed, so the listener runs at once on the caller's thread
                // while still holding the class lock.
                listener.onInit();
            } else {
                sOnInitListeners.add(listener);
            }
        }
    }

    /**
     * Keeping the instance in a nested class delays construction, and with it backend init, until
     * the holder is first used.
     */
    public abstract static class SingletonHolder {
        public static InnerAnalyticsAPI instance = new InnerAnalyticsAPI();

        public static InnerAnalyticsAPI getInstance() {
            return instance;
        }
    }

    public static InnerAnalyticsAPI getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Central path for every named event; helpers pass a null map for events that have no
     * parameters.
     */
    public void logEvent(String eventName, Map<String, String> map) {
        mDfgaAnalytics.logEvent(eventName, map);
    }

    public void logStartSDK() {
        logEvent("startSDK", null);
    }

    public void logStartSDKSuccess() {
        logEvent("startSDKSuccess", null);
    }

    public void logStartSDKFail(String failReason) {
        Map<String, String> map = new HashMap<>(1);
        // A null reason is sent as an empty string, while the order helpers put null values in as
        // given.
        map.put("failreason", failReason == null ? "" : failReason);
        logEvent("startSDKFail", map);
    }

    public void logLoginBeginSDK() {
        logEvent("loginBegin", null);
    }

    public void logNewUserLoginSDK() {
        logEvent("New_Login", null);
    }

    public void logLoginSuccessSDK() {
        logEvent("loginSDK", null);
    }

    public void logLogoutSDK() {
        logEvent("logoutSDK", null);
    }

    public void logStartGame() {
        logEvent("startGame", null);
    }

    //渠道下单开始(拉起支付)
    public void logOrder_ChannelOrderStart(String orderId, String pid) {
        // Any exception from building the map or logging is printed and swallowed, so the payment
        // flow continues.
        try {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("orderId", orderId);
            hashMap.put("pid", pid);
            logEvent("startPayment", hashMap);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    //渠道下单成功
    public void logOrder_ChannelOrderSuccess(String orderId) {
        try {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("orderId", orderId);
            logEvent("finishPayment", hashMap);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    //渠道下单失败
    public void logOrder_ChannelOrderFail(String orderId) {
        try {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("orderId", orderId);
            logEvent("failPayment", hashMap);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    //渠道下单取消
    public void logOrder_ChannelOrderCancel(String orderId) {
        try {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("orderId", orderId);
            logEvent("cancelPayment", hashMap);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    //渠道下单未知
    public void logOrder_ChannelOrderUnknown(String orderId) {
        try {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("orderId", orderId);
            logEvent("unknownPayment", hashMap);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    //通知游戏下单成功
    public void logOrder_NotifyGameSuccess() {
        try {
            logEvent("notifyPaymentSuccess", null);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    //通知游戏下单失败
    public void logOrder_NotifyGameFail() {
        try {
            logEvent("notifyPaymentFail", null);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    //通知游戏下单取消
    public void logOrder_NotifyGameCancel() {
        try {
            logEvent("notifyPaymentCancel", null);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    //通知游戏下单未知
    public void logOrder_NotifyGameUnknown() {
        try {
            logEvent("notifyPaymentUnknown", null);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    //游戏下单开始
    public void logOrder_GameOrderStart(OneSDKOrderParams params) {
        // params must be non-null, since a null params throws NullPointerException inside the try
        // and the event is lost, only printed; serverid is sent as text, so a server id of 12
        // becomes "12".
        try {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("roleid", params.getRoleId());
            hashMap.put("serverid", String.valueOf(params.getServerId()));
            hashMap.put("apporderid", params.getOrderNum());
            logEvent("placeOrderBegin", hashMap);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    //统一下单成功
    public void logOrder_OneOrderSuccess(OneSDKOrderParams params, String oneOrderId) {
        try {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("roleid", params.getRoleId());
            hashMap.put("serverid", String.valueOf(params.getServerId()));
            hashMap.put("apporderid", params.getOrderNum());
            // Sends the same roleid, serverid and apporderid keys as placeOrderBegin, plus the
            // unified order id.
            hashMap.put("oneorderid", oneOrderId);
            logEvent("placeOneOrderSuccess", hashMap);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    //统一下单失败
    public void logOrder_OneOrderFail(OneSDKOrderParams params, String failReason) {
        try {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("roleid", params.getRoleId());
            hashMap.put("serverid", String.valueOf(params.getServerId()));
            hashMap.put("apporderid", params.getOrderNum());
            hashMap.put("failreason", failReason);
            logEvent("placeOneOrderFail", hashMap);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Logged without parameters, unlike the other placeOneOrder events.
     */
    public void logOrder_OneOrderStart() {
        try {
            logEvent("placeOneOrderBegin", null);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    //关于防沉迷统计

    public void logOrder_PreOrderSuccess(OneSDKOrderParams params) {
        // The preplace events carry the same three order keys, and the fail variant also adds
        // failreason.
        try {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("roleid", params.getRoleId());
            hashMap.put("serverid", String.valueOf(params.getServerId()));
            hashMap.put("apporderid", params.getOrderNum());
            logEvent("preplaceOneOrderSuccess", hashMap);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public void logOrder_PreOrderFail(OneSDKOrderParams params, String failReason) {
        try {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("roleid", params.getRoleId());
            hashMap.put("serverid", String.valueOf(params.getServerId()));
            hashMap.put("apporderid", params.getOrderNum());
            hashMap.put("failreason", failReason);
            logEvent("preplaceOneOrderFail", hashMap);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * The continue alert, confirm and cancel events send identical maps and differ only in event
     * name.
     */
    public void logOrder_PreOrderContinueAlert(OneSDKOrderParams params) {
        try {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("roleid", params.getRoleId());
            hashMap.put("serverid", String.valueOf(params.getServerId()));
            hashMap.put("apporderid", params.getOrderNum());
            logEvent("underageRechargeAlert", hashMap);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public void logOrder_PreOrderContinueConfirm(OneSDKOrderParams params) {
        try {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("roleid", params.getRoleId());
            hashMap.put("serverid", String.valueOf(params.getServerId()));
            hashMap.put("apporderid", params.getOrderNum());
            logEvent("underageRechargeConfirmed", hashMap);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public void logOrder_PreOrderContinueCancel(OneSDKOrderParams params) {
        try {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("roleid", params.getRoleId());
            hashMap.put("serverid", String.valueOf(params.getServerId()));
            hashMap.put("apporderid", params.getOrderNum());
            logEvent("underageRechargeCanceled", hashMap);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * The only under-age recharge event that also carries failreason.
     */
    public void logOrder_PreOrderProhibitAlert(OneSDKOrderParams params, String failReason) {
        try {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("roleid", params.getRoleId());
            hashMap.put("serverid", String.valueOf(params.getServerId()));
            hashMap.put("apporderid", params.getOrderNum());
            hashMap.put("failreason", failReason);
            logEvent("prohibitRechargingAlert", hashMap);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * 接口错误上传
     */
    public void uploadNetError(String url, String errorCode, String errorMessage, Map<String, String> header) {
        // Goes straight to the backend's upload method rather than through logEvent, so no named
        // event is recorded.
        mDfgaAnalytics.uploadNetError(url, errorCode, errorMessage, header);
    }

    /**
     * 接口正常上传
     */
    public void uploadNetCorrect(String url, String requestId, int tag, Map<String, String> header) {
        mDfgaAnalytics.uploadNetCorrect(url, requestId, tag, header);
    }

    /**
     * A capacity of 4 holds these three entries without a resize, because HashMap resizes only
     * after more than 4 × 0.75 = 3 entries.
     */
    public void logNetError(String url, String errorCode, String errorMsg) {
        Map<String, String> hashMap = new HashMap<>(4);
        hashMap.put("url", url);
        hashMap.put("errorCode", errorCode);
        hashMap.put("errorMsg", errorMsg);
        logEvent("sdkNetworkError", hashMap);
    }

    //打开注销详情预留界面
    public void logOpenCancellationDialog(String userId) {
        // Each cancellation event carries only userid, and the id is put in as given, including
        // null.
        Map<String, String> hashMap = new HashMap<>(4);
        hashMap.put("userid", userId);
        logEvent("openWithdrawCancellationView", hashMap);
    }

    //注销弹窗中点击“保持我的账号”
    public void logCancellationDialogClickRemain(String userId) {
        Map<String, String> hashMap = new HashMap<>(4);
        hashMap.put("userid", userId);
        logEvent("clickRemainCancellationButton", hashMap);
    }

    //注销弹窗中点击“撤回注销”
    public void logCancellationDialogClickWithdraw(String userId) {
        Map<String, String> hashMap = new HashMap<>(4);
        hashMap.put("userid", userId);
        logEvent("clickWithdrawCancellationButton", hashMap);
    }

    //撤回注销成功
    public void logWithdrawCancellationSuccess(String userId) {
        Map<String, String> hashMap = new HashMap<>(4);
        hashMap.put("userid", userId);
        logEvent("withdrawCancellationSuccess", hashMap);
    }

    //撤回注销失败
    public void logWithdrawCancellationFail(String userId) {
        Map<String, String> hashMap = new HashMap<>(4);
        hashMap.put("userid", userId);
        logEvent("withdrawCancellationFail", hashMap);
    }

    /**
     * Forwards the restart signal to the backend; nothing is kept here.
     */
    public void onRestart() {
        mDfgaAnalytics.onRestart();
    }

    /**
     * Callback for addOnInitListener; onInit runs once per registration, either when init
     * completes or at registration if init has already completed.
     */
    public interface OnInitListener {
        void onInit();
    }
}
