/*
 * Turns the channel's QR-code pay mode off for the given activity and then reports to the first
 * listener.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;

import com.evdavan.sdk.EvdavanPlatform;
import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;

/**
 * Stops the channel paying by QR code; a listener gets code 0.
 */
public class CancelQRCodePayMode implements SupportFunction {

    @Override
    public void callFunction(Activity activity, OneSDKParam onesdkparam, IOneSDKListener... callbacks) {
        EvdavanPlatform.getInstance().setQRCodePayMode(activity, false);
        // Only the first listener is answered, with this function's name as message; the mode is
        // switched off even when no listener is given.
        if (null != callbacks && callbacks.length > 0 && callbacks[0] != null) {
            callbacks[0].onOneSDKListenerCallBack(0, getFunctionName());
        }
    }

    @Override
    public String getFunctionName() {
        return "evdavan_cancelQRCodePayMode";
    }
}
