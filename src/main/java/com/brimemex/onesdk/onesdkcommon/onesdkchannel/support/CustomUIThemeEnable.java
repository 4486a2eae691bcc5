/*
 * Stores the caller's choice for the custom UI theme in a static flag.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;


import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;

/**
 * Switches the channel's custom UI theme: param enable (true by default).
 */
public class CustomUIThemeEnable implements SupportFunction {
    /**
     * Static and false until the first call; holds the last value set for the whole process.
     */
    static boolean sEnabled;

    @Override
    public void callFunction(Activity activity, OneSDKParam onesdkparam, IOneSDKListener... callbacks) {
        boolean enable = true;
        if (onesdkparam != null && onesdkparam.getOneSDKParam() != null
                && onesdkparam.getOneSDKParam().get("enable") != null) {
            // Only "true" in any letter case enables it, so "yes" or "1" gives false; a missing
            // param keeps true.
            enable = Boolean.parseBoolean(String.valueOf(onesdkparam.getOneSDKParam().get("enable")));
        }
        sEnabled = enable;
    }

    @Override
    public String getFunctionName() {
        return "evdavan_customUIThemeEnable";
    }
}
