package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;

import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;

/**
 * Hands a scanned account QR code (param qrCodeValue) to the channel. The channel offers no check
 * of a scanned code: a listener gets code -1.
 */
public class ValidateQrCode implements SupportFunction {

    @Override
    public void callFunction(Activity activity, OneSDKParam onesdkparam, IOneSDKListener... callbacks) {
        if (null != callbacks && callbacks.length > 0 && callbacks[0] != null) {
            callbacks[0].onOneSDKListenerCallBack(-1, getFunctionName() + " is not supported by the channel");
        }
    }

    @Override
    public String getFunctionName() {
        return "evdavan_validateQrCode";
    }
}
