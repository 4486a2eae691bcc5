/*
 * Runs on the UI thread when the channel cannot tell the payment outcome. It logs the unknown
 * result for the order id stored on the callback and passes the channel's message to the game's
 * onPayUnkown. It then logs that the game was notified and reports the product to monitoring.
 */
package com.brimemex.onesdk.onesdkcore.framework;

import com.brimemex.onesdk.analytics.InnerAnalyticsAPI;
import com.brimemex.onesdk.analytics.MonitorAnalytics;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;

class PayUnknownTask implements Runnable {

    private final CommonChannelPayCallback callback;

    private final String message;

    PayUnknownTask(CommonChannelPayCallback callback, String message) {
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {

        InnerAnalyticsAPI.getInstance().
                logOrder_ChannelOrderUnknown(CommonChannelPayCallback.getOrderId(callback));

        LogUtil.d("OneSDKCore", "onCommonChannelPayUnknow msg :" + message);
        OneSDKCore.getPayCallback(callback.core).
                onPayUnkown(CommonChannelPayCallback.getOrderId(callback), message);
        InnerAnalyticsAPI.getInstance().logOrder_NotifyGameUnknown();
        //****Monitor****//
        MonitorAnalytics.monitorPaySuccess(callback.params.getProductId());
    }

}
