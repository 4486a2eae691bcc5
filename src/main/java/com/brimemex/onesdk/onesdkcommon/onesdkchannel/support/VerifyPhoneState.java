package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;

import com.evdavan.sdk.EvdavanPlatform;
import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;

/**
 * Checks the account's bound phone through the channel's bind-phone flow: cancel gives -2, failure
 * the channel's code, success 0 with the phone.
 */
public class VerifyPhoneState implements SupportFunction {

    @Override
    public void callFunction(Activity activity, OneSDKParam onesdkparam, final IOneSDKListener... callbacks) {
        EvdavanPlatform.getInstance().startBindPhone(activity, new EvdavanPlatform.OnBindPhoneListener() {
            @Override
            public void onCancel() {
                if (null != callbacks && callbacks.length > 0 && callbacks[0] != null) {
                    callbacks[0].onOneSDKListenerCallBack(-2, "user cancel");
                }
            }

            @Override
            public void onFail(int errorCode, String errorInfo) {
                if (null != callbacks && callbacks.length > 0 && callbacks[0] != null) {
                    callbacks[0].onOneSDKListenerCallBack(errorCode, errorInfo);
                }
            }

            @Override
            public void onSuccess(String phone) {
                if (null != callbacks && callbacks.length > 0 && callbacks[0] != null) {
                    callbacks[0].onOneSDKListenerCallBack(0, phone);
                }
            }
        });
    }

    @Override
    public String getFunctionName() {
        return "evdavan_verifyPhoneState";
    }
}
