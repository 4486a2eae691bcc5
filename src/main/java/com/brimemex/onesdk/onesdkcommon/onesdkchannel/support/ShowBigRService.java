package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;

import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;

/**
 * Shows the channel's VIP (big R) service page; the channel has no such page, so nothing is shown.
 */
public class ShowBigRService implements SupportFunction {

    @Override
    public void callFunction(Activity activity, OneSDKParam onesdkparam, IOneSDKListener... callbacks) {

    }

    @Override
    public String getFunctionName() {
        return "evdavan_showBigRService";
    }
}
