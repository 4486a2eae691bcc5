package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;

import com.evdavan.sdk.EvdavanPlatform;
import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;

/**
 * Verifies the account's bound phone on the channel's verify page. The result comes back as the
 * channel's local broadcast (OneSDKChannel's receiver: 2 verified, with the phone; 3 failed), so
 * this function is registered as a broadcast-callback one.
 */
public class VerifyPhoneState implements SupportFunction {

    @Override
    public void callFunction(Activity activity, OneSDKParam onesdkparam, final IOneSDKListener... callbacks) {
        EvdavanPlatform.getInstance().verifyPhoneState(activity);
    }

    @Override
    public String getFunctionName() {
        return "evdavan_verifyPhoneState";
    }
}
