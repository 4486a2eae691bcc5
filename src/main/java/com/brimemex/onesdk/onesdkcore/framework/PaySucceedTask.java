/*
 * Runs on the UI thread when the channel reports a successful payment. It logs the success for the
 * order id stored on the callback and calls onPaySucceed on the game's pay callback. It then logs
 * that the game was notified and reports the product to monitoring.
 */
package com.brimemex.onesdk.onesdkcore.framework;

import com.brimemex.onesdk.analytics.InnerAnalyticsAPI;
import com.brimemex.onesdk.analytics.MonitorAnalytics;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;

class PaySucceedTask implements Runnable {

    private final CommonChannelPayCallback callback;

    PaySucceedTask(CommonChannelPayCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {

        InnerAnalyticsAPI.getInstance().
                logOrder_ChannelOrderSuccess(CommonChannelPayCallback.getOrderId(callback));

        LogUtil.d("OneSDKCore", "onCommonChannelPaySucceed");
        OneSDKCore.getPayCallback(callback.core).
                onPaySucceed(CommonChannelPayCallback.getOrderId(callback));
        InnerAnalyticsAPI.getInstance().logOrder_NotifyGameSuccess();
        //****Monitor****//
        MonitorAnalytics.monitorPaySuccess(callback.params.getProductId());
    }

}
