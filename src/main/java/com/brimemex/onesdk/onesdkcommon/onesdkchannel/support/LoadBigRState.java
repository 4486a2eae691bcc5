/*
 * Asks the platform for the big-R state and passes the answer on to the first callback. The result
 * arrives in onQueryComplete, which logs the raw code and message, then reports code 0 with a JSON
 * string built by getBigRoleInfo. The callback's own code is therefore always 0, and the real
 * outcome sits inside the JSON.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;

import com.evdavan.sdk.EvdavanPlatform;
import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 合作游戏详情大R状态接口
 */
public class LoadBigRState implements SupportFunction {

    private static final String TAG = "LoadBigRState";

    /**
     * Maps the platform code to statusCode: exactly 1 gives 1, and any other value gives 0.
     * Example: code 1 gives {"statusCode":1,"message":...}, while code 2 or -1 gives statusCode 0;
     * message is copied as is.
     */
    private String getBigRoleInfo(int code, String message) {
        JSONObject messageJson = new JSONObject();
        try {
            int flag = 0;
            if (code == 1) {
                flag = 1;
            }
            messageJson.put("statusCode", flag);
            messageJson.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return messageJson.toString();
    }

    @Override
    public void callFunction(Activity activity, OneSDKParam onesdkparam, final IOneSDKListener... callbacks) {
        EvdavanPlatform.getInstance().loadBigRState(activity,
                new EvdavanPlatform.OnBigRQueryStateListener() {

                    @Override
                    public void onQueryComplete(int code, String message) {
                        LogUtil.d(TAG, "onQueryComplete: code = " + code + " msg is " + message);
                        if (null != callbacks && callbacks.length > 0) {
                            callbacks[0].onOneSDKListenerCallBack(0, getBigRoleInfo(code, message));
                        }
                    }
                });
    }

    @Override
    public String getFunctionName() {
        return "evdavan_loadBigRState";
    }
}
