/*
 * Turns the channel's simulator login mode on for the given activity.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;

import com.evdavan.sdk.EvdavanPlatform;
import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;

/**
 * Turns the channel's simulator (QR-code account) login mode on.
 */
public class SetSimulatorLogin implements SupportFunction {

    @Override
    public void callFunction(Activity activity, OneSDKParam onesdkparam, IOneSDKListener... callbacks) {
        // No listener is answered, so callers get no result.
        EvdavanPlatform.getInstance().setSimulatorLogin(activity, true);
    }

    @Override
    public String getFunctionName() {
        return "evdavan_setSimulatorLogin";
    }
}
