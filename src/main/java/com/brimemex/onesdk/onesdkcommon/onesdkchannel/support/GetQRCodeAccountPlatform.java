/*
 * Answers the first listener with the channel's QR-code account platform number.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;

import com.evdavan.sdk.EvdavanPlatform;
import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;

/**
 * Answers code 0 with the channel's QR-code account platform number.
 */
public class GetQRCodeAccountPlatform implements SupportFunction {

    @Override
    public void callFunction(Activity activity, OneSDKParam onesdkparam, IOneSDKListener... callbacks) {
        if (null != callbacks && callbacks.length > 0 && callbacks[0] != null) {
            // Sent as decimal text; IsSimulatorLogin reads platform 3 as a simulator login.
            int platform = EvdavanPlatform.getInstance().getQRCodeAccountPlatform(activity);
            callbacks[0].onOneSDKListenerCallBack(0, String.valueOf(platform));
        }
    }

    @Override
    public String getFunctionName() {
        return "evdavan_getQRCodeAccountPlatform";
    }
}
