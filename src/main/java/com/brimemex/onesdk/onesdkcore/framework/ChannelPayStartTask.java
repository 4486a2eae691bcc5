/*
 * Runs on the UI thread once the OneSDK order succeeds: it logs the channel order start, records
 * the order id on the channel callback, then hands the pay request to the channel.
 */
package com.brimemex.onesdk.onesdkcore.framework;

import com.brimemex.onesdk.analytics.InnerAnalyticsAPI;

class ChannelPayStartTask implements Runnable {

    private final OneSDKPayListener listener;
    private final String orderId;
    private final String extra;

    ChannelPayStartTask(OneSDKPayListener listener, String orderId, String extra) {
        this.listener = listener;
        this.orderId = orderId;
        this.extra = extra;
    }

    @Override
    public void run() {

        //****分析用数据****//

        InnerAnalyticsAPI.getInstance().logOrder_ChannelOrderStart(orderId, listener.payExtra);

        //****逻辑****//

        listener.channel.pay(orderId);
        // pay is called before onPayImpl so that a CommonChannelPayCallback already holds the
        // order id when the channel reports a result.
        OneSDKCore.getChannel2()
                .onPayImpl(listener.params, extra, listener.channel);
    }

}
