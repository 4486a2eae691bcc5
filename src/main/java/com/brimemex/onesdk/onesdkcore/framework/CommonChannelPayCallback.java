/*
 * Receives one order's payment results from the channel and forwards each to the game's pay
 * callback. Each channel-result method posts a matching task (cancel, fail, succeed, unknown) to
 * the game activity's UI thread. That task logs analytics, notifies the game with the stored order
 * id, and reports to monitoring. The order id starts empty and is set by pay, so a result reported
 * before pay carries an empty id. A OneSDK order failure is handled directly here instead, with a
 * toast and an immediate failure notice to the game.
 */
package com.brimemex.onesdk.onesdkcore.framework;

import com.brimemex.onesdk.analytics.InnerAnalyticsAPI;
import com.brimemex.onesdk.analytics.MonitorAnalytics;
import com.brimemex.onesdk.onesdkcore.locale.OneSDKLocalConfig;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKOrderParams;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;
import com.brimemex.onesdk.onesdkcore.util.ToastUtil;

public class CommonChannelPayCallback extends AbstractChannelPay {

    /**
     * Empty rather than null so the tasks never pass a null order id. pay keeps the previous value
     * when given null.
     */
    private String orderId = "";
    final OneSDKCore core;
    final OneSDKOrderParams params;

    CommonChannelPayCallback(OneSDKCore core, OneSDKOrderParams params) {
        this.core = core;
        this.params = params;
    }

    /**
     * Static accessor the task classes use to read the private order id.
     */
    public static String getOrderId(CommonChannelPayCallback callback) {
        return callback.orderId;
    }

    @Override
    public void pay(String orderId) {
        if (orderId != null) {
            this.orderId = orderId;
        }
    }

    @Override
    public void onCommonChannelPayCancelled() {
        OneSDKCore.getGameActivity().runOnUiThread(new PayCancelTask(this));
    }

    @Override
    public void onCommonChannelPayFail(int errorCode, String msg) {
        OneSDKCore.getGameActivity().runOnUiThread(new PayFailTask(this, errorCode, msg));
    }

    @Override
    public void onCommonChannelPaySucceed() {
        OneSDKCore.getGameActivity().runOnUiThread(new PaySucceedTask(this));
    }

    @Override
    public void onCommonChannelPayUnknow(String msg) {
        OneSDKCore.getGameActivity().runOnUiThread(new PayUnknownTask(this, msg));
    }

    /**
     * Reached through PayFailedNotifyTask, so it already runs on the UI thread. The text passed to
     * the game carries both msg and errorCode.
     */
    @Override
    public void onOneSDKPayOrderFailed(int errorCode, String msg) {

        LogUtil.d("OneSDKCore", "onOneSDKPayOrderFailed errorCode :" + errorCode
                + "\tmsg :" + msg);
        ToastUtil.makeToastOneSDK(OneSDKCore.getGameActivity(),
                OneSDKLocalConfig.getInstance().CORE_PAY_ERROR);
        OneSDKCore.getPayCallback(core)
                .onPayFailed(orderId, "onOneSDKPayOrderFail\uff1amsg = " + msg + "\terrorCode = " + errorCode);
        InnerAnalyticsAPI.getInstance().logOrder_NotifyGameFail();
        //****Monitor****//
        MonitorAnalytics.monitorPayError(params.getProductId(), String.valueOf(errorCode), msg);
    }

    /**
     * Only logs, because the channel pay flow continues from ChannelPayStartTask.
     */
    @Override
    public void onOneSDKPayOrderSucceed() {
        LogUtil.d("OneSDKCore", "onOneSDKPayOrderSucceed");
    }

}
