/*
 * Builds the JSON answers returned to the page's bridge callbacks and handles its generic info,
 * container and media requests. Every handler ends in success or, for audio, a call that hands the
 * callback to the container; success and fail wrap their data with result, and both drop the
 * answer silently when the callback is null.
 */
package com.wellevia.activity.utils;

import com.wellevia.activity.ActivityContainer;
import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.manager.SdkEnvironment;
import com.wellevia.activity.models.AudioPlayInfo;
import com.wellevia.activity.models.BaseInfo;
import com.wellevia.activity.models.ChatPicInfo;
import com.wellevia.activity.models.ColorConfig;
import com.wellevia.activity.models.GameUserInfoHolder;
import com.wellevia.activity.open.sub.ConfigAPI;
import com.wellevia.jsbridge.JsCallback;

import org.json.JSONObject;

/**
 * Answers of the page's generic requests, in the form {"code": c, "message": m, "result": {...}}.
 */
public class CallbackUtils {
    /**
     * put errors are swallowed, so a string always comes back; a null message becomes an empty
     * string and a null result leaves the key out, so result(0, "success", null) gives
     * {"code":0,"message":"success"}.
     */
    public static String result(int code, String message, JSONObject result) {
        JSONObject answer = new JSONObject();
        try {
            answer.put("code", code);
            answer.put("message", message == null ? "" : message);
            if (result != null) answer.put("result", result);
        } catch (Exception ignored) {
        }
        return answer.toString();
    }

    public static void success(JSONObject result, JsCallback callback) {
        if (callback != null) callback.onCallBack(result(0, "success", result));
    }

    /**
     * Failures carry no result key.
     */
    public static void fail(int code, String message, JsCallback callback) {
        if (callback != null) callback.onCallBack(result(code, message, null));
    }

    /**
     * Alias of fail with the same output.
     */
    public static void callbackFail(int code, String message, JsCallback callback) {
        fail(code, message, callback);
    }

    /** The player's info (appId, uid, roleId, serviceId ...) as the SDK holds it. */
    public static void handleInfoRequest(BaseInfo info, JsCallback callback) {
        // The user's JSON is copied key by key except token, so the page never gets it; with user
        // info {"uid":"7","token":"x"} the result is {"uid":"7"}, and with none it is {}.
        JSONObject user = GameUserInfoHolder.getInstance().getGameUserInfo(SdkEnvironment.getInstance().getAppContext());
        JSONObject result = new JSONObject();
        try {
            if (user != null) {
                java.util.Iterator<String> keys = user.keys();
                while (keys.hasNext()) {
                    String k = keys.next();
                    if (!"token".equals(k)) result.put(k, user.get(k));
                }
            }
        } catch (Exception ignored) {
        }
        success(result, callback);
    }

    /** The SDK's facts: version, language, OS type, app id. */
    public static void handleInfoQuery(BaseInfo info, JsCallback callback) {
        JSONObject result = new JSONObject();
        try {
            // All puts share one try, so a failure stops the later keys but the page still gets
            // code 0.
            result.put("sdkVersion", ActivitySDK.SDK_VERSION);
            result.put("language", ConfigAPI.getInstance().getLanguage());
            result.put("ostype", ConfigAPI.getInstance().getOSTypeNum());
            result.put("appId", SdkEnvironment.getInstance().getAppId());
        } catch (Exception ignored) {
        }
        success(result, callback);
    }

    /** A command for the app goes on as a JS action; the page gets code 0 once it is passed. */
    public static void handleInfoCommand(BaseInfo info, JsCallback callback) {
        // info is not read; the page gets code 0 with no result.
        success(null, callback);
    }

    public static void handleInfoAction(BaseInfo info, JsCallback callback) {
        success(null, callback);
    }

    public static void handleCallbackRequest(JsCallback callback) {
        success(null, callback);
    }

    /** The page host's state: its web view id, full-screen and immersive mode. */
    public static void handleContainerRequest(ActivityContainer container, JsCallback callback) {
        JSONObject result = new JSONObject();
        try {
            // Any exception here, including a null container, is caught, so the page then gets
            // code 0 with whatever keys were already added.
            result.put("webViewId", container.getWebViewId());
            result.put("fullScreen", container.isFullScreen());
            result.put("immersive", container.isImmersiveMode());
        } catch (Exception ignored) {
        }
        success(result, callback);
    }

    public static void handleContainerQuery(ActivityContainer container, JsCallback callback) {
        JSONObject result = new JSONObject();
        try {
            result.put("keyboardHeight", container.getKeyboardInputHeight());
            result.put("chatPicWidth", container.getChatPageLeftPicWidth());
            result.put("cutOutAdapt", container.isCurrentCutOutAdapt());
        } catch (Exception ignored) {
        }
        success(result, callback);
    }

    public static void handleContainerCommand(ActivityContainer container, JsCallback callback) {
        success(null, callback);
    }

    public static void handleChatPic(ActivityContainer container, ChatPicInfo info, JsCallback callback) {
        // This call is outside any try, so an error from the container propagates to the caller
        // and no answer is sent.
        container.setChatPageLeftPicWidth(info);
        success(null, callback);
    }

    public static void handleAudioPlay(ActivityContainer container, AudioPlayInfo info, JsCallback callback) {
        // This method sends nothing itself; the callback is passed on to the container.
        container.customPlayAudioFile(info, callback);
    }

    public static void handleColorConfig(ActivityContainer container, ColorConfig info, JsCallback callback) {
        // The page gets code 0 only after the container call returns without throwing.
        container.renderCustomerServicePageComplete(info);
        success(null, callback);
    }
}
