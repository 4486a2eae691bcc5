/*
 * Receives page messages and turns each one into one native call and at most one answer. The
 * constructor gets a handler for the container from JsHandlerManager. setCallbacks must supply the
 * outbound channel before answers, JS responses and the render, keepAlive and backPress signals
 * can reach anything. dispatch checks the message and builds a callback for it. It tries the
 * bridge-level names first and needs the handler for every other name. release passes cleanup on
 * to the handler.
 */
package com.wellevia.activity.js;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.wellevia.activity.ActivityContainer;
import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.callback.ResultCallBack;
import com.wellevia.activity.jsbridge.JsBridgeCallbacks;
import com.wellevia.activity.manager.ErrorMessageManager;
import com.wellevia.activity.models.ActivityInfo;
import com.wellevia.activity.models.AjaxInfo;
import com.wellevia.activity.models.AttachmentInfo;
import com.wellevia.activity.models.AudioPlayInfo;
import com.wellevia.activity.models.BaseInfo;
import com.wellevia.activity.models.CaptureInfo;
import com.wellevia.activity.models.ChatPicInfo;
import com.wellevia.activity.models.ColorConfig;
import com.wellevia.activity.models.EditFileInfo;
import com.wellevia.activity.models.EmojiRequestInfo;
import com.wellevia.activity.models.EmptyInfo;
import com.wellevia.activity.models.ImagePreviewInfo;
import com.wellevia.activity.models.LivePlayerEvent;
import com.wellevia.activity.models.MediaConfigInfo;
import com.wellevia.activity.models.OpenUrlInfo;
import com.wellevia.activity.models.PermissionInfo;
import com.wellevia.activity.models.RecordInfo;
import com.wellevia.activity.models.RotateInfo;
import com.wellevia.activity.models.ShareInfo;
import com.wellevia.activity.models.UploadInfo;
import com.wellevia.activity.models.UploadRequestInfo;
import com.wellevia.activity.models.VideoPlayerInfo;
import com.wellevia.activity.models.VodPlayerInfo;
import com.wellevia.activity.moment.jsaction.bean.ImagePickerBean;
import com.wellevia.activity.utils.Logger;
import com.wellevia.jsbridge.JsCallback;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The object a page reaches as window.ActivityBridge. A message is JSON:
 * {"funcname": name, "data": {...}, "callbackId": id}. It is parsed, routed to the page's handler
 * method of that name, and the handler's answer goes back to the page under callbackId.
 * Besides the handler methods: "custom" goes to the app's OnJsActionListener, "jsResponse" answers
 * a native-to-JS message, "renderPageComplete" tells that the page is ready, "keepAlive" and
 * "backPress" ({"enable": bool}) keep the page or route the back key to it.
 */
public class JsBridgeInterface {
    public static final String NAME = "ActivityBridge";

    private final Context context;
    private final ActivityContainer container;
    /**
     * Created once per bridge for this container. While it is null, every name that goes to the
     * handler answers with the -1 message, but the bridge-level names still work.
     */
    private JsHandlerBase handler;
    /**
     * Set after construction. While it is null, answers to the page and the bridge-level signals
     * are dropped without notice, yet dispatch still returns true.
     */
    private JsBridgeCallbacks callbacks;

    public JsBridgeInterface(Context context, ActivityContainer container) {
        this.context = context;
        this.container = container;
        // getHandler returns this same instance for the life of the bridge.
        this.handler = JsHandlerManager.getInstance().createHandler(container);
    }

    public JsHandlerBase getHandler() {
        return handler;
    }

    public void setCallbacks(JsBridgeCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Releases only the handler. The handler field and callbacks are not cleared, so later
     * dispatch calls still route to that handler object.
     */
    public void release() {
        if (handler != null) {
            handler.release();
        }
    }

    /**
     * Runs on the thread WebView uses for JavaScript interface calls, not the main thread. The
     * boolean from dispatch is dropped here, so the page learns of a failure only through an
     * answer, if one is sent.
     */
    @JavascriptInterface
    public void postMessage(String json) {
        dispatch(json);
    }

    /** Routes one page message; returns false when its name is unknown or it cannot be read. */
    public boolean dispatch(String json) {
        // BaseInfo parses the raw string. A message that is not a JSON object, or that has no
        // funcname, is rejected before any callback exists, so the page gets no answer at all.
        final BaseInfo base = new BaseInfo(json);
        if (!base.checkJsonObj() || base.getFuncname() == null) {
            Logger.e("JsBridgeInterface bad message: " + json);
            return false;
        }
        // A missing callbackId falls back to optString's default, and answers are still sent under
        // it.
        final String callbackId = base.getJsonObject().optString("callbackId");
        // Each message gets its own callback, which keeps its own callbackId, so answers to
        // messages that overlap do not mix. The callback reads the callbacks field when it fires,
        // not when it is built.
        JsCallback cb = new JsCallback() {
            @Override
            public void onCallBack(String data) {
                if (callbacks != null) callbacks.sendCallback(callbackId, data);
            }
        };
        String f = base.getFuncname();
        Logger.d("JsBridgeInterface dispatch funcname = " + f);
        // This first switch holds the names that need no handler. Each of them returns true, even
        // when callbacks is null and nothing happens.
        switch (f) {
            case "custom":
                return onCustom(json, cb);
            case "jsResponse":
                if (callbacks != null) {
                    // A missing data object still calls onJsResponse, with empty strings for both
                    // responseId and payload.
                    JSONObject data = base.getJsonObject().optJSONObject("data");
                    callbacks.onJsResponse(data == null ? "" : data.optString("responseId"),
                            data == null ? "" : data.optString("payload"));
                }
                return true;
            case "renderPageComplete":
                if (callbacks != null) callbacks.onRenderPageComplete();
                return true;
            case "keepAlive":
                // keepAlive and backPress are stored in JsHandlerManager against the callbacks'
                // webView. With no webView set yet, the flag is dropped.
                if (callbacks != null && callbacks.webView != null) {
                    JsHandlerManager.getInstance().setKeepAlive(callbacks.webView, dataFlag(base));
                }
                return true;
            case "backPress":
                if (callbacks != null && callbacks.webView != null) {
                    JsHandlerManager.getInstance().setBackPress(callbacks.webView, dataFlag(base));
                }
                return true;
        }
        // Only names the first switch did not take reach this point. Without a handler, the page
        // gets the -1 message and dispatch returns false.
        if (handler == null) {
            cb.onCallBack(error(-1));
            return false;
        }
        // Each case builds its own model from the same parsed BaseInfo and passes cb along. Names
        // without a model pass base itself, or only cb. A true return means the name was routed,
        // not that the handler succeeded.
        switch (f) {
            case "runScript": {
                // runScript takes no callback. If data or script is missing, an empty string is
                // passed as the script.
                JSONObject data = base.getJsonObject().optJSONObject("data");
                handler.runScript(data == null ? "" : data.optString("script"));
                return true;
            }
            // This case and close call the handler without cb, so the page's callbackId is never
            // answered.
            case "cancelClosingNotice": handler.cancelClosingNotice(); return true;
            case "uploadImg": handler.uploadImg(context, new UploadRequestInfo(base), cb); return true;
            case "imgPicker": handler.imgPicker(context, new UploadRequestInfo(base), cb); return true;
            case "handleInfoRequest": handler.handleInfoRequest(base, cb); return true;
            case "handleActivityInfo": handler.handleActivityInfo(new ActivityInfo(base), cb); return true;
            case "uploadLogFile": handler.uploadLogFile(new AttachmentInfo(base), cb); return true;
            case "actSDKShare": handler.actSDKShare(new ShareInfo(base), cb); return true;
            case "onUploadNativeFile": handler.onUploadNativeFile(new UploadInfo(base), cb); return true;
            case "ajaxJsonCache": handler.ajaxJsonCache(new AjaxInfo(base), cb); return true;
            case "createLivePlayer": handler.createLivePlayer(new VideoPlayerInfo(base), cb); return true;
            case "showAlbumPicker": handler.showAlbumPicker(new MediaConfigInfo(base), cb); return true;
            case "handleLivePlayerEvent": handler.handleLivePlayerEvent(new LivePlayerEvent(base), cb); return true;
            case "controlLivePlayer": handler.controlLivePlayer(new LivePlayerEvent(base), cb); return true;
            case "startVodPlay": handler.startVodPlay(new VodPlayerInfo(base), cb); return true;
            case "webViewCapture": handler.webViewCapture(new CaptureInfo(base), cb); return true;
            case "handleChatPic": handler.handleChatPic(new ChatPicInfo(base), cb); return true;
            case "webViewRotate": handler.webViewRotate(new RotateInfo(base), cb); return true;
            case "handleAudioPlay": handler.handleAudioPlay(new AudioPlayInfo(base), cb); return true;
            case "handleColorConfig": handler.handleColorConfig(new ColorConfig(base), cb); return true;
            case "openUrl": handler.openUrl(new OpenUrlInfo(base), cb); return true;
            case "editNativeFile": handler.editNativeFile(new EditFileInfo(base), cb); return true;
            case "startRecord": handler.startRecord(new RecordInfo(base), cb); return true;
            case "stopRecord": handler.stopRecord(new RecordInfo(base), cb); return true;
            case "openImageListPreView": handler.openImageListPreView(new ImagePreviewInfo(base), cb); return true;
            case "getEmojiDataInfo": handler.getEmojiDataInfo(new EmojiRequestInfo(base), cb); return true;
            case "handleEmptyRequest": handler.handleEmptyRequest(new EmptyInfo(base), cb); return true;
            case "queryPermission": handler.queryPermission(new PermissionInfo(base), cb); return true;
            case "requestPermission": handler.requestPermission(new PermissionInfo(base), cb); return true;
            case "openImagePicker": handler.openImagePicker(new ImagePickerBean(base), cb); return true;
            case "handleDialogInfo": handler.handleDialogInfo(base, cb); return true;
            case "getScalePercent": handler.getScalePercent(cb); return true;
            case "sharePageComplete": handler.sharePageComplete(base, cb); return true;
            case "getLoginData": handler.getLoginData(cb); return true;
            case "close": handler.close(); return true;
            case "innerOpenWebView": handler.innerOpenWebView(base, cb); return true;
            case "handleContainerRequest": handler.handleContainerRequest(cb); return true;
            case "savePhoto": handler.savePhoto(base, cb); return true;
            case "releaseLivePlayer": handler.releaseLivePlayer(cb); return true;
            case "handleInfoQuery": handler.handleInfoQuery(base, cb); return true;
            case "closeVodPlayer": handler.closeVodPlayer(base, cb); return true;
            case "handleContainerQuery": handler.handleContainerQuery(cb); return true;
            case "handleInfoCommand": handler.handleInfoCommand(base, cb); return true;
            case "handleContainerCommand": handler.handleContainerCommand(cb); return true;
            case "handleInfoAction": handler.handleInfoAction(base, cb); return true;
            case "handleCallbackRequest": handler.handleCallbackRequest(cb); return true;
            case "setLiveBlackBackground": handler.setLiveBlackBackground(cb); return true;
            case "showInputDialog": handler.showInputDialog(cb); return true;
            case "handleDialogCallback": handler.handleDialogCallback(cb); return true;
            case "removeCloseArea": handler.removeCloseArea(cb); return true;
            // An unknown name gets the same -1 message as a missing handler, so the page cannot
            // tell the two apart by the answer.
            default:
                Logger.e("JsBridgeInterface unknown funcname = " + f);
                cb.onCallBack(error(-1));
                return false;
        }
    }

    /**
     * Reads data.enable. A missing data object or enable key counts as false, so
     * {"funcname":"keepAlive"} alone passes false.
     */
    private static boolean dataFlag(BaseInfo base) {
        JSONObject data = base.getJsonObject().optJSONObject("data");
        return data != null && data.optBoolean("enable");
    }

    /** A custom action goes to the app; its answer goes back to the page. */
    private boolean onCustom(String json, final JsCallback cb) {
        // The listener comes from the container's config, so each container can have its own. A
        // null container or config is treated the same as having no listener.
        ActivitySDK.OnJsActionListener listener = container != null && container.getConfig() != null
                ? container.getConfig().mOnJsActionListener : null;
        if (listener == null) {
            // When the app has not registered a listener, the page gets the -4 message and
            // dispatch returns false.
            cb.onCallBack(error(-4));
            return false;
        }
        // The app receives the whole raw message, funcname and callbackId included, not just its
        // data object.
        listener.onJsAction(json, new ResultCallBack() {
            @Override
            public void onResult(String result) {
                cb.onCallBack(result);
            }

            @Override
            public void onResultMap(HashMap result) {
                // A map answer is first turned into a JSON object string. For example, a map
                // holding code 0 becomes {"code":0}. It then goes back under this message's
                // callbackId, like a string answer.
                cb.onCallBack(new JSONObject(result).toString());
            }
        });
        return true;
    }

    /**
     * Looks up the page-facing text for a code in ErrorMessageManager. The same text is sent no
     * matter which name failed.
     */
    private static String error(int code) {
        return ErrorMessageManager.getInstance().getErrorMessage(code);
    }
}
