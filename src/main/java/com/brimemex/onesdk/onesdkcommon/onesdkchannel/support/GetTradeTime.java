/*
 * Answers the first listener with the device clock's current time.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;


import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;

/**
 * Answers code 0 with the current time in milliseconds, to stamp a trade.
 */
public class GetTradeTime implements SupportFunction {

    @Override
    public void callFunction(Activity activity, OneSDKParam onesdkparam, IOneSDKListener... callbacks) {
        if (null != callbacks && callbacks.length > 0 && callbacks[0] != null) {
            // Milliseconds since the epoch as decimal text, from the device clock and not from a
            // server.
            callbacks[0].onOneSDKListenerCallBack(0, String.valueOf(System.currentTimeMillis()));
        }
    }

    @Override
    public String getFunctionName() {
        return "evdavan_getTradeTime";
    }
}
