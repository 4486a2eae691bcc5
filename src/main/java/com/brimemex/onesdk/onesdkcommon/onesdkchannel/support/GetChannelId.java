/*
 * Answers the first listener with the OneSDK channel id as text.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;

import com.brimemex.onesdk.onesdkcore.framework.OneSDKCore;
import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;

/**
 * Answers code 0 with the OneSDK channel id.
 */
public class GetChannelId implements SupportFunction {

    @Override
    public void callFunction(Activity activity, OneSDKParam onesdkparam, IOneSDKListener... callbacks) {
        // Nothing is done without a first listener; the int id is sent as decimal text, for
        // example 12 as "12".
        if (null != callbacks && callbacks.length > 0 && callbacks[0] != null) {
            callbacks[0].onOneSDKListenerCallBack(0, String.valueOf(OneSDKCore.getInstance().getChannelId()));
        }
    }

    @Override
    public String getFunctionName() {
        return "evdavan_getChannelId";
    }
}
