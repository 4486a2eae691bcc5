/*
 * Runs on the UI thread when the channel reports a failed payment. It logs the channel failure for
 * the stored order id and shows the localized pay error toast under the channel's name. It then
 * passes the failure to the game's pay callback, with the message and error code joined into one
 * text. Finally it logs that the game was notified and reports the error to monitoring.
 */
package com.brimemex.onesdk.onesdkcore.framework;

import com.brimemex.onesdk.analytics.InnerAnalyticsAPI;
import com.brimemex.onesdk.analytics.MonitorAnalytics;
import com.brimemex.onesdk.onesdkcore.locale.OneSDKLocalConfig;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;
import com.brimemex.onesdk.onesdkcore.util.ToastUtil;

class PayFailTask implements Runnable {

    private final CommonChannelPayCallback callback;

    private final int errorCode;

    private final String message;

    PayFailTask(
            CommonChannelPayCallback callback,
            int errorCode,
            String message) {

        this.callback = callback;
        this.errorCode = errorCode;
        this.message = message;
    }

    @Override
    public void run() {

        InnerAnalyticsAPI.getInstance().
                logOrder_ChannelOrderFail(CommonChannelPayCallback.getOrderId(callback));

        LogUtil.d("OneSDKCore", "onCommonChannelPayFail errorCode :" + errorCode
                + "\tmsg :" + message);
        // The toast shows only the generic error. The channel's message and code reach the game
        // callback and monitoring instead.
        ToastUtil.makeToastChannelSDK(OneSDKCore.getGameActivity(),
                OneSDKCore.getChannel2().getChannelName(),
                OneSDKLocalConfig.getInstance().CORE_PAY_ERROR);
        OneSDKCore.getPayCallback(callback.core).
                onPayFailed(CommonChannelPayCallback.getOrderId(callback),
                        "onCommonChannelPayFail\uff1amsg = " + message + "\terrorCode = " + errorCode);
        InnerAnalyticsAPI.getInstance().logOrder_NotifyGameFail();
        //****Monitor****//
        MonitorAnalytics.
                monitorPayError(callback.params.getProductId(), String.valueOf(errorCode), message);
    }

}
