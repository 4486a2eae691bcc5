/*
 * Stores whether the float view may use the display cutout area, in a static flag.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;


import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;

/**
 * Lets the float view use the display cutout area: param enable (true by default).
 */
public class SetFloatViewSupportCutout implements SupportFunction {
    /**
     * Static and false until the first call; holds the last value set for the whole process.
     */
    static boolean sSupportCutout;

    @Override
    public void callFunction(Activity activity, OneSDKParam onesdkparam, IOneSDKListener... callbacks) {
        boolean enable = true;
        if (onesdkparam != null && onesdkparam.getOneSDKParam() != null
                && onesdkparam.getOneSDKParam().get("enable") != null) {
            // Only "true" in any letter case enables it; any other value gives false, and a
            // missing param keeps the default true.
            enable = Boolean.parseBoolean(String.valueOf(onesdkparam.getOneSDKParam().get("enable")));
        }
        sSupportCutout = enable;
    }

    @Override
    public String getFunctionName() {
        return "evdavan_setFloatViewSupportCutout";
    }
}
