/*
 * Wraps the platform's in-game passport binding flow as a support function named
 * evdavan_gameBindWmPassport. callFunction starts the binding with a listener whose three outcomes
 * each report to only the first callback, and only when at least one callback was passed. A cancel
 * gives -2, a failure forwards the platform's code and text unchanged, and a success wraps the
 * shown passport in a JSON string with statusCode 0.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;

import com.evdavan.sdk.EvdavanPlatform;
import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏内更新绑定接口
 */
public class GameBindWmPassport implements SupportFunction {

    /**
     * Builds {"statusCode":0,"showWmPassport":...}; a null passport makes put drop that key, and a
     * JSONException is only printed while the partly built object is still returned.
     */
    private String getShowWmPassport(String wmPassport) {
        JSONObject wmPassportJson = new JSONObject();
        try {
            int statusCode = 0;
            wmPassportJson.put("statusCode", statusCode);
            wmPassportJson.put("showWmPassport", wmPassport);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wmPassportJson.toString();
    }

    @Override
    public void callFunction(Activity activity, OneSDKParam onesdkparam, final IOneSDKListener... callbacks) {
        EvdavanPlatform.getInstance().gameBindWmPassport(activity, new EvdavanPlatform.OnBindWmPassportListener() {

            @Override
            public void onCancel() {
                if (null != callbacks && callbacks.length > 0) {
                    // -2 marks a user cancel; onFail passes the platform's own code through, so
                    // callers tell the outcomes apart by value.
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
            public void onSuccess(String showWmPassport) {
                if (null != callbacks && callbacks.length > 0) {
                    callbacks[0].onOneSDKListenerCallBack(0, getShowWmPassport(showWmPassport));
                }
            }

        });
    }

    @Override
    public String getFunctionName() {
        return "evdavan_gameBindWmPassport";
    }
}
