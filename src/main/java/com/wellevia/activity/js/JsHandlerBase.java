/*
 * Declares what a page's bridge dispatches to: one abstract method per page call, most taking the
 * parsed request model and a JsCallback, a few taking only the callback or nothing.
 * JsHandlerManager creates the concrete handler (an ActivityJsImpl per container) and stores it
 * under the web view's id. JsBridgeCallbacks reaches that same handler through the interface for
 * close and activity results. Nothing is implemented here, so every behaviour, including whether
 * and when the callback is used, comes from the subclass.
 */
package com.wellevia.activity.js;

import android.content.Context;
import android.content.Intent;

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
import com.wellevia.jsbridge.JsCallback;

/**
 * The page-to-native calls one page can make. JsBridgeInterface parses each message and calls the
 * method named by its "funcname".
 */
public abstract class JsHandlerBase {
    /**
     * Returns a boolean whose meaning the subclass sets; JsBridgeCallbacks does not use this
     * method and runs its own scripts through evaluateJavascript on the main thread.
     */
    public abstract boolean runScript(String script);

    public abstract void cancelClosingNotice();

    /**
     * This and imgPicker are the only calls that also receive a Context, and both read the same
     * UploadRequestInfo model.
     */
    public abstract void uploadImg(Context context, UploadRequestInfo info, JsCallback callback);

    public abstract void handleInfoRequest(BaseInfo info, JsCallback callback);

    public abstract void handleActivityInfo(ActivityInfo info, JsCallback callback);

    public abstract void uploadLogFile(AttachmentInfo info, JsCallback callback);

    public abstract void actSDKShare(ShareInfo info, JsCallback callback);

    public abstract void onUploadNativeFile(UploadInfo info, JsCallback callback);

    public abstract void ajaxJsonCache(AjaxInfo info, JsCallback callback);

    public abstract void createLivePlayer(VideoPlayerInfo player, JsCallback callback);

    public abstract void showAlbumPicker(MediaConfigInfo info, JsCallback callback);

    /**
     * Shares the LivePlayerEvent model with controlLivePlayer, so the two calls differ only in
     * which method the bridge chooses.
     */
    public abstract void handleLivePlayerEvent(LivePlayerEvent event, JsCallback callback);

    public abstract void startVodPlay(VodPlayerInfo vodPlayerInfo, JsCallback callback);

    public abstract void webViewCapture(CaptureInfo info, JsCallback callback);

    public abstract void handleChatPic(ChatPicInfo info, JsCallback callback);

    public abstract void webViewRotate(RotateInfo info, JsCallback callback);

    public abstract void handleAudioPlay(AudioPlayInfo info, JsCallback callback);

    public abstract void handleColorConfig(ColorConfig info, JsCallback callback);

    public abstract void openUrl(OpenUrlInfo info, JsCallback callback);

    public abstract void editNativeFile(EditFileInfo info, JsCallback callback);

    /**
     * Pairs with stopRecord, which reads the same RecordInfo model.
     */
    public abstract void startRecord(RecordInfo info, JsCallback callback);

    public abstract void openImageListPreView(ImagePreviewInfo info, JsCallback callback);

    public abstract void getEmojiDataInfo(EmojiRequestInfo info, JsCallback callback);

    public abstract void handleEmptyRequest(EmptyInfo info, JsCallback callback);

    /**
     * Pairs with requestPermission, which reads the same PermissionInfo model.
     */
    public abstract void queryPermission(PermissionInfo info, JsCallback callback);

    public abstract void openImagePicker(ImagePickerBean pickerBean, JsCallback callback);

    public abstract void imgPicker(Context context, UploadRequestInfo info, JsCallback callback);

    public abstract void handleDialogInfo(BaseInfo info, JsCallback callback);

    public abstract void controlLivePlayer(LivePlayerEvent info, JsCallback callback);

    public abstract void stopRecord(RecordInfo info, JsCallback callback);

    public abstract void requestPermission(PermissionInfo info, JsCallback callback);

    public abstract void getScalePercent(JsCallback callback);

    public abstract void sharePageComplete(BaseInfo info, JsCallback callback);

    public abstract void getLoginData(JsCallback callback);

    /**
     * JsBridgeCallbacks.executeAction("close") calls this and reports true once it returns,
     * whatever the subclass does.
     */
    public abstract void close();

    public abstract void innerOpenWebView(BaseInfo info, JsCallback callback);

    public abstract void handleContainerRequest(JsCallback callback);

    public abstract void savePhoto(BaseInfo info, JsCallback callback);

    public abstract void releaseLivePlayer(JsCallback callback);

    public abstract void handleInfoQuery(BaseInfo info, JsCallback callback);

    public abstract void closeVodPlayer(BaseInfo baseInfo, JsCallback callback);

    public abstract void handleContainerQuery(JsCallback callback);

    public abstract void handleInfoCommand(BaseInfo info, JsCallback callback);

    public abstract void handleContainerCommand(JsCallback callback);

    public abstract void handleInfoAction(BaseInfo info, JsCallback callback);

    public abstract void handleCallbackRequest(JsCallback callback);

    public abstract void setLiveBlackBackground(JsCallback callback);

    public abstract void showInputDialog(JsCallback callback);

    public abstract void handleDialogCallback(JsCallback callback);

    public abstract void removeCloseArea(JsCallback callback);

    /**
     * JsBridgeCallbacks.onActivityResult forwards here unchanged when its interface has a handler;
     * with no handler the result is dropped.
     */
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * JsHandlerManager.remove calls this after taking the handler out of its map and clearing it
     * as keep-alive or back-press target; unregister clears the same entries without calling it.
     */
    public abstract void release();
}
