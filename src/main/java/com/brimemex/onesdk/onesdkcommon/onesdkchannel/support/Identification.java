/*
 * Starts the platform's real-name certification and, once the platform reports it finished, gives
 * the first callback code 0 and an empty string. The listener carries no outcome, so the code 0
 * does not tell whether certification succeeded.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;

import com.evdavan.sdk.EvdavanPlatform;
import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;

/**
 * 实名认证
 */
public class Identification implements SupportFunction {

    @Override
    public void callFunction(Activity activity, OneSDKParam onesdkparam, final IOneSDKListener... callbacks) {
        EvdavanPlatform.getInstance().identification(activity, new EvdavanPlatform.OnIdentificationListener() {
            @Override
            public void identificationFinished() {
                if (null != callbacks && callbacks.length > 0) {
                    callbacks[0].onOneSDKListenerCallBack(0, "");
                }
            }
        });
    }

    @Override
    public String getFunctionName() {
        return "evdavan_identification";
    }
}
