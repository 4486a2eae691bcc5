/*
 * Fetches the shown passport synchronously and returns it to the first callback with code 0,
 * wrapped as {"statusCode":0,"showWmPassport":...}; nothing happens without a callback.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;

import com.evdavan.sdk.EvdavanPlatform;
import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  获取passport
 * */
public class ShowWmPassport implements SupportFunction {

    /**
     * A null passport makes put remove the key, so the JSON then carries only statusCode; a
     * JSONException is just printed.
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
    public void callFunction(Activity activity, OneSDKParam onesdkparam, IOneSDKListener... callbacks) {
        if (null != callbacks && callbacks.length > 0) {
            String WmPassport = EvdavanPlatform.getInstance().showWmPassport(activity);
            // The code is 0 whatever the passport value is, null included.
            callbacks[0].onOneSDKListenerCallBack(0, getShowWmPassport(WmPassport));
        }
    }

    @Override
    public String getFunctionName() {
        return "evdavan_showWmPassport";
    }
}
