package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;

import com.evdavan.sdk.EvdavanPlatform;
import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;

/**
 * Starts the channel's bound-phone check; the result arrives as the BIND_OR_VERIFY_PHONE broadcast.
 */
public class VerifyPhoneState implements SupportFunction {

    @Override
    public void callFunction(Activity activity, OneSDKParam onesdkparam, IOneSDKListener... callbacks) {
        EvdavanPlatform.getInstance().verifyPhoneState(activity);
    }

    @Override
    public String getFunctionName() {
        return "evdavan_verifyPhoneState";
    }
}
