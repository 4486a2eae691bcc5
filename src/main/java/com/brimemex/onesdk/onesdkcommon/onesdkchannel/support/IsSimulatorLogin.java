package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;

import com.evdavan.sdk.EvdavanPlatform;
import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;

/**
 * Answers code 0 with "true" or "false": whether the account logged in through the simulator (QR-
 * code account platform 3).
 */
public class IsSimulatorLogin implements SupportFunction {

    @Override
    public void callFunction(Activity activity, OneSDKParam onesdkparam, IOneSDKListener... callbacks) {
        if (null != callbacks && callbacks.length > 0 && callbacks[0] != null) {
            boolean simulator = EvdavanPlatform.getInstance().getQRCodeAccountPlatform(activity) == 3;
            callbacks[0].onOneSDKListenerCallBack(0, String.valueOf(simulator));
        }
    }

    @Override
    public String getFunctionName() {
        return "evdavan_isSimulatorLogin";
    }
}
