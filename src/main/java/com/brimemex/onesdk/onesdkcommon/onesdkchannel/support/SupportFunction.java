/*
 * A channel function that can be called by name.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;

import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;

/**
 * A channel function callable by name through SupportFunctionRegistry.
 */
public interface SupportFunction {
    /**
     * Listeners come as varargs and may be empty or null.
     */
    void callFunction(Activity activity, OneSDKParam onesdkparam, IOneSDKListener... callbacks);

    /**
     * The name under which callers reach this function.
     */
    String getFunctionName();
}
