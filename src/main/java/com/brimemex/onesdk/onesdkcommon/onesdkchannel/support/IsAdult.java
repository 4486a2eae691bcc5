/*
 * Answers the first listener with whether the channel's current account is certified as an adult.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;

import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.bean.Account;
import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;

/**
 * Answers code 0 with "1" when the current account is certified as 18 or older, else "0"; code 1
 * without an account.
 */
public class IsAdult implements SupportFunction {

    @Override
    public void callFunction(Activity activity, OneSDKParam onesdkparam, IOneSDKListener... callbacks) {
        if (null != callbacks && callbacks.length > 0 && callbacks[0] != null) {
            Account account = EvdavanPlatform.getInstance().getCurrentAccount(activity);
            if (account != null) {
                // The age threshold is inclusive: an age of 18 gives "1", 17 gives "0".
                callbacks[0].onOneSDKListenerCallBack(0, account.getRealNameAge() >= 18 ? "1" : "0");
            } else {
                // Code 1 with an empty message means no account is logged in, which is not the
                // same as a minor.
                callbacks[0].onOneSDKListenerCallBack(1, "");
            }
        }
    }

    @Override
    public String getFunctionName() {
        return "evdavan_isAdult";
    }
}
