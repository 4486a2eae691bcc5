/*
 * Receives a JSON request string, reads its type and optional params object, and routes it by type
 * prefix to one of three handlers built in the constructor over the same result sender. A context
 * id taken from params is set on ThreadContext around the dispatch, and destroy releases the
 * activity handler.
 */
package com.brimemex.cloudgame.client_bridge.core;

import android.app.Activity;
import android.text.TextUtils;

import com.brimemex.cloudgame.client_bridge.core.bean.RequestCommon;
import com.brimemex.cloudgame.common.util.GsonUtil;
import com.wellevia.activity.callback.ResultCallBack;

import org.json.JSONObject;

public class ClientBridge {
    public static final String TAG = "r";
    public final OneSdkBridge oneSdkBridge;
    public final OneFunctionSdkHandler oneFunctionBridge;
    public final ActivitySdkBridge activitySdkBridge;
    public final String appKey;

    public ClientBridge(Activity activity, ClientResultSender bridge, int contextId, String appKey) {
        this.appKey = appKey;
        oneSdkBridge = new OneSdkBridge(bridge);
        oneFunctionBridge = new OneFunctionSdkHandler(activity, bridge);
        activitySdkBridge = new ActivitySdkBridge(activity, contextId, appKey, bridge);
    }

    /**
     * Only registers the callback for this type with the activity handler; nothing is sent from
     * here.
     */
    public void sendWithCallback(final String type, final ResultCallBack resultCallBack) {
        activitySdkBridge.registerCallback(type, resultCallBack);
    }

    public void handle(String text) {
        // Null, empty or whitespace-only text is dropped before any parsing.
        if (TextUtils.isEmpty(text) || "".equals(text.trim())) {
            return;
        }

        final RequestCommon param = GsonUtil.fromJson2(text, RequestCommon.class);
        if (param == null) {
            return;
        }

        String params = null;
        int contextId = -1;

        final String type = param.getType();
        if (type == null) {
            return;
        }

        try {
            // Text is parsed a second time so that params can be forwarded as a raw JSON string.
            // If params is absent or not an object, params stays null and contextId stays -1; for
            // example {"type":"x"} dispatches with null and -1.
            final JSONObject jsonObject = new JSONObject(text);
            if (jsonObject.has("params")){
                final JSONObject jsonObject1 = jsonObject.getJSONObject("params");
                params = jsonObject1.toString();
                if (jsonObject1.has("contextId")) {
                    contextId = jsonObject1.getInt("contextId");
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        // The context id is kept only while the request is being dispatched
        ThreadContext.setId(contextId);
        try {
            // Prefixes are checked in this order, and any type that matches neither goes to the
            // OneSDK handler, which ignores names it does not know.
            if (type.startsWith("oneFunctionSDK")) {
                oneFunctionBridge.handleAction(type, params);
                return;
            }

            if (type.startsWith("activitySDK")) {
                activitySdkBridge.dispatch(type, params);
                return;
            }
            oneSdkBridge.dispatch(type, params);
        }finally {
            // Running in finally clears the id even when a handler throws, so it cannot carry over
            // into the next request on this thread.
            ThreadContext.clear();
        }

    }

    public void destroy() {
        activitySdkBridge.release();
    }

}
