/*
 * Forwards a custom analytics event from the caller's parameters to DfgaPlatform.uploadEvent under
 * task id 1. callFunction reads "event" and "params_obj" from the parameter map. onCustomEvent
 * then flattens the JSONObject into a string map with jsonToMap, and uploadEvent receives that
 * map. The callbacks are never invoked.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkchannel.support;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI;
import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;
import com.wellevia.dfga.sdk.DfgaPlatform;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 今日头条数据收集
 */
public class ToutiaoTrackEvent implements SupportFunction {
    /**
     * Task id passed with every upload from this class.
     */
    private static final int TASK_ID_EVDAVAN = 1;

    /**
     * Each value is turned into text with String.valueOf, e.g. {"lv":3,"vip":true} becomes lv=3,
     * vip=true. If anything throws, the entries read so far are kept, and the error is logged only
     * in debug mode. A null json fails inside the try, so it yields an empty map.
     */
    private static Map<String, String> jsonToMap(JSONObject json) {
        Map<String, String> result = new HashMap<>();
        try {
            // JSONObject.keys 所有的key
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // 再从JSONObject中 get出来
                String value = String.valueOf(json.get(key));
                // 直接put到Map中去
                result.put(key, value);
            }
        } catch (Exception e) {
            if (OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkIsDebug()) {
                Log.e("SupportFunction", "jsonToMap: fail", e);
            }
        }
        return result;
    }

    private void onCustomEvent(Context context, String event, JSONObject paramsObj) {
        Map<String, String> params = jsonToMap(paramsObj);
        DfgaPlatform.getInstance().uploadEvent(context, TASK_ID_EVDAVAN, event, params);
    }

    @Override
    public void callFunction(Activity activity, OneSDKParam onesdkparam, final IOneSDKListener... callbacks) {
        // A null parameter object is only logged, the same as a null map below.
        if (onesdkparam == null) {
            Log.w("SupportFunction", getFunctionName() + " invalid callFunction: onesdkparam is null");
        } else {
            HashMap<String, Object> paramsMap = onesdkparam.getOneSDKParam();
            if (paramsMap == null) {
                Log.w("SupportFunction", getFunctionName() + " invalid callFunction: paramsMap is null");
                return;
            }
            // A present event must be a String and a present params_obj a JSONObject, since both
            // are cast directly; a missing event uploads nothing.
            String event = (String) paramsMap.get("event");
            if (event != null) {
                // A missing params_obj reaches jsonToMap as null and gives an empty map, so the
                // event is still uploaded.
                onCustomEvent(activity, event, (JSONObject) paramsMap.get("params_obj"));
            }
        }
    }

    @Override
    public String getFunctionName() {
        return "evdavan_toutiaoTrackEvent";
    }

}
