/*
 * Handles OneSDK's answer to an order request and starts or stops the channel pay flow. On failure
 * it logs analytics and shows a toast. It then posts a PayFailedNotifyTask, which hands the
 * failure to the channel callback on the UI thread. On success it informs the channel callback and
 * posts a ChannelPayStartTask, which has the channel pay for the returned order id. params,
 * channel and payExtra are package-visible so that those tasks can read them.
 */
package com.brimemex.onesdk.onesdkcore.framework;

import android.text.TextUtils;

import com.brimemex.onesdk.analytics.InnerAnalyticsAPI;
import com.brimemex.onesdk.onesdkcore.locale.OneSDKLocalConfig;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKOrderParams;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;
import com.brimemex.onesdk.onesdkcore.util.ToastUtil;

public class OneSDKPayListener implements IOneSDKChannelPay {

    private final OneSDKCore core;
    final OneSDKOrderParams params;
    final AbstractChannelPay channel;
    final String payExtra;

    public OneSDKPayListener(OneSDKCore core, OneSDKOrderParams params,
                             AbstractChannelPay channel, String payExtra) {
        this.core = core;
        this.params = params;
        this.channel = channel;
        this.payExtra = payExtra;
    }

    @Override
    public void onOneSDKPayOrderFailed(int errorCode, String msg) {

        //****分析用数据****//

        InnerAnalyticsAPI.getInstance().
                logOrder_OneOrderFail(params, String.valueOf(errorCode));

        //****逻辑****//

        LogUtil.d("OneSDKCore", "onOneSDKPayOrderFailed errorCode :" +
                errorCode + "\tmsg :" + msg);
        // Codes 9000 through 9999 with a non-empty message show that message. For example, 9500
        // with text shows the text, while 9500 with empty text, or 10000, falls back to the
        // localized CORE_PAY_ERROR.
        if (errorCode < 10000 && errorCode >= 9000 &&
                !TextUtils.isEmpty(msg)) {

            //9000-9999 的错误码带有提示信息时直接提示该信息
            //否则采用OneSDK语言本地化提示
            ToastUtil.makeToast(OneSDKCore.getGameActivity(), msg, false);
        } else {
            ToastUtil.makeToastOneSDK(OneSDKCore.getGameActivity(),
                    OneSDKLocalConfig.getInstance().CORE_PAY_ERROR);
        }
        OneSDKCore.getGameActivity().runOnUiThread(
                new PayFailedNotifyTask(this, errorCode, msg));
    }

    @Override
    public void onOneSDKPayOrderSucceed(String extraOne, String orderIdOne) {

        //****分析用数据****//

        InnerAnalyticsAPI.getInstance().
                logOrder_OneOrderSuccess(params, orderIdOne);

        //****逻辑****//

        LogUtil.d("OneSDKCore", "onOneSDKPayOrderSucceed" +
                " orderId :" + orderIdOne + "\textraOne :" + extraOne);
        // The channel callback is informed before the start task is queued, so its success hook
        // runs before the channel pay begins.
        channel.onOneSDKPayOrderSucceed();
        OneSDKCore.getGameActivity().runOnUiThread(
                new ChannelPayStartTask(this, orderIdOne, extraOne));
    }

}
