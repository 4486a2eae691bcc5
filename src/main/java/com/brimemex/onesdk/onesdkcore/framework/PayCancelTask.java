/*
 * Runs on the UI thread when the channel reports a cancelled payment. It logs the cancel with the
 * order id stored on the callback and tells the game's pay callback. It then logs that the game
 * was notified and reports the cancelled product to monitoring.
 */
package com.brimemex.onesdk.onesdkcore.framework;

import com.brimemex.onesdk.analytics.InnerAnalyticsAPI;
import com.brimemex.onesdk.analytics.MonitorAnalytics;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;

class PayCancelTask implements Runnable {

    private final CommonChannelPayCallback callback;

    PayCancelTask(CommonChannelPayCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {

        InnerAnalyticsAPI.getInstance().
                logOrder_ChannelOrderCancel(CommonChannelPayCallback.getOrderId(callback));

        LogUtil.d("OneSDKCore", "onCommonChannelPayCancelled");
        OneSDKCore.getPayCallback(callback.core).
                onPayCancelled(CommonChannelPayCallback.getOrderId(callback));
        InnerAnalyticsAPI.getInstance().logOrder_NotifyGameCancel();
        //****Monitor****//
        MonitorAnalytics.monitorPayCancel(callback.params.getProductId());
    }

}
