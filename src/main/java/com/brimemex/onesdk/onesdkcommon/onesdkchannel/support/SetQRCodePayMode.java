package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;

import com.evdavan.sdk.EvdavanPlatform;
import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;

/**
 * Lets the channel pay by QR code.
 */
public class SetQRCodePayMode implements SupportFunction {

    @Override
    public void callFunction(Activity activity, OneSDKParam onesdkparam, IOneSDKListener... callbacks) {
        EvdavanPlatform.getInstance().setQRCodePayMode(activity, true);
    }

    @Override
    public String getFunctionName() {
        return "evdavan_setQRCodePayMode";
    }
}
