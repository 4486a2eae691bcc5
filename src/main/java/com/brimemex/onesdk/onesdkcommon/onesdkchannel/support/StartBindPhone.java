/*
 * Runs the platform's startBindPhone flow like StartBindOrChangeBindPhone. On success, however, it
 * passes the phone number handed to onSuccess straight to the first callback with code 0. Cancel
 * and failure are reported the same way there.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;

import com.evdavan.sdk.EvdavanPlatform;
import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;

/**
 * 绑定手机
 */
public class StartBindPhone implements SupportFunction {

    @Override
    public void callFunction(Activity activity, OneSDKParam onesdkparam, final IOneSDKListener... callbacks) {
        EvdavanPlatform.getInstance().startBindPhone(activity, new EvdavanPlatform.OnBindPhoneListener() {

            @Override
            public void onCancel() {
                if (null != callbacks && callbacks.length > 0) {
                    // -2 marks a user cancel; onFail forwards the platform's own code unchanged,
                    // so callers must tell the two apart by value.
                    int resultcode = -2;
                    callbacks[0].onOneSDKListenerCallBack(resultcode, "user cancel");
                }
            }

            @Override
            public void onFail(int errorCode, String errorInfo) {
                if (null != callbacks && callbacks.length > 0) {
                    callbacks[0].onOneSDKListenerCallBack(errorCode, errorInfo);
                }
            }

            @Override
            public void onSuccess(String phone) {
                if (null != callbacks && callbacks.length > 0) {
                    // The number is taken from the listener argument, so no account lookup happens
                    // here.
                    callbacks[0].onOneSDKListenerCallBack(0, phone);
                }
            }
        });
    }

    @Override
    public String getFunctionName() {
        return "evdavan_startBindPhone";
    }
}
