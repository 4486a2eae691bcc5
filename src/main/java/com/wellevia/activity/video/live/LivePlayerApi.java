/*
 * Static entry points for bridge calls from the page: each one forwards its parameters to the
 * PlayerController singleton or to LiveState, then answers through a JsCallback. Most replies are
 * JSON with code, message and result, built here and sent through respond, which skips a null
 * callback. The replies for a null context in createVideoPlayer, for closeLive and for
 * getLiveShowState call the callback directly. The create, control and update calls return without
 * any reply when their parameter object is null.
 */
package com.wellevia.activity.video.live;

import android.content.Context;
import android.text.TextUtils;

import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.models.EmptyInfo;
import com.wellevia.activity.models.LiveCloseParams;
import com.wellevia.activity.models.LivePlayerEvent;
import com.wellevia.activity.models.LiveSourceParams;
import com.wellevia.activity.models.LiveStreamParams;
import com.wellevia.activity.models.VideoPlayerInfo;
import com.wellevia.activity.models.VodPlayerInfo;
import com.wellevia.activity.utils.Logger;
import com.wellevia.activity.utils.PreferenceHelper;
import com.wellevia.jsbridge.JsCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class LivePlayerApi {

    /**
     * A null context gets a code -1 reply with canPlay false, while a null videoPlayerInfo gets no
     * reply at all.
     */
    public static void createVideoPlayer(Context context, VideoPlayerInfo videoPlayerInfo, JsCallback callback) {
        if(context == null) {
            JSONObject reply = new JSONObject();
            try {
                JSONObject result = new JSONObject();
                result.put("canPlay", false);
                reply.put("code", -1);
                reply.put("message", "构建View的Context 为空，没有打开直播的Webview");
                reply.put("result", result);
                callback.onCallBack(reply.toString());
            } catch (JSONException e) {
                Logger.e("createVideoPlayer canPlay e = " + e.getMessage());
            }
            return;
        }
        if (videoPlayerInfo == null) {
            return;
        }

        String playerId = PlayerController.getInstance().createLivePlayer(context, videoPlayerInfo);

        JSONObject reply = new JSONObject();
        try {
            JSONObject result = new JSONObject();
            result.put("playerId", playerId);
            // The saved volume, 100 if none is stored, is both sent back to the page and applied
            // to the controller.
            int volume = PreferenceHelper.getInstance(context).getInt("KEY_LIVE_VOLUME", 100);
            result.put("volume", volume);
            reply.put("code", 0);
            reply.put("message", "成功");
            reply.put("result", result);
            // This call comes after the puts inside the try, so it runs only when all of them
            // succeed.
            PlayerController.getInstance().setVolume(volume, false);
        } catch (Exception e) {
            Logger.e("createVideoPlayer e = " + e.getMessage());
        }
        respond(callback, reply.toString());
    }

    /**
     * No context check here, unlike createVideoPlayer; the context is passed to the controller as
     * given.
     */
    public static void createVideoPlayerByParams(Context context, VodPlayerInfo videoPlayerInfo, JsCallback callback) {
        if (videoPlayerInfo == null) {
            return;
        }
        String playerId = PlayerController.getInstance().createVodPlayer(context, videoPlayerInfo);

        JSONObject reply = new JSONObject();
        try {
            JSONObject result = new JSONObject();
            result.put("playerId", playerId);
            reply.put("code", 0);
            reply.put("message", "成功");
            reply.put("result", result);
        } catch (JSONException e) {
            Logger.e("createVideoPlayer e = " + e.getMessage());
        }
        respond(callback, reply.toString());
    }

    public static void controlVideoPlayer(LivePlayerEvent event, JsCallback callback) {
        if (event == null) {
            return;
        }
        // The controller returns the volume after the command, and it is echoed with the id so the
        // page can update its volume state.
        int volume = PlayerController.getInstance().handlePlayerCommand(event);

        JSONObject reply = new JSONObject();
        try {
            JSONObject result = new JSONObject();
            result.put("playerId", event.playerId);
            result.put("volume", volume);
            reply.put("code", 0);
            reply.put("message", "成功");
            reply.put("result", result);
        } catch (JSONException e) {
            Logger.e("controlVideoPlayer e = " + e.getMessage());
        }
        respond(callback, reply.toString());
    }

    /**
     * Always replies with an empty object, whatever the controller does with the parameters.
     */
    public static void applyLiveParams(LiveStreamParams liveStreamParams, JsCallback callback) {
        PlayerController.getInstance().setWebViewScreenInfo(liveStreamParams);
        respond(callback, "{}");
    }

    /**
     * A url takes precedence over a sourceId; when both are empty or the params are null,
     * switchSource gets two nulls. The reply is "{}" in every case.
     */
    public static void changeStreamAddress(LiveSourceParams liveSourceParams, JsCallback callback) {
        if (liveSourceParams != null){
            if (!TextUtils.isEmpty(liveSourceParams.url)) {
                PlayerController.getInstance().switchSource(liveSourceParams.url, null);
            }else if (!TextUtils.isEmpty(liveSourceParams.sourceId)){
                PlayerController.getInstance().switchSource(null, liveSourceParams.sourceId);
            }else {
                PlayerController.getInstance().switchSource(null, null);
            }
        }else {
            PlayerController.getInstance().switchSource(null, null);
        }
        if (callback != null) {
            callback.onCallBack("{}");
        }
    }

    /**
     * The player is released before the reply; the id is echoed only when closeParams is non-null,
     * otherwise result is an empty object.
     */
    public static void closeLive(LiveCloseParams closeParams, JsCallback callback) {
        PlayerController.getInstance().release();
        JSONObject reply = new JSONObject();
        try {
            JSONObject result = new JSONObject();
            if (closeParams != null) {
                result.put("playerId", closeParams.playerId);
            }
            reply.put("code", 0);
            reply.put("message", "success");
            reply.put("result", result);
            callback.onCallBack(reply.toString());
        } catch (JSONException e) {
            Logger.e("closeLive e = " + e.getMessage());
        }
    }

    /**
     * Each field is applied on its own; fullScreen == 1 takes precedence over screenPercent, which
     * is used only when greater than 0 and then followed by a layout update.
     */
    public static void updatePlayerConfig(EmptyInfo emptyInfo, JsCallback callback) {
        if (emptyInfo != null && emptyInfo.webViewBackground != null){
            LiveState.toggleWebViewBackground(emptyInfo.webViewBackground);
        }
        if (emptyInfo != null && emptyInfo.canDrag != null){
            LiveState.setCanDrag(emptyInfo.canDrag);
        }
        if (emptyInfo != null && emptyInfo.fullScreen == 1){
            LiveState.updateLayoutFullScreen();
            PlayerController.getInstance().enterFullScreen(emptyInfo.fullScreenConfig);
        } else {
            if (emptyInfo != null && emptyInfo.screenPercent > 0){
                LiveState.setPlayerScreenPercent(emptyInfo.screenPercent);
                PlayerController.getInstance().updateLayout();
            }
        }
        if (callback != null){
            callback.onCallBack("{}");
        }
    }

    /**
     * The notice goes to the page through nativeToJs as {"type":"onCloseVodPlayerEvent","data":{}}
     * rather than through the callback.
     */
    public static void notifyVodPlayerClosed(JsCallback callback) {
        PlayerController.getInstance().release();
        JSONObject data = new JSONObject();
        try {
            data.put("type", "onCloseVodPlayerEvent");
            data.put("data", new JSONObject());
            ActivitySDK.getInstance().nativeToJs(data.toString());
        } catch (JSONException e) {
            Logger.d("IVodBtnClickListener close e = " + e.getMessage());
        }
    }

    private static void respond(JsCallback callback, String jsonStr) {
        if (callback != null) {
            callback.onCallBack(jsonStr);
        }
    }

    /**
     * Same reply shape as controlVideoPlayer, but without a volume, since the VOD command returns
     * nothing.
     */
    public static void updateVideoPlayer(LivePlayerEvent event, JsCallback callback) {
        if (event == null) {
            return;
        }
        PlayerController.getInstance().handleVodCommand(event);

        JSONObject reply = new JSONObject();
        try {
            JSONObject result = new JSONObject();
            result.put("playerId", event.playerId);
            reply.put("code", 0);
            reply.put("message", "成功");
            reply.put("result", result);
        } catch (JSONException e) {
            Logger.e("controlVideoPlayer e = " + e.getMessage());
        }
        respond(callback, reply.toString());
    }

    /**
     * Reports LiveState.playerScreenPercent, the value set by updatePlayerConfig, under the key
     * scalePercent.
     */
    public static void getLiveShowState(JsCallback callback) {

        JSONObject reply = new JSONObject();
        try {
            JSONObject result = new JSONObject();
            result.put("scalePercent", LiveState.playerScreenPercent);
            reply.put("code", 0);
            reply.put("message", "success");
            reply.put("result", result);
            callback.onCallBack(reply.toString());
        } catch (JSONException e) {
            Logger.e("getLiveShowState e = " + e.getMessage());
        }
    }
}
