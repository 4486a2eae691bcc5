package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;

import com.evdavan.sdk.EvdavanPlatform;
import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;

/**
 * Opens the channel's VIP (big R) service page.
 */
public class ShowBigRService implements SupportFunction {

    @Override
    public void callFunction(Activity activity, OneSDKParam onesdkparam, IOneSDKListener... callbacks) {
        EvdavanPlatform.getInstance().showBigRService(activity);
    }

    @Override
    public String getFunctionName() {
        return "evdavan_showBigRService";
    }
}
