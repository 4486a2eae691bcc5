/*
 * Serves the native side of a JavaScript bridge for a web page hosted in an ActivityContainer.
 * Each override takes a parsed request and a JsCallback; most first check through
 * isActivityValid() that the container and its current activity are still alive, then forward to a
 * manager or helper or do the work here and answer with a JSON string. Image picking and uploading
 * span several calls that share instance state: startUpload or validateAndUpload store uploadInfo
 * and the callbacks, a picker dialog or chooseCamera/chooseAlbum launches another activity with
 * request code 10000, 10001 or 10002, and onActivityResult resolves the returned image and
 * dispatches on that code. The camera output is kept in cameraUri and, on pre-N devices, in the
 * static cameraPhotoPath, which the later compress, result and cleanup steps read back. Heavy
 * steps run through runInBackground, and replies are posted with runOnUi, which drops them once
 * the activity is finishing or release() has cleared container.
 */
package com.wellevia.activity.js;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowMetrics;

import com.wellevia.activity.ActivityContainer;
import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.audio.AudioRecord4Web;
import com.wellevia.activity.cache.CacheManager;
import com.wellevia.activity.emoji.EmojiDataManager;
import com.wellevia.activity.manager.ActivityActIdUtil;
import com.wellevia.activity.manager.ActivityResources;
import com.wellevia.activity.manager.ActivityStateManager;
import com.wellevia.activity.manager.DebugLogUploader;
import com.wellevia.activity.manager.ErrorMessageManager;
import com.wellevia.activity.manager.PermissionRequester;
import com.wellevia.activity.manager.SdkEnvironment;
import com.wellevia.activity.media.MediaPicker;
import com.wellevia.activity.media.bean.MediasInfo;
import com.wellevia.activity.media.scanner.MediaType;
import com.wellevia.activity.media.upload.UploadException;
import com.wellevia.activity.media.upload.UploadManager;
import com.wellevia.activity.models.AjaxInfo;
import com.wellevia.activity.models.ActivityInfo;
import com.wellevia.activity.models.AttachmentInfo;
import com.wellevia.activity.models.AudioPlayInfo;
import com.wellevia.activity.models.BaseInfo;
import com.wellevia.activity.models.CaptureInfo;
import com.wellevia.activity.models.ChatPicInfo;
import com.wellevia.activity.models.ClientHeaderProvider;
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
import com.wellevia.activity.moment.core.MomentCore;
import com.wellevia.activity.moment.jsaction.bean.ImagePickerBean;
import com.wellevia.activity.moment.jsaction.bean.JsAction;
import com.wellevia.activity.moment.jsaction.bean.JsActionResult;
import com.wellevia.activity.net.AsyncHttpEngine;
import com.wellevia.activity.net.ResultCallback;
import com.wellevia.activity.open.sub.AlbumAPI;
import com.wellevia.activity.panel.view.panel.EmotionPanel;
import com.wellevia.activity.panel.view.panel.EmotionPanelController;
import com.wellevia.activity.panel.view.panel.emotion.EmojiItem;
import com.wellevia.activity.panel.view.panel.interfaces.EmotionItemDisplay;
import com.wellevia.activity.panel.view.panel.interfaces.EmotionPanelAdapter;
import com.wellevia.activity.thread.SingleThreadRunner;
import com.wellevia.activity.thread.ThreadUtils;
import com.wellevia.activity.utils.BitmapSaver;
import com.wellevia.activity.utils.CallbackUtils;
import com.wellevia.activity.utils.DialogUtil;
import com.wellevia.activity.utils.FileUtils;
import com.wellevia.activity.utils.HashUtils;
import com.wellevia.activity.utils.JsResponder;
import com.wellevia.activity.utils.JsonUtil;
import com.wellevia.activity.utils.Logger;
import com.wellevia.activity.utils.MediaLauncher;
import com.wellevia.activity.utils.MediaPathUtils;
import com.wellevia.activity.utils.NetworkUtil;
import com.wellevia.activity.utils.ParamParser;
import com.wellevia.activity.utils.ResourceUtils;
import com.wellevia.activity.utils.ShareUtil;
import com.wellevia.activity.utils.WebViewUtils;
import com.wellevia.activity.video.live.LiveManager;
import com.wellevia.activity.video.vod.VodPlayerManager;
import com.wellevia.activity.widget.ActivityFragmentHelper;
import com.wellevia.album.AlbumManager;
import com.wellevia.album.action.SelectedAction;
import com.wellevia.album.bean.MediaInfo;
import com.wellevia.jsbridge.JsCallback;
import com.wellevia.permission.newapi.PermissionUtil;
import com.wellevia.permission.open.OnePermissionListener;
import com.wellevia.permission.open.OnePermissionUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is bound to one ActivityContainer. All request state lives in its fields, so a new
 * picker or upload request started before the previous one finished overwrites the stored info and
 * callbacks of the earlier one.
 */
final class ActivityJsImpl extends JsHandlerBase {

    /**
     * Supplies the current activity and fragment for every dialog, permission request and launched
     * activity. release() sets it to null, and from then on isActivityValid() returns false, so
     * most handlers return early and runOnUi posts nothing.
     */
    ActivityContainer container;
    /**
     * Media config saved by showAlbumPicker only on its image-only path for apps targeting SDK 33
     * or higher. cropImageAbove34 reads it when the image chosen under request code 10002 comes
     * back.
     */
    private MediaConfigInfo albumInfo;
    /**
     * Width, height, quality, target URL, file key and signing settings kept between launching a
     * picker and handling its result. It is set by startUpload and validateAndUpload, read by the
     * compress and upload steps, and cleared by onUploadResult.
     */
    private UploadRequestInfo uploadInfo;
    /**
     * Receives upload results through onUploadResult, and crop results for the code-10002 path.
     * validateAndUpload and showAlbumPicker set it; onUploadResult clears it again, so a second
     * result for the same request finds it null and is only logged.
     */
    private JsCallback uploadCallback;
    /**
     * Callback of the imgPicker flow (request code 10000). processCameraImage delivers the
     * pickImageResult string to it, and it is kept separate from uploadCallback so a pending
     * upload is not answered with a pick result.
     */
    private JsCallback jsCallback;
    /**
     * Besides the URI created for a camera launch, onActivityResult overwrites it with any URI
     * returned in the result intent. The compress steps read this field, not their path argument,
     * so the launch and the result handling must happen in that order.
     */
    private Uri cameraUri;// 拍照得到的照片uri
    /**
     * Static, so it is shared by all instances and outlives release(). It is assigned only on the
     * pre-N camera branch, serves as the fallback path when a result path is empty, and
     * deleteTempFile deletes the file it names without resetting it.
     */
    private static String cameraPhotoPath;

    /**
     * Holds only the container reference; nothing is requested or allocated until a bridge call
     * arrives.
     */
    public ActivityJsImpl(ActivityContainer container) {
        this.container = container;
        Logger.d("ActivityJsImpl this = " + this + ", mContainer = " + container);
    }


    /**
     * Returns false at once when the activity or WebView is gone. A true result only means the
     * script was handed to the UI thread through runOnUi, not that it has run.
     */
    @Override
    public boolean runScript(final String script) {
        if (!isActivityValid() || container.getBrower() == null || container.getBrower().getWebView() == null) {
            return false;
        }
        runOnUi(new Runnable() {
            @Override
            public void run() {
                WebViewUtils.runScript(container, script);
            }
        });
        return true;
    }

    /**
     * Turns off the container's closing notice; does nothing, and sends nothing back, once the
     * activity is no longer valid.
     */
    @Override
    public void cancelClosingNotice() {
        if (!isActivityValid()) {
            return;
        }
        Logger.d("cancelClosingNotice setClosingNotice.");
        container.setClosingNotice(false);
    }

    /**
     * Entry point for JS-driven image uploads. All argument checks, the choice between picker and
     * given file, and the upload itself happen in validateAndUpload, which replies -2
     * synchronously for bad arguments.
     */
    @Override
    public void uploadImg(Context context, UploadRequestInfo info, JsCallback callback) {
        Logger.d("uploadImg mContainer = " + container);
        validateAndUpload(info, callback);
    }

    /**
     * Like the other handleInfo and handleContainer methods below, this only gates on a live
     * activity and forwards. Any reply comes from CallbackUtils, and nothing is sent when the
     * activity is gone.
     */
    @Override
    public void handleInfoRequest(BaseInfo info, JsCallback callback) {
        if (!isActivityValid()) {
            return;
        }
        CallbackUtils.handleInfoRequest(info, callback);
    }

    /**
     * Forwards to ActivityActIdUtil with the current activity. Nothing is sent back when the
     * activity is invalid.
     */
    @Override
    public void handleActivityInfo(ActivityInfo info, JsCallback callback) {
        if (!isActivityValid()) {
            return;
        }
        ActivityActIdUtil.handleRequest(container.getCurrentActivity(), info, callback);
    }

    /**
     * Passes the application context rather than the activity to the uploader. An invalid activity
     * is logged as an error and the callback gets no reply.
     */
    @Override
    public void uploadLogFile(AttachmentInfo info, JsCallback callback) {
        Logger.d("uploadLogFile info=" + JsonUtil.toJson(info));
        if (!isActivityValid()) {
            Logger.e("uploadLogFile activity invalid.");
            return;
        }
        DebugLogUploader.getInstance().uploadLogFile(container.getCurrentActivity().getApplicationContext(), info, callback);
    }

    /**
     * shareType selects the share: 1 shares title and content, 2 adds info.extra, 3 first requests
     * write-storage permission. Invalid activity or null info replies -7, and an unknown type
     * replies -2. Types 1 and 2 send no success reply from here.
     */
    @Override
    public void actSDKShare(ShareInfo info, JsCallback callback) {
        Logger.d("actSDKShare.");
        if (!isActivityValid() || info == null) {
            Logger.d("actSDKShare ERROR_INNER.");
            JsResponder.replyError(-7, "share inner error.", callback);
            return;
        }

        Activity activity = container.getCurrentActivity();
        // The checks run in the order 1, 3, 2, which has no effect on the result because each
        // value matches only one branch.
        if (info.shareType == 1) {
            ShareUtil.share(activity, info.title, info.content);
        } else if (info.shareType == 3) {
            // The share for type 3 continues in SharePermissionCallback once the permission result
            // arrives. It receives this instance, the info and the activity, but not the JS
            // callback.
            PermissionRequester.getInstance().requestWriteStoragePermission(activity, new SharePermissionCallback(this, info, activity));
        } else if (info.shareType == 2) {
            ShareUtil.shareWithExtra(activity, info.title, info.content, info.extra);
        } else {
            JsResponder.replyError(-2, "baseInfo.shareType is illegal.", callback);
        }
    }

    /**
     * An invalid activity, null info or an empty uploadFilePaths list replies -7. Otherwise the
     * upload starts through JsResponder unless another upload is already running.
     */
    @Override
    public void onUploadNativeFile(UploadInfo info, JsCallback callback) {
        Logger.d("onUploadNativeFile.");
        if (!isActivityValid() || info == null || info.uploadFilePaths.size() <= 0) {
            Logger.d("onUploadNativeFile ERROR_INNER.");
            JsResponder.replyError(-7, "Not meet the criteria", callback);
            return;
        }

        // A running upload blocks a new one unless forceUpload is 1. For example, forceUpload 0
        // while uploading replies code -9 with the running task's identifier under
        // result.identifier, so the page can track the existing upload instead.
        if (info.forceUpload != 1 && JsResponder.isUploading()) {
            Logger.d("onUploadNativeFile isUploading");
            JSONObject root = new JSONObject();
            JSONObject resultObj = new JSONObject();
            try {
                root.put("code", -9);
                root.put("message", "Current task is uploading.");
                resultObj.put("identifier", JsResponder.getUploadingIdentifier());
                root.put("result", resultObj);
            } catch (Exception e) {
                Logger.e("onUploadNativeFile catch :" + e.getMessage());
            }
            if (callback != null) {
                callback.onCallBack(root.toString());
            }
        } else {
            JsResponder.uploadNativeFile(container.getCurrentActivity(), info, callback);
        }
    }

    /**
     * Serves the JSON from the local cache file when CacheManager has one on disk, otherwise
     * downloads it with a GET. Both succeed with replyData under the key "json". An invalid
     * activity, null info or empty URL returns without any reply.
     */
    @Override
    public void ajaxJsonCache(AjaxInfo info, final JsCallback callback) {
        if (!isActivityValid() || info == null || TextUtils.isEmpty(info.url)) {
            return;
        }
        String localPath = CacheManager.getInstance().getLocalPath(info.url);
        Logger.d("ajaxJsonCache localPath = " + localPath);
        // A cache path that is set but whose file is missing counts as a cache miss and falls
        // through to the download.
        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            JsResponder.replyData("json", FileUtils.readFile(localPath), callback);
        } else {
            // The downloaded body is passed to JS but is not written into the cache here. An empty
            // body and a network error both reply -502.
            new AsyncHttpEngine(info.url, AsyncHttpEngine.RequestMethod.GET).execute(new ResultCallback<String>() {
                @Override
                public void onResult(String json) {
                    if (!TextUtils.isEmpty(json)) {
                        JsResponder.replyData("json", json, callback);
                    } else {
                        JsResponder.replyError(-502, "info.url content is empty.", callback);
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    JsResponder.replyError(-502, "get cacheFile and download failed. throwable = " + throwable.getMessage(), callback);
                }
            });
        }
    }

    /**
     * Nothing happens when callback is null. With a callback, a live activity and a player config,
     * LiveManager creates the player. Otherwise LiveManager reports the invalid WebView through
     * the same callback.
     */
    @Override
    public void createLivePlayer(VideoPlayerInfo player, JsCallback callback) {
        if (callback != null) {
            if (isActivityValid() && player != null) {
                LiveManager.getInstance().createLivePlayer(container, player, callback);
            } else {
                LiveManager.getInstance().reportInvalidWebView(container, callback);
            }
        }
    }

    /**
     * Always notifies JS first whether video cropping is supported, and then opens one of two
     * pickers. Image-only requests in apps targeting SDK 33 or higher use the system content
     * picker plus a crop step. All other requests need read-storage permission and use the album
     * library, dispatched on info.mediaType.
     */
    @Override
    public void showAlbumPicker(MediaConfigInfo info, JsCallback callback) {
        Logger.d("showAlbumPicker.");

        // This onSupportCropVideo event is sent before any check, so JS receives it even when the
        // picker then fails to open. status is "1" when AlbumAPI reports a license, otherwise "0".
        JSONObject obj = new JSONObject();
        JSONObject objdata = new JSONObject();
        try {
            obj.put("type", "onSupportCropVideo");
            String status = AlbumAPI.getInstance().ismHasLicense() ? "1" : "0";
            objdata.put("status", status);
            obj.put("data", objdata);
        } catch (JSONException e) {
        }
        ActivitySDK.getInstance().nativeToJs(obj.toString());

        // ACTION_GET_CONTENT returns a readable URI without the storage-read permission requested
        // below. The result arrives in onActivityResult with code 10002, where cropImageAbove34
        // uses the saved albumInfo and uploadCallback.
        if (info != null && info.mediaType == 1 && isActivityValid() &&
                container.getCurrentActivity().getApplicationInfo().targetSdkVersion >= 33) {
            albumInfo = info;
            uploadCallback = callback;
            chooseAlbum(10002);
            return;
        }

        // A failed AlbumAPI init aborts silently, with only a log entry and no reply to JS.
        if (!isActivityValid() || !AlbumAPI.getInstance().init(container.getCurrentActivity())) {
            Logger.d("showAlbumPicker ERROR_INNER.");
            return;
        }

        PermissionRequester.getInstance().requestReadStoragePermission(container.getCurrentActivity(), new PermissionUtil.PermissionCallback() {
            @Override
            public void onPermissionResult(List grantedPermissions, List deniedPermissions, List neverAskPermissions) {
                // A denied permission, a null info or a container released meanwhile ends here
                // without a reply. The activity is looked up again because it may have changed
                // while the permission dialog was shown.
                if (container != null && info != null && grantedPermissions != null && grantedPermissions.size() > 0) {
                    Activity activity = container.getCurrentActivity();
                    if (activity != null && !activity.isFinishing()) {
                        AlbumAPI.getInstance().init(activity);
                        // Millisecond timestamp identifying this selection in later JS events,
                        // such as the cancel action built below for an unsupported type.
                        String tempid = String.valueOf(System.currentTimeMillis());
                        SelectedAction selectedAction = AlbumManager.doSelected();
                        // GIFs, the in-picker camera and the library's own crop are all switched
                        // off before the media-type branch configures the selection.
                        selectedAction.setShowGif(false);

                        selectedAction.setShowCamera(false);
                        selectedAction.setUseCrop(false);

                        // The picker follows the host activity: it is forced to landscape only
                        // when the current configuration is landscape.
                        int ori = activity.getResources().getConfiguration().orientation;
                        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                            selectedAction.useScreenOrientationLandscape();
                        }

                        Logger.d("showAlbumPicker. baseInfo.mediaType = " + info.mediaType);
                        // mediaType 1 selects images, 2 all media, 4 video and 3 audio. Any other
                        // value, for example 5, sends a cancel action with -502 to JS and returns
                        // before selectedAction.start, so no picker opens.
                        if (info.mediaType == 1) {
                            MediaLauncher.selectImage(activity, selectedAction, info, callback, tempid);
                        } else if (info.mediaType == 2) {
                            MediaLauncher.selectAllMedia(activity, selectedAction, info, callback, tempid);
                        } else if (info.mediaType == 4) {
                            MediaLauncher.selectVideo(activity, selectedAction, info, callback, tempid);
                        } else if (info.mediaType == 3) {
                            MediaLauncher.selectAudio(activity, selectedAction, info, callback, tempid);
                        } else {
                            JsAction<JsActionResult<JsActionResult.AlbumUploadBean>> cancelAction = JsActionResult.cancelAlbumStartUploading(tempid, info.mediaType, info.uploadType, -502, "not support this mediaType.");
                            ActivitySDK.getInstance().nativeToJs(JsonUtil.toJson(cancelAction));
                            return;
                        }

                        selectedAction.start(activity);
                    }
                }
            }
        });
    }

    @Override
    public void handleLivePlayerEvent(LivePlayerEvent event, JsCallback callback) {
    }

    /**
     * Starts on-demand playback through VodPlayerManager with the container; any reply comes from
     * the manager, and nothing is sent when the activity is gone.
     */
    @Override
    public void startVodPlay(VodPlayerInfo vodPlayerInfo, JsCallback callback) {
        if (!isActivityValid()) {
            return;
        }
        VodPlayerManager.getInstance().startPlay(container, vodPlayerInfo, callback);
    }

    /**
     * An invalid activity replies -7 at once. Otherwise the capture continues in
     * CapturePermissionCallback once write-storage permission has been decided; it receives this
     * instance, the capture info and the callback.
     */
    @Override
    public void webViewCapture(CaptureInfo info, final JsCallback callback) {
        Logger.d("webViewCapture start.");
        if (!isActivityValid()) {
            JSONObject root = new JSONObject();
            try {
                root.put("code", -7);
                root.put("message", "失败");
            } catch (Exception e) {
                Logger.e("json list catch :" + e.getMessage());
            }
            if (callback != null) {
                callback.onCallBack(root.toString());
            }
            return;
        }

        PermissionRequester.getInstance().requestWriteStoragePermission(container.getCurrentActivity(), new CapturePermissionCallback(this, info, callback));
    }

    /**
     * Delegates chat-picture handling to CallbackUtils with the container; nothing is sent when
     * the activity is gone.
     */
    @Override
    public void handleChatPic(ChatPicInfo info, final JsCallback callback) {
        if (!isActivityValid()) {
            return;
        }
        CallbackUtils.handleChatPic(container, info, callback);
    }

    @Override
    public void webViewRotate(RotateInfo info, JsCallback callback) {
        Logger.d("webViewRotate start.");
        if (!isActivityValid()) {
            return;
        }
    }

    /**
     * Audio playback is handled in CallbackUtils with the container; no reply is sent from here
     * when the activity is invalid.
     */
    @Override
    public void handleAudioPlay(AudioPlayInfo info, JsCallback callback) {
        if (!isActivityValid()) {
            return;
        }
        CallbackUtils.handleAudioPlay(container, info, callback);
    }

    /**
     * Colour configuration is applied through CallbackUtils with the container, under the same
     * live-activity gate.
     */
    @Override
    public void handleColorConfig(ColorConfig info, JsCallback callback) {
        if (!isActivityValid()) {
            return;
        }
        CallbackUtils.handleColorConfig(container, info, callback);
    }

    /**
     * An invalid activity or an empty URL returns without a reply. The URL is opened by
     * JsResponder with the current activity.
     */
    @Override
    public void openUrl(OpenUrlInfo info, JsCallback callback) {
        if (!isActivityValid() || TextUtils.isEmpty(info.url)) {
            return;
        }

        JsResponder.openUrl(container.getCurrentActivity(), info.url, callback);
    }

    /**
     * An invalid activity replies -7 and a path rejected by isValidFilePath replies -2. fileType 1
     * edits an image, 2 a video and 3 a sound; any other value replies -2 with the type in the
     * message.
     */
    @Override
    public void editNativeFile(EditFileInfo info, JsCallback callback) {
        Logger.d("editNativeFile.");

        if (!isActivityValid()) {
            Logger.d("editNativeFile ERROR_INNER.");
            JsResponder.replyError(-7, "Not meet the criteria", callback);
            return;
        }

        Activity activity = container.getCurrentActivity();
        Logger.d("editNativeFile. baseInfo.filePath = " + info.filePath);
        if (!JsResponder.isValidFilePath(info.filePath)) {
            JsResponder.replyError(-2, "baseInfo.filePath is non-compliant.", callback);
            return;
        }

        if (info.fileType == 1) {
            MediaLauncher.editImage(activity, info, callback);
        } else if (info.fileType == 2) {
            MediaLauncher.editVideo(activity, info, callback);
        } else if (info.fileType == 3) {
            MediaLauncher.editSound(activity, info, callback);
        } else {
            JsResponder.replyError(-2, "baseInfo.fileType is illegal.  baseInfo.fileType : " + info.fileType, callback);
        }
    }

    /**
     * Starts recording with the page's record parameters through AudioRecord4Web. An invalid
     * activity returns silently.
     */
    @Override
    public void startRecord(RecordInfo info, JsCallback callback) {
        if (!isActivityValid()) {
            return;
        }
        AudioRecord4Web.getInstance().startRecord(container.getCurrentActivity(), info.recordParams, callback);
    }

    /**
     * Null info or an invalid activity replies -7, and an empty imageUrls list replies -7 as well.
     * setPreViewList returns false when a preview is already showing, which replies -9. A preview
     * that opens sends no reply from here.
     */
    @Override
    public void openImageListPreView(ImagePreviewInfo info, JsCallback callback) {
        Logger.d("openImageListPreView.");
        if (!isActivityValid() || info == null) {
            Logger.d("openImageListPreView ERROR_INNER.");
            JsResponder.replyError(-7, "openImageListPreView error.", callback);
            return;
        }

        Logger.d("openImageListPreView setPreViewList.");
        if (info.imageUrls != null && info.imageUrls.size() > 0) {
            boolean b = container.setPreViewList(info);
            if (!b) {
                JsResponder.replyError(-9, "ImageListPreView exists.", callback);
            }
        } else {
            JsResponder.replyError(-7, "openImageListPreView imageUrls data error.", callback);
        }
    }

    /**
     * Starts the emoji download. Both the ready and the error outcome are only logged; the page
     * learns nothing through this request's callback.
     */
    @Override
    public void getEmojiDataInfo(EmojiRequestInfo info, JsCallback callback) {
        Logger.d("getEmojiDataInfo.");
        EmojiDataManager.getInstance().downloadEmojiData(info, new EmojiDataManager.EmojiDataCallback() {
            @Override
            public void onEmojiReady(EmojiItem zipItemInfo) {
                Logger.d("getEmojiDataInfo. onSuccess zipItemInfo = " + zipItemInfo);
            }

            @Override
            public void onEmojiError(EmojiItem zipItemInfo, String msg) {
                Logger.d("getEmojiDataInfo. onFail zipItemInfo = " + zipItemInfo + ", msg = " + msg);
            }
        });
    }

    /**
     * Replies an empty JSON object on the UI thread; the reply is dropped when the activity is
     * invalid.
     */
    @Override
    public void handleEmptyRequest(EmptyInfo info, JsCallback callback) {
        callbackOnUi(callback, "{}");
    }

    /**
     * The type string is mapped to a permission id (camera 11, recordAudio 10,
     * writeExternalStorage 101, readExternalStorage 102), and the value of checkPermissionStatus
     * is returned directly as code. An unknown type keeps the default, so for example "location"
     * replies code -1. Invalid input returns without a reply.
     */
    @Override
    public void queryPermission(PermissionInfo info, JsCallback callback) {
        if (!isActivityValid() || info == null) {
            return;
        }

        Activity activity = container.getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        int result = -1;
        if (TextUtils.equals("camera", info.type)) {
            result = ActivitySDK.getInstance().checkPermissionStatus(activity, 11);
        } else if (TextUtils.equals("recordAudio", info.type)) {
            result = ActivitySDK.getInstance().checkPermissionStatus(activity, 10);
        } else if (TextUtils.equals("writeExternalStorage", info.type)) {
            result = ActivitySDK.getInstance().checkPermissionStatus(activity, 101);
        } else if (TextUtils.equals("readExternalStorage", info.type)) {
            result = ActivitySDK.getInstance().checkPermissionStatus(activity, 102);
        }

        JSONObject root = new JSONObject();
        try {
            root.put("code", result);
            root.put("message", "queryPermission done.");
        } catch (Exception e) {
            Logger.e("onPermissionResult catch :" + e.getMessage());
        }
        if (callback != null) {
            callback.onCallBack(root.toString());
        }
    }

    /**
     * Asks for read-storage permission, opens the media picker with video limits, uploads the
     * chosen media and reports the outcome through nativeToJs events rather than through the
     * callback. Denied permission ends silently.
     */
    @Override
    public void openImagePicker(final ImagePickerBean pickerBean, final JsCallback callback) {
        if (pickerBean == null) {
            Logger.e("openImagePicker data format error");
            return;
        }
        if (!isActivityValid()) {
            Logger.e("openImagePicker openImagePicker");
            return;
        }

        Logger.v("openImagePicker requestPermission");
        PermissionRequester.getInstance().requestReadStoragePermission(container.getCurrentActivity(), new PermissionUtil.PermissionCallback() {
            @Override
            public void onPermissionResult(List grantedPermissions, List deniedPermissions, List neverAskPermissions) {
                if (grantedPermissions == null || grantedPermissions.size() <= 0) {
                    return;
                }

                // 300000 ms is five minutes, and 300 * 1024 * 1024L is 314,572,800 bytes; the L
                // suffix makes the product a long.
                pickerBean.toImagePicker()
                        .setMediaType(toMediaType(pickerBean.getShowMediaType())) // 显示文件类型
                        .setVideoLimitDuration(300000L) // 选择视频时允许选择的最大时长,毫秒
                        .setVideoLimitSize(300 * 1024 * 1024L) // 选择视频时允许选择的最大大小,字节
                        .addSelectorListener(new MediaPicker.OnSelectorListener() {
                            @Override
                            public void onResult(final List<MediasInfo> mediasInfoList) {
                                // An empty or null result is treated as a user cancel and reported
                                // with a cancelUploadingFiles action, so no upload starts.
                                if (mediasInfoList == null || mediasInfoList.isEmpty()) {
                                    Logger.d("openImagePicker user canceled? because medias is null or empty");
                                    ActivitySDK.getInstance().nativeToJs(JsonUtil.toJson(JsActionResult.cancelUploadingFiles()));
                                    return;
                                }

                                Logger.v("onResult mediasInfoList = " + mediasInfoList.size());
                                // One callback object serves all three upload kinds; its builders
                                // branch the same way as the upload dispatch below so the result
                                // matches what was uploaded.
                                UploadManager.UploadCallback uploadResultCallback = new UploadManager.UploadCallback() {
                                    @Override
                                    public void onFail(int result, String resultJson) {
                                        StringBuilder builder = new StringBuilder();
                                        try {
                                            int code;
                                            String desc;
                                            if (pickerBean.isAvatar()) {
                                                // Avatar and video uploads send only the first media
                                                // item, so that item's exception carries the error
                                                // code and message.
                                                UploadException uploadException = mediasInfoList.get(0).getMediaResult().getException();
                                                code = uploadException.getErrorCode();
                                                desc = uploadException.getErrorMsg();
                                            } else if (pickerBean.isVideo(mediasInfoList.get(0))) {
                                                UploadException uploadException = mediasInfoList.get(0).getMediaResult().getException();
                                                code = uploadException.getErrorCode();
                                                desc = uploadException.getErrorMsg();
                                            } else {
                                                // For multi-image uploads the first failed item
                                                // supplies the error. This placeholder with code -1
                                                // is used when no item reports a failure.
                                                UploadException uploadException = new UploadException(-1, "not found exception from uploadResult", null);
                                                for (MediasInfo mediasInfo : mediasInfoList) {
                                                    if (!mediasInfo.getMediaResult().isSuccess()) {
                                                        //拿出第一个失败了的错误信息
                                                        uploadException = mediasInfo.getMediaResult().getException();
                                                        break;
                                                    }
                                                }

                                                code = uploadException.getErrorCode();
                                                desc = uploadException.getErrorMsg();
                                            }

                                            JsAction<JsActionResult<JsActionResult.AlbumUploadBean>> failAction =
                                                    JsActionResult.createFailFinishResult(code, desc);
                                            builder.append(JsonUtil.toJson(failAction));
                                        } catch (Exception e) {
                                            JsAction<JsActionResult<JsActionResult.AlbumUploadBean>> failAction =
                                                    JsActionResult.createFailFinishResult(-10000, "upload onFail. code exception. ");
                                            builder.append(JsonUtil.toJson(failAction));
                                        }

                                        String json = builder.toString();
                                        Logger.v("nativeToJs onFail resultJson = " + json);
                                        ActivitySDK.getInstance().nativeToJs(json);
                                    }

                                    @Override
                                    public void onSuccess() {
                                        // Avatar and video results use the first item, while image
                                        // uploads report the whole list. An exception while
                                        // building is reported as code -10001. Only resultJson
                                        // below is sent; the json string built inside the try is
                                        // just logged.
                                        StringBuilder builder = new StringBuilder();
                                        try {
                                            JsAction<JsActionResult<JsActionResult.AlbumUploadBean>> successAction;
                                            if (pickerBean.isAvatar()) {
                                                //更新头像
                                                successAction = JsActionResult.createAvatarResult(mediasInfoList.get(0));
                                            } else if (pickerBean.isVideo(mediasInfoList.get(0))) {
                                                //上传的是视频
                                                successAction = JsActionResult.createVideoResult(mediasInfoList.get(0));
                                            } else {
                                                //上传的单/多 图片
                                                successAction = JsActionResult.createImagesResult(mediasInfoList);
                                            }
                                            builder.append(JsonUtil.toJson(successAction));
                                            String json = builder.toString();
                                            Logger.v("nativeToJs onSuccess resultJson = " + json);
                                        } catch (Exception e) {
                                            JsAction<JsActionResult<JsActionResult.AlbumUploadBean>> failAction =
                                                    JsActionResult.createFailFinishResult(-10001, "upload onSuccess. code exception.");
                                            builder.append(JsonUtil.toJson(failAction));
                                        }

                                        String resultJson = builder.toString();
                                        Logger.v("nativeToJs onSuccess resultJson = " + resultJson);
                                        ActivitySDK.getInstance().nativeToJs(resultJson);
                                    }
                                };
                                // JS is told that uploading has started before any upload call, so
                                // it can show progress before the first callback arrives.
                                ActivitySDK.getInstance().nativeToJsUseJSON("startUploadingFiles", null);

                                // Avatar wins over video: an avatar upload of a video still goes
                                // through uploadAvatarFromMedia.
                                if (pickerBean.isAvatar()) {//更新头像
                                    UploadManager.uploadAvatarFromMedia(container.getCurrentActivity(), mediasInfoList.get(0), uploadResultCallback);
                                } else {
                                    if (pickerBean.isVideo(mediasInfoList.get(0))) {//上传的是视频
                                        UploadManager.uploadVideoMedia(container.getCurrentActivity(), mediasInfoList.get(0), uploadResultCallback);
                                    } else {//上传的单/多 图片
                                        UploadManager.uploadMultiImage(container.getCurrentActivity(), mediasInfoList, uploadResultCallback);
                                    }
                                }
                            }
                        })
                        .start(container.getCurrentActivity());
            }
        });
    }

    /**
     * Starts the request-code-10000 flow: the info and callback are stored, then the camera/files
     * dialog is shown. The result later reaches jsCallback through processCameraImage.
     */
    @Override
    public void imgPicker(Context context, UploadRequestInfo info, JsCallback callback) {
        Logger.d("imgPicker mContainer = " + container);
        startUpload(info, callback);
    }

    /**
     * Forwards the dialog description to DialogUtil without an activity check or any reply from
     * here.
     */
    @Override
    public void handleDialogInfo(BaseInfo info, JsCallback callback) {
        DialogUtil.handleDialogInfo(info);
    }

    /**
     * Null info returns without a reply. Otherwise the command goes to LiveManager and code 0 with
     * the playerId is replied on the UI thread, whatever the player did with it.
     */
    @Override
    public void controlLivePlayer(LivePlayerEvent info, final JsCallback callback) {
        if (info == null) {
            return;
        }
        LiveManager.getInstance().controlPlayer(info);
        JSONObject root = new JSONObject();
        try {
            JSONObject resultObj = new JSONObject();
            resultObj.put("playerId", info.playerId);
            root.put("code", 0);
            root.put("message", "成功");
            root.put("result", resultObj);
        } catch (JSONException e) {
        }
        callbackOnUi(callback, root.toString());
    }

    /**
     * Stops the running recording; any reply comes from AudioRecord4Web through the callback.
     */
    @Override
    public void stopRecord(RecordInfo info, JsCallback callback) {
        if (!isActivityValid()) {
            return;
        }
        AudioRecord4Web.getInstance().stopRecord(callback);
    }

    /**
     * Picks the Android permission for the requested type and fills each missing tip text with a
     * localized default. It then requests the permission, and on Android 13 storage requests a
     * second one, replying 0 or -7. An unknown type leaves PERMISSION empty, so nothing is
     * requested and no reply is sent.
     */
    @Override
    public void requestPermission(final PermissionInfo info, final JsCallback callback) {
        if (!isActivityValid() || info == null) {
            return;
        }

        final Activity activity = container.getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // PERMISSION2 is set only in the two storage branches on Android 13 and later, where
        // images and videos are separate permissions.
        String PERMISSION = "";
        String PERMISSION2 = "";
        if (TextUtils.equals("camera", info.type)) {
            PERMISSION = Manifest.permission.CAMERA;
            if (TextUtils.isEmpty(info.permissionTip)) {
                // Defaults are written back into info, so the second request below and the tip
                // array see the same texts.
                info.permissionTip = ActivityResources.getLocalizedString(activity, ActivityResources.tipOpenCamera);
            }
            if (TextUtils.isEmpty(info.requestTip)) {
                info.requestTip = ActivityResources.getLocalizedString(activity, "wp_act_tip_open_camera_permission");
            }
            if (TextUtils.isEmpty(info.rationaleTip)) {
                info.rationaleTip = ActivityResources.getLocalizedString(activity, "wp_act_tip_open_camera_permission");
            }
            if (TextUtils.isEmpty(info.retryTip)) {
                info.retryTip = ActivityResources.getLocalizedString(activity, "wp_act_tip_retry_permission");
            }
        } else if (TextUtils.equals("recordAudio", info.type)) {
            PERMISSION = Manifest.permission.RECORD_AUDIO;
            if (TextUtils.isEmpty(info.permissionTip)) {
                info.permissionTip = ActivityResources.getLocalizedString(activity, ActivityResources.tipMicrophone);
            }
            if (TextUtils.isEmpty(info.requestTip)) {
                info.requestTip = ActivityResources.getLocalizedString(activity, "wp_act_tip_mic_permission");
            }
            if (TextUtils.isEmpty(info.rationaleTip)) {
                info.rationaleTip = ActivityResources.getLocalizedString(activity, "wp_act_tip_mic_permission");
            }
            if (TextUtils.isEmpty(info.retryTip)) {
                info.retryTip = ResourceUtils.getString(activity, "wp_act_tip_retry_permission");
            }
        } else if (TextUtils.equals("readExternalStorage", info.type)) {
            // Both the device and the app's target must be at API 33 or higher for the READ_MEDIA
            // permissions to apply. For example, an API 34 device running an app that targets 31
            // falls back to READ_EXTERNAL_STORAGE with no second request.
            if (Build.VERSION.SDK_INT >= 33 && activity.getApplicationInfo().targetSdkVersion >= 33) {
                PERMISSION = Manifest.permission.READ_MEDIA_IMAGES;
                PERMISSION2 = Manifest.permission.READ_MEDIA_VIDEO;
            } else {
                PERMISSION = Manifest.permission.READ_EXTERNAL_STORAGE;
            }

            if (TextUtils.isEmpty(info.permissionTip)) {
                Context context = activity;
                // secondPermissionTip is filled only here, and only when the page gave no
                // permissionTip and the config flag is on. It decides below whether the video
                // permission is requested at all.
                if (Build.VERSION.SDK_INT >= 33 && activity.getApplicationInfo().targetSdkVersion >= 33 && ActivitySDK.getInstance().configAPI().isOpenAndroid13PermissionName()) {
                    info.permissionTip = ResourceUtils.getString(context, ActivityResources.tipAndroid13Photos);
                    info.secondPermissionTip = ResourceUtils.getString(context, ActivityResources.tipAndroid13Videos);
                } else {
                    info.permissionTip = ResourceUtils.getString(context, ActivityResources.tipReadExternalStorage);
                }
            }

            if (TextUtils.isEmpty(info.requestTip)) {
                info.requestTip = ResourceUtils.getString(activity, "wp_act_tip_read_write_storage");
            }
            if (TextUtils.isEmpty(info.rationaleTip)) {
                info.rationaleTip = ResourceUtils.getString(activity, "wp_act_tip_read_write_storage");
            }
            if (TextUtils.isEmpty(info.retryTip)) {
                info.retryTip = ResourceUtils.getString(activity, "wp_act_tip_retry_permission");
            }
        } else if (TextUtils.equals("writeExternalStorage", info.type)) {
            // The write request uses the same READ_MEDIA pair as the read request on Android 13
            // and later; only older setups request WRITE_EXTERNAL_STORAGE.
            if (Build.VERSION.SDK_INT >= 33 && activity.getApplicationInfo().targetSdkVersion >= 33) {
                PERMISSION = Manifest.permission.READ_MEDIA_IMAGES;
                PERMISSION2 = Manifest.permission.READ_MEDIA_VIDEO;
            } else {
                PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            }

            if (TextUtils.isEmpty(info.permissionTip)) {
                Context context = activity;
                if (Build.VERSION.SDK_INT >= 33 && activity.getApplicationInfo().targetSdkVersion >= 33 && ActivitySDK.getInstance().configAPI().isOpenAndroid13PermissionName()) {
                    info.permissionTip = ResourceUtils.getString(context, ActivityResources.tipAndroid13Photos);
                    info.secondPermissionTip = ResourceUtils.getString(context, ActivityResources.tipAndroid13Videos);
                } else {
                    info.permissionTip = ResourceUtils.getString(context, ActivityResources.tipWriteExternalStorage);
                }
            }
            if (TextUtils.isEmpty(info.requestTip)) {
                info.requestTip = ResourceUtils.getString(activity, "wp_act_tip_read_write_storage");
            }
            if (TextUtils.isEmpty(info.rationaleTip)) {
                info.rationaleTip = ResourceUtils.getString(activity, "wp_act_tip_read_write_storage");
            }
            if (TextUtils.isEmpty(info.retryTip)) {
                info.retryTip = ResourceUtils.getString(activity, "wp_act_tip_retry_permission");
            }
        }

        Logger.d("[jsRequestPermission] PERMISSION = " + PERMISSION);
        if (!TextUtils.isEmpty(PERMISSION)) {
            final String finalPERMISSION2 = PERMISSION2;
            final String finalPERMISSION = PERMISSION;
            // Tip order is request, rationale, retry. The second request reuses this array, so the
            // video prompt shows the same texts as the image prompt.
            final String[] tipTexts = {info.requestTip, info.rationaleTip, info.retryTip};
            OnePermissionUtil.requestPermission(activity, PERMISSION, tipTexts, new OnePermissionListener() {
                @Override
                public void onPermissionResult(String permission, boolean isGranted) {
                    final JSONObject root = new JSONObject();
                    if (isGranted) {
                        Logger.d("[jsRequestPermission] finalPERMISSION onPermissionResult granted: " + finalPERMISSION);
                        // The video permission is requested only when both PERMISSION2 and
                        // secondPermissionTip are set. For example, on API 33 with target 33 and
                        // the config flag off, granting images alone replies code 0 and the video
                        // permission is never asked for.
                        if (TextUtils.isEmpty(finalPERMISSION2) || TextUtils.isEmpty(info.secondPermissionTip)) {
                            try {
                                root.put("code", 0);
                                root.put("message", "成功");
                            } catch (Exception e) {
                                Logger.e("[jsRequestPermission] onPermissionResult list catch :" + e.getMessage());
                            }
                            if (callback == null) {
                                return;
                            }

                            callback.onCallBack(root.toString());
                            return;
                        } else {
                            // Runs only after the first permission was granted, so the reply here
                            // depends solely on the second result. The root object is shared with
                            // the outer listener and is filled only once on this path.
                            OnePermissionUtil.requestPermission(activity, finalPERMISSION2, tipTexts, new OnePermissionListener() {
                                @Override
                                public void onPermissionResult(String permission, boolean isGranted) {
                                    if (isGranted) {
                                        Logger.d("[jsRequestPermission] finalPERMISSION2 onPermissionResult granted: " + finalPERMISSION2);
                                        try {
                                            root.put("code", 0);
                                            root.put("message", "成功");
                                        } catch (Exception e) {
                                            Logger.e("[jsRequestPermission] onPermissionResult list catch :" + e.getMessage());
                                        }
                                    } else {
                                        Logger.d("[jsRequestPermission] finalPERMISSION2 onPermissionResult deniedPermissions: " + finalPERMISSION2);
                                        try {
                                            root.put("code", -7);
                                            root.put("message", "失败");
                                        } catch (Exception e) {
                                            Logger.e("[jsRequestPermission] onPermissionResult catch :" + e.getMessage());
                                        }
                                    }

                                    if (callback != null) {
                                        callback.onCallBack(root.toString());
                                    }
                                }
                            });
                            return;
                        }
                    } else {
                        // A denied first permission replies -7 at once without asking for the
                        // second.
                        Logger.d("[jsRequestPermission] finalPERMISSION onPermissionResult deniedPermissions: " + finalPERMISSION);
                        try {
                            root.put("code", -7);
                            root.put("message", "失败");
                        } catch (Exception e) {
                            Logger.e("[jsRequestPermission] onPermissionResult catch :" + e.getMessage());
                        }
                        if (callback == null) {
                            return;
                        }

                        callback.onCallBack(root.toString());
                    }
                }
            });
        }
    }

    /**
     * Always reports a scale of 100 with code 0, on the UI thread.
     */
    @Override
    public void getScalePercent(JsCallback callback) {
        JSONObject root = new JSONObject();
        try {
            JSONObject obj = new JSONObject();
            obj.put("scalePercent", 100);
            root.put("code", 0);
            root.put("message", "success");
            root.put("result", obj);
        } catch (JSONException e) {
        }
        callbackOnUi(callback, root.toString());
    }

    /**
     * Passes the page's completion notice to MediaLauncher with the container. No reply is sent
     * from here, with or without a live activity.
     */
    @Override
    public void sharePageComplete(BaseInfo info, JsCallback callback) {
        Logger.d("sharePageComplete.");
        if (isActivityValid()) {
            Activity activity = container.getCurrentActivity();
            MediaLauncher.sharePageComplete(activity, info, container);
        }
        Logger.d("sharePageComplete end.");

    }

    /**
     * Uses the activity's application context when possible and otherwise the SDK's stored
     * application context. The login data is wrapped in a getLoginData action and posted through
     * callbackOnUi.
     */
    @Override
    public void getLoginData(JsCallback callback) {
        Context context = null;
        if (isActivityValid()) {
            context = container.getCurrentActivity().getApplicationContext();
        } else {
            context = SdkEnvironment.getInstance().getAppContext();
        }
        callbackOnUi(callback, JsonUtil.toJson(JsActionResult.createGetLoginDataResult(MomentCore.getInstance().getLoginData(context))));
    }

    /**
     * Asks the container to close but keeps the reference; only release() clears it.
     */
    @Override
    public void close() {
        Logger.d("close this = " + this + ", mContainer = " + container);
        if (container != null) {
            container.close();
        }
    }

    /**
     * Reads data.url from the raw request JSON and opens it in a new SDK WebView on the current
     * activity. An empty URL, an invalid activity or missing JSON leaves the request without a
     * reply.
     */
    @Override
    public void innerOpenWebView(BaseInfo info, JsCallback callback) {
        Logger.d("innerOpenWebView ActivityJsImpl this = " + this);
        if (!isActivityValid() || info == null || info.getJsonObject() == null) {
            return;
        }

        JSONObject dataObj = info.getJsonObject().optJSONObject("data");
        String url = dataObj.optString("url");
        Logger.d("innerOpenWebView url = " + url);
        if (!TextUtils.isEmpty(url)) {
            ActivitySDK.getInstance().showWebViewWithUrl(container.getCurrentActivity(), url);
        }
    }

    @Override
    public void handleContainerRequest(JsCallback callback) {
        if (!isActivityValid()) {
            return;
        }
        CallbackUtils.handleContainerRequest(container, callback);
    }

    /**
     * After write-storage permission, downloads the image on a worker thread, saves it through
     * BitmapSaver and replies 0 or -7 on the UI thread. Denied permission, missing JSON or an
     * empty URL return without a reply.
     */
    @Override
    public void savePhoto(final BaseInfo info, final JsCallback callback) {
        Logger.d("savePhoto start.");
        if (!isActivityValid()) {
            Logger.d("isActivityValid savePhoto fail.");
            return;
        }

        PermissionRequester.getInstance().requestWriteStoragePermission(container.getCurrentActivity(), new PermissionUtil.PermissionCallback() {
            @Override
            public void onPermissionResult(List grantedPermissions, List deniedPermissions, List neverAskPermissions) {
                // The activity is checked again because the permission dialog may have outlived
                // it.
                if (!isActivityValid() || info == null || grantedPermissions == null || grantedPermissions.size() <= 0
                        || info.getJsonObject() == null) {
                    return;
                }

                JSONObject dataObj = info.getJsonObject().optJSONObject("data");
                final String url = dataObj.optString("url");
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Logger.d("savePhoto url = " + url);
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        AsyncHttpEngine.loadImage(url, new ResultCallback<Bitmap>() {
                            @Override
                            public void onResult(Bitmap result) {
                                if (result == null) {
                                    replyFailOnUi(callback);
                                    return;
                                }
                                // The query string is cut off before taking the last path segment.
                                // For example, a URL ending in /pics/cat.png?v=2 gives urlName
                                // cat.png.
                                String img = url;
                                if (img.contains("?")) {
                                    img = img.substring(0, img.lastIndexOf("?"));
                                }
                                String urlName = img.substring(img.lastIndexOf("/") + 1);
                                // Only names ending in .png, ignoring case, are saved as PNG;
                                // everything else, including a .webp name, is compressed as JPEG.
                                Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                                if (!TextUtils.isEmpty(urlName) && urlName.toLowerCase().endsWith(".png")) {
                                    format = Bitmap.CompressFormat.PNG;
                                }
                                // Names ending in .png or .jpg are kept with the millisecond time
                                // prefixed, as in <millis>cat.png. Other names become
                                // JPEG_<millis>.jpg.
                                String fileName = "JPEG_" + System.currentTimeMillis() + ".jpg";
                                if (!TextUtils.isEmpty(urlName) && (urlName.toLowerCase().endsWith(".png") || urlName.toLowerCase().endsWith(".jpg"))) {
                                    fileName = System.currentTimeMillis() + urlName;
                                }

                                File downloadFile = BitmapSaver.getOutputFile(container.getCurrentActivity(), "savePhoto", fileName);
                                // The output file is prepared before writing, and the result of
                                // saveBitmap alone decides between success and -7.
                                FileUtils.prepareFile(downloadFile);
                                boolean flag = BitmapSaver.saveBitmap(container.getCurrentActivity(), result, format, downloadFile, true);
                                if (flag) {
                                    final JSONObject root = new JSONObject();
                                    try {
                                        root.put("code", 0);
                                        root.put("message", "成功");
                                    } catch (Exception e) {
                                        Logger.e("json catch :" + e.getMessage());
                                    }

                                    runOnUi(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (callback != null) {
                                                callback.onCallBack(root.toString());
                                            }
                                        }
                                    });

                                } else {
                                    replyFailOnUi(callback);
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                Logger.e("savePhoto onError.");
                                replyFailOnUi(callback);
                            }
                        });
                    }
                });
            }
        });


    }

    /**
     * Releases the container's live player and replies code 0 with an empty result. Unlike most
     * replies here, it is sent synchronously on the calling thread rather than through runOnUi.
     */
    @Override
    public void releaseLivePlayer(JsCallback callback) {
        if (!isActivityValid()) {
            return;
        }
        LiveManager.getInstance().release(container);
        JSONObject root = new JSONObject();
        try {
            JSONObject obj = new JSONObject();
            root.put("code", 0);
            root.put("message", "success");
            root.put("result", obj);
            callback.onCallBack(root.toString());
        } catch (JSONException e) {
        }
    }

    /**
     * Forwards the query to CallbackUtils under the live-activity gate.
     */
    @Override
    public void handleInfoQuery(BaseInfo info, JsCallback callback) {
        if (!isActivityValid()) {
            return;
        }
        CallbackUtils.handleInfoQuery(info, callback);
    }

    /**
     * Requires only a non-null container, not a live activity, so the player can still be closed
     * while the activity is finishing. No reply is sent.
     */
    @Override
    public void closeVodPlayer(BaseInfo baseInfo, JsCallback callback) {
        if (container == null) {
            return;
        }
        VodPlayerManager.getInstance().close(container);
    }

    /**
     * Forwards container queries to CallbackUtils with the container.
     */
    @Override
    public void handleContainerQuery(final JsCallback callback) {
        if (!isActivityValid()) {
            return;
        }
        CallbackUtils.handleContainerQuery(container, callback);
    }

    /**
     * Forwards commands on info to CallbackUtils, gated on a live activity.
     */
    @Override
    public void handleInfoCommand(BaseInfo info, JsCallback callback) {
        if (!isActivityValid()) {
            return;
        }
        CallbackUtils.handleInfoCommand(info, callback);
    }

    /**
     * Forwards container commands to CallbackUtils with the container.
     */
    @Override
    public void handleContainerCommand(JsCallback callback) {
        if (!isActivityValid()) {
            return;
        }
        CallbackUtils.handleContainerCommand(container, callback);
    }

    /**
     * Forwards actions to CallbackUtils, gated on a live activity.
     */
    @Override
    public void handleInfoAction(BaseInfo info, JsCallback callback) {
        if (!isActivityValid()) {
            return;
        }
        CallbackUtils.handleInfoAction(info, callback);
    }

    /**
     * Forwards the bare callback to CallbackUtils under the same gate.
     */
    @Override
    public void handleCallbackRequest(JsCallback callback) {
        if (!isActivityValid()) {
            return;
        }
        CallbackUtils.handleCallbackRequest(callback);
    }

    /**
     * Switches LiveManager to a black background without checking the activity and answers "{}"
     * directly on the calling thread.
     */
    @Override
    public void setLiveBlackBackground(JsCallback callback) {
        LiveManager.getInstance().setBlackBackground();
        if (callback != null) {
            callback.onCallBack("{}");
        }
    }

    /**
     * Shows the emotion panel over the current activity with the emoji list already known, then
     * asks EmojiDataManager to check local emoji data and updates the panel on the UI thread. Each
     * message the user sends replies code 0 with the text, so one request can invoke the callback
     * several times.
     */
    @Override
    public void showInputDialog(final JsCallback callback) {
        if (!isActivityValid()) {
            return;
        }

        final EmotionPanel mFragment = EmotionPanel.newInstance(EmojiDataManager.getInstance().getEmojiItemList());
        final EmotionItemDisplay display = new EmotionPanelAdapter(mFragment);
        // The cut-out setting is copied from the container so the panel lays out like the page it
        // covers.
        mFragment.setCutOutAdapt(container.isCurrentCutOutAdapt());
        mFragment.show(container.getCurrentActivity().getFragmentManager(), "emotion-keyboard");
        mFragment.setOnMessageSendListener(new EmotionPanelController.OnMessageSendListener() {
            @Override
            public void onMessageSend(String content) {
                Logger.d("EmotionDemoActivity content=" + content);

                JSONObject root = new JSONObject();
                JSONObject resultObj = new JSONObject();
                try {
                    root.put("code", 0);
                    root.put("message", "成功");
                    resultObj.put("text", content);
                    root.put("result", resultObj);
                } catch (Exception e) {
                    Logger.e("onUploadNativeFile catch :" + e.getMessage());
                }
                callback.onCallBack(root.toString());
            }
        });

        // Emoji data may arrive after the panel is already visible; both outcomes are posted to
        // the UI thread before they touch the view.
        EmojiDataManager.getInstance().checkoutLocalEmojiData(new EmojiDataManager.EmojiDataCallback() {
            @Override
            public void onEmojiReady(final EmojiItem zipItemInfo) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        Logger.d("showInputDialog. onSuccess zipItemInfo = " + zipItemInfo);
                        display.showEmoji(zipItemInfo);
                    }
                });
            }

            @Override
            public void onEmojiError(final EmojiItem zipItemInfo, final String msg) {
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        Logger.d("showInputDialog. onFail zipItemInfo = " + zipItemInfo + ", msg = " + msg);
                        display.showEmojiError(zipItemInfo, msg);
                    }
                });
            }
        });
    }

    @Override
    public void handleDialogCallback(JsCallback callback) {
        DialogUtil.handleDialogCallback(callback);
    }

    /**
     * Removes the container's close area; no reply is sent.
     */
    @Override
    public void removeCloseArea(JsCallback callback) {
        if (!isActivityValid()) {
            return;
        }
        container.removeCloseArea();
    }

    /**
     * Central result handler for the camera and content pickers started here, and also called from
     * the ActivityFragmentHelper listeners. It resolves a file path from the returned URI, updates
     * cameraUri, dispatches on request code and then forwards every result to the browser.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.v("onActivityResult resultCode = " + resultCode + ", requestCode = " + requestCode + ", data = " + (data != null ? data.getDataString() : "null"));
        boolean isOk = resultCode == Activity.RESULT_OK;
        String imgPath = "";
        // When the result carries a URI, cameraUri is replaced by it. A camera launched with
        // EXTRA_OUTPUT often returns no data, so the URI created before the launch stays in
        // cameraUri.
        if ((data != null && !TextUtils.isEmpty(data.getDataString())) ) {
            if (null != container) {
                try {
                    imgPath = MediaPathUtils.getPath(container.getCurrentActivity(), Uri.parse(data.getDataString()));
                } catch (Exception e) {
                    Logger.d("onActivityResult getPath e = " + e.getMessage());
                }
                cameraUri = Uri.parse(data.getDataString());
            }
        }

        Logger.d("onActivityResult imgPath = " + imgPath);
        Logger.d("onActivityResult uri = " + cameraUri);
        // When no path could be resolved and BitmapSaver.isAndroidQ() holds, the path is resolved
        // from cameraUri instead, which covers the camera case where data was empty.
        if (TextUtils.isEmpty(imgPath) && BitmapSaver.isAndroidQ()) {
            if (cameraUri != null && null != container) {
                try {
                    imgPath = MediaPathUtils.getPath(container.getCurrentActivity(), cameraUri);
                } catch (Exception e) {
                    Logger.d("onActivityResult AndroidQ getPath e = " + e.getMessage());
                }
                Logger.d("onActivityResult AndroidQ imgPath = " + imgPath);
            }
        }
        // 10000 is the imgPicker flow, 10001 the upload flow and 10002 the system picker with
        // crop; any other code is handled only by the browser below.
        if (requestCode == 10000) {
            processCameraImage(imgPath, isOk);
        } else if (requestCode == 10001) {
            uploadImageWithCompress(imgPath, isOk);
        } else if (requestCode == 10002) {
            cropImageAbove34(imgPath, isOk);
        }

        // The browser receives every result, including the three codes handled above, so its own
        // file choosers still get their results.
        if (null != container && container.getBrower() != null) {
            container.getBrower().onActivityResult(requestCode, resultCode, data);
            container.getBrower().onActivityResultInternal(resultCode, data);
        }
    }

    /**
     * Only drops the container. Background tasks still running later find isActivityValid() false,
     * so their UI posts are skipped.
     */
    @Override
    public void release() {
        Logger.d("release this = " + this + ", mContainer = " + container);
        container = null;
    }


    /**
     * Stores the request and its callback for the request-code-10000 result, then lets the user
     * choose camera or files.
     */
    private void startUpload(UploadRequestInfo info, JsCallback callback) {
        uploadInfo = info;
        jsCallback = callback;
        showPickerDialog(10000, callback);
    }

    /**
     * Builds a capture intent with an output URI that depends on the SDK level. Below N a file in
     * app storage is used through a file URI and its path is kept in cameraPhotoPath. From Q on a
     * MediaStore entry is created. In between a FileProvider URI in the app's pictures directory
     * is used, and a FileProvider failure falls back to requestCameraPermission.
     */
    private void chooseCamera(int requestCode, final JsCallback callback) {
        if (!isActivityValid()) {
            return;
        }
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            File photoFile = BitmapSaver.createImageFile(container.getCurrentActivity().getApplicationContext());
            takePictureIntent.putExtra("PhotoPath", cameraPhotoPath);
            if (photoFile != null) {
                cameraPhotoPath = photoFile.getAbsolutePath();
                Logger.d("chooseCamera mCameraPhotoPath = " + cameraPhotoPath);
                cameraUri = Uri.fromFile(photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            } else {
                takePictureIntent = null;
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                cameraUri = createCameraImageUri(container.getCurrentActivity().getApplicationContext());
            } else {
                File cameraPhotoFile = new File(container.getCurrentActivity().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "JPEG_" + System.currentTimeMillis() + ".jpg");
                // FileProvider authorities must match the provider declared in the manifest; here
                // it is the package name plus ".actfileprovider".
                String authority = container.getCurrentActivity().getApplicationContext().getPackageName() + ".actfileprovider";

                Logger.d("[chooseCamera] authority = " + authority);
                try {
                    cameraUri = ActFileProvider.getFileUri(container.getCurrentActivity().getApplicationContext(), authority, cameraPhotoFile);
                } catch (Exception e) {
                    Logger.d("[chooseCamera] getUriForFile exception= " + e.getMessage());
                    requestCameraPermission(requestCode, callback);
                    return;
                }
            }
            Logger.d("chooseCamera mCameraPhotoPath uri= " + cameraUri.toString());
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            // Grants the camera app write access to the content URI it must fill.
            takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        Logger.w("takePictureIntent " + takePictureIntent);
        // A current fragment receives the result itself; without one, ActivityFragmentHelper
        // starts the intent and its listener routes the result back to onActivityResult.
        if (container.getCurrentFragment() != null) {
            try {
                container.getCurrentFragment().startActivityForResult(takePictureIntent, requestCode);
            } catch (Exception e) {
                Logger.d("chooseCamera exception = " + e.getMessage());
            }
        } else {
            ActivityFragmentHelper.getInstance().startActivityByFragment(container.getCurrentActivity(), takePictureIntent, requestCode, new ActivityFragmentHelper.ActivityResultListener() {
                @Override
                public void onActivityResult(int requestCode1, int resultCode, Intent data) {
                    ActivityJsImpl.this.onActivityResult(requestCode1, resultCode, data);
                }
            });
        }
    }

    /**
     * Opens the system content picker for openable images. Only a null container is checked here,
     * and the result returns to onActivityResult with the given request code.
     */
    void chooseAlbum(int requestCode) {
        Logger.w("chooseAlbum requestCode=" + requestCode);
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");

        if (container != null) {
            if (container.getCurrentFragment() != null) {
                try {
                    container.getCurrentFragment().startActivityForResult(i, requestCode);
                } catch (Exception e) {
                    Logger.d("chooseAlbum exception = " + e.getMessage());
                }
            } else {
                ActivityFragmentHelper.getInstance().startActivityByFragment(container.getCurrentActivity(), i, requestCode, new ActivityFragmentHelper.ActivityResultListener() {
                    @Override
                    public void onActivityResult(int requestCode1, int resultCode, Intent data) {
                        ActivityJsImpl.this.onActivityResult(requestCode1, resultCode, data);
                    }
                });
            }
        }
    }

    /**
     * Compresses and encodes on the worker thread and delivers the result string to jsCallback on
     * the UI thread. The delivery is skipped when jsCallback is null or the activity is gone.
     */
    private void processCameraImage(final String path, final boolean isOk) {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                final String result = pickImageResult(path, isOk);
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        if (jsCallback != null) {
                            jsCallback.onCallBack(result);
                        }
                    }
                });
            }
        });

    }

    /**
     * A cancelled picker reports -5 through onUploadResult, which also clears the pending upload.
     * Otherwise the image at cameraUri is compressed on the worker thread to the requested size
     * and quality and then uploaded on the UI thread.
     */
    private void uploadImageWithCompress(final String path, boolean isOk) {
        Logger.v("uploadImg begin uploadImg path = " + cameraPhotoPath);
        if (!isOk) {
            onUploadResult(ErrorMessageManager.getInstance().getErrorMessage(-5), null);
            return;
        }

        final String from = TextUtils.isEmpty(path) ? cameraPhotoPath : path;
        Logger.v("path = " + from);
        runInBackground(new Runnable() {
            @Override
            public void run() {
                Logger.v("uploadImg begin compress path = " + from);
                // Missing uploadInfo or an unparsable value yields -1. For example, width "800"
                // gives 800 and an empty string gives -1.
                int width = uploadInfo == null ? -1 : parseCode(uploadInfo.getWidth());
                int height = uploadInfo == null ? -1 : parseCode(uploadInfo.getHeight());
                int quality = uploadInfo == null ? -1 : parseCode(uploadInfo.getQuality());
                if (!isActivityValid()) {
                    Logger.e("activity dialog is null, can't create temp picture");
                    return;
                }
                final File file = BitmapSaver.compressImageUri(container.getCurrentActivity(), cameraUri, width, height, quality);
                Logger.d("uploadImg compressImgPath: " + (file == null ? "null" : file.getAbsolutePath()));
                Logger.v("uploadImg end compress path = " + from);

                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        // A failed compression replies -7 to uploadCallback but does not clear
                        // uploadInfo or delete temp files, because onUploadResult is not reached
                        // on that path.
                        if (file != null) {
                            uploadImage(file);
                        } else {
                            if (uploadCallback != null) {
                                callbackOnUi(uploadCallback, ErrorMessageManager.getInstance().getErrorMessage(-7));
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Handles the image returned by the system picker for request code 10002. It compresses it
     * without limits, processes the file in place, then opens the crop screen with the saved
     * albumInfo and uploadCallback. A cancelled pick reports -5 through onUploadResult.
     */
    private void cropImageAbove34(final String path, boolean isOk) {
        Logger.d("[selectImgAbove34] begin cropImage path = " + path);
        if (!isOk) {
            onUploadResult(ErrorMessageManager.getInstance().getErrorMessage(-5), null);
            return;
        }
        runInBackground(new Runnable() {
            @Override
            public void run() {
                if (!isActivityValid()) {
                    Logger.e("[selectImgAbove34] activity dialog is null, can't create temp picture");
                    return;
                }
                final File file = BitmapSaver.compressImageUri(container.getCurrentActivity(), cameraUri, -1, -1, -1);
                Logger.d("[selectImgAbove34] compressImgPath: " + (file == null ? "null" : file.getAbsolutePath()));
                if (file != null) {
                    String originPath = file.getAbsolutePath();
                    // The processed image is written over its own source path, so the crop screen
                    // opens that same file.
                    BitmapSaver.processImageFile(container.getCurrentActivity(), originPath, 0, 0, 0, originPath, false);
                }
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        if (file != null) {
                            boolean isLandscapeCrop = container.getCurrentActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                            boolean isLandscapePhone = isLandscape(container.getCurrentActivity());
                            Logger.d("[selectImgAbove34] compressImg path = " + file.getAbsolutePath());
                            Logger.d("[selectImgAbove34] isActuallyLandscape = " + isLandscapePhone + ", isLandscapeCrop=" + isLandscapeCrop);
                            // A new millisecond id identifies this crop in the events
                            // MediaLauncher sends.
                            String tempid = String.valueOf(System.currentTimeMillis());
                            MediaInfo mediaInfo = new MediaInfo();
                            mediaInfo.path = file.getAbsolutePath();
                            mediaInfo.mediaType = com.wellevia.album.bean.MediaType.IMAGE.mediaType;

                            MediaLauncher.cropImage(container.getCurrentActivity(), mediaInfo, albumInfo, uploadCallback, tempid);
                        } else {
                            if (uploadCallback != null) {
                                callbackOnUi(uploadCallback, ErrorMessageManager.getInstance().getErrorMessage(-7));
                            }
                        }
                    }
                });
            }
        });
    }


    /**
     * Decides orientation from the window's pixel size rather than the configuration. A square
     * window counts as portrait because the test is <=. For example, 1080 by 2400 returns false
     * and 2400 by 1080 returns true.
     */
    public boolean isLandscape(Activity activity) {
        int apiVersion = android.os.Build.VERSION.SDK_INT;
        // API 30 added WindowMetrics; older versions read the default display's metrics instead.
        if (apiVersion >= 30) {
            WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
            Rect bounds = windowMetrics.getBounds();
            if (bounds.width() <= bounds.height()) {
                // 手机为竖屏显示
                return false;
            } else {
                // 手机为横屏显示
                return true;
            }
        } else {
            DisplayMetrics metric = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
            if (metric.widthPixels <= metric.heightPixels) {
                // 手机为竖屏显示
                return false;
            } else {
                // 手机为横屏显示
                return true;
            }
        }
    }

    /**
     * Deletes the given file when present and the camera file named by cameraPhotoPath. The static
     * path is not cleared, so later calls try to delete the same path again and the log then shows
     * false.
     */
    private void deleteTempFile(File imgFile) {
        if (imgFile != null) {
            Logger.d("deleteTempImageFile imgFile = " + imgFile.getAbsolutePath());
            Logger.v("delete = " + imgFile.delete());
        }

        if (!TextUtils.isEmpty(cameraPhotoPath)) {
            Logger.d("deleteTempImageFile mCameraPhotoPath = " + cameraPhotoPath);
            Logger.v("delete = " + (new File(cameraPhotoPath)).delete());
        }
    }

    /**
     * All compress and pick tasks are handed to SingleThreadRunner instead of running on the
     * caller's thread.
     */
    private void runInBackground(Runnable runnable) {
        SingleThreadRunner.runOnSingleThread(runnable);
    }

    /**
     * The URL must be valid and the file key set. funcname "uploadImg" requires img, and an img
     * that is given must pass isValidFilePath; any failure replies -2 synchronously. With no img
     * the user picks through the dialog with code 10001. With an img the file is compressed after
     * storage permission and uploaded, and denial replies -6.
     */
    private void validateAndUpload(final UploadRequestInfo info, final JsCallback callback) {
        if (!NetworkUtil.isValidUrl(info.getUrl())
                || TextUtils.isEmpty(info.getFileKey())
                || (TextUtils.isEmpty(info.getImg()) && "uploadImg".equals(info.getFuncname()))
                || (!TextUtils.isEmpty(info.getImg()) && !JsResponder.isValidFilePath(info.getImg()))) {
            callback.onCallBack(ErrorMessageManager.getInstance().getErrorMessage(-2));
            return;
        }

        if (!isActivityValid()) {
            Logger.e("activity dialog is null, can't create temp picture");
            return;
        }
        // Both fields must be set before the dialog or permission request, because the
        // asynchronous result paths read them.
        uploadCallback = callback;
        uploadInfo = info;
        if (TextUtils.isEmpty(info.getImg())) {
            showPickerDialog(10001, callback);
        } else {
            PermissionRequester.getInstance().requestStoragePermission(container.getCurrentActivity(), new PermissionUtil.PermissionCallback() {
                @Override
                public void onPermissionResult(List grantedPermissions, List deniedPermissions, List neverAskPermissions) {
                    if (grantedPermissions != null && grantedPermissions.size() > 0) {
                        int width = parseCode(info.getWidth());
                        int height = parseCode(info.getHeight());
                        int quality = parseCode(info.getQuality());
                        File file = null;
                        try {
                            file = BitmapSaver.compressImageFile(container.getCurrentActivity(), info.getImg(), width, height, quality);
                        } catch (Exception e) {
                            Logger.e(e.toString());
                            // The compression exception text itself is sent as the reply, not a
                            // JSON error object.
                            callbackOnUi(callback, e.toString());
                            return;
                        }

                        Logger.d("image = " + (file == null ? "null" : file.getAbsolutePath()));

                        if (file != null) {
                            uploadImage(file);
                        } else {
                            callbackOnUi(callback, "image is null");
                        }
                    } else {
                        callbackOnUi(callback, ErrorMessageManager.getInstance().getErrorMessage(-6));
                    }
                }
            });
        }
    }

    // 上传图片文件，按配置附加签名参数和请求头
    private void uploadImage(final File imgFile) {
        // Posts the image as a multipart POST to uploadInfo's URL, adding signed form fields,
        // configured headers and an optional client-data header. Both outcomes end in
        // onUploadResult. No network replies -3, and missing path, info, URL or file key replies
        // -2.
        if (!isActivityValid()) {
            return;
        }
        String path = imgFile != null ? imgFile.getAbsolutePath() : "";
        Logger.v("path = " + path);

        if (!NetworkUtil.isNetworkAvailable(container.getCurrentActivity())) {
            if (uploadCallback != null) {
                callbackOnUi(uploadCallback, ErrorMessageManager.getInstance().getErrorMessage(-3));
            }
            return; // 没网
        }

        // A null file falls back to the camera file path, so a pre-N camera capture can still be
        // uploaded.
        if (TextUtils.isEmpty(path)) {
            path = cameraPhotoPath;
        }
        Logger.d("path = " + path);
        if (TextUtils.isEmpty(path)
                || uploadInfo == null
                || !NetworkUtil.isValidUrl(uploadInfo.getUrl())
                || TextUtils.isEmpty(uploadInfo.getFileKey())) {

            if (uploadCallback != null) {
                uploadCallback.onCallBack(ErrorMessageManager.getInstance().getErrorMessage(-2));
            }

            return;
        }

        Logger.v("uploadImg begin requestImageNet path = " + path);
        HashMap<String, String> paramMap = ParamParser.parseParams(uploadInfo.getParams());
        String key = "";
        // The signing key is looked up by uploadInfo's signKey in the container config's signature
        // map. Without a config or a matching entry, key stays empty and the request is sent
        // unsigned.
        if (container.getConfig() != null) {
            key = container.getConfig().mSignatureInfo.get(uploadInfo.getSignKey());
        }
        Logger.d("key isEmpty = " + TextUtils.isEmpty(key));

        String sign = "";
        // Signing adds appId when the page did not pass one and sets t to the current milliseconds
        // before hashing, so the signature covers both fields.
        if (!TextUtils.isEmpty(key)) {
            if (!paramMap.containsKey("appId")) {
                paramMap.put("appId", uploadInfo.getAppId());
            }
            String timeStamp = String.valueOf(System.currentTimeMillis());  //13位时间戳
            paramMap.put("t", timeStamp);
            sign = HashUtils.sign(paramMap, key);
        }

        AsyncHttpEngine httpEngine = new AsyncHttpEngine(uploadInfo.getUrl(), AsyncHttpEngine.RequestMethod.POST);
        // Form fields are sent only when a signature was produced. For example, params with no
        // matching signing key send just the file part plus headers, and the parsed params are
        // dropped.
        if (!TextUtils.isEmpty(sign) && paramMap != null) {
            Set<Map.Entry<String, String>> entries = paramMap.entrySet();
            for (Map.Entry entry : entries) {
                httpEngine.addPart((String) entry.getKey(), (String) entry.getValue());
            }
            httpEngine.addPart("sign", sign);
        }
        httpEngine.addFile(uploadInfo.getFileKey(), path);

        // Every header from the container config is copied onto the request as is.
        if (null != container.getConfig() && container.getConfig().mHeaderInfo != null && container.getConfig().mHeaderInfo.size() > 0) {
            for (Map.Entry<String, String> ent : container.getConfig().mHeaderInfo.entrySet()) {
                httpEngine.addHeader(ent.getKey(), ent.getValue());
            }
        }

        // Only the exact string "1" enables the X-Client-Data header, built from the app context
        // plus the config's channel and media ids, which may be null.
        if ("1".equals(uploadInfo.getClientDataFlag())) {
            String channel = null;
            String media = null;
            if (container.getConfig() != null) {
                channel = container.getConfig().mChannelId;
                media = container.getConfig().mMediaId;
            }
            String header = ClientHeaderProvider.getInstance().buildClientData(container.getCurrentActivity().getApplicationContext(), channel, media).toString();
            Logger.d("uploadImg Header=" + header);
            httpEngine.addHeader("X-Client-Data", header);
        }

        // A network error is replaced by the -3 message, so JS sees the same error text as when
        // offline.
        httpEngine.execute(new ResultCallback<String>() {
            @Override
            public void onResult(String result) {
                Logger.v("uploadImg onResponse end uploadImg success! path = " + result);
                onUploadResult(result, imgFile);
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.v("uploadImg onError end uploadImg error! throwable = " + throwable.toString());
                onUploadResult(ErrorMessageManager.getInstance().getErrorMessage(-3), imgFile);
            }
        });
    }

    /**
     * Finishes an upload: it replies on the UI thread, deletes the temporary files and clears
     * uploadInfo and uploadCallback, so a stray second result finds no callback and is only
     * logged.
     */
    private void onUploadResult(String result, File imgFile) {
        Logger.w("uploadResult mUploadCallback = " + uploadCallback);
        if (uploadCallback != null) {
            callbackOnUi(uploadCallback, result);
        }
        Logger.i(result);
        deleteTempFile(imgFile);
        uploadInfo = null;
        uploadCallback = null;
    }

    /**
     * Posts the reply through runOnUi, so it is dropped when the activity is gone.
     */
    private void callbackOnUi(final JsCallback callback, final String message) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                callback.onCallBack(message);
            }
        });
    }

    /**
     * Builds the -7 failure reply used by savePhoto and posts it on the UI thread; a null callback
     * is skipped.
     */
    private void replyFailOnUi(final JsCallback callback) {
        final JSONObject root = new JSONObject();
        try {
            root.put("code", -7);
            root.put("message", "失败");
        } catch (Exception e) {
            Logger.e("json catch :" + e.getMessage());
        }
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCallBack(root.toString());
                }
            }
        });
    }

    /**
     * Gate for every UI post: after release() or once the activity is finishing, the runnable is
     * not run at all.
     */
    private void runOnUi(Runnable runnable) {
        if (!isActivityValid()) {
            return;
        }
        container.getCurrentActivity().runOnUiThread(runnable);
    }

    // 处理拍照/相册选中的图片，生成返回给 JS 的结果
    private String pickImageResult(String path, boolean isOk) {
        // Returns -5 when the activity is gone or the pick was cancelled. Otherwise it compresses
        // cameraUri to a string and wraps it with buildImageResult; a compression exception
        // becomes the error text. Temp files are removed whenever a path, given or taken from
        // cameraPhotoPath, is known.
        if (!isActivityValid()) {
            Logger.e("activity dialog is null, can't create temp picture");
            return ErrorMessageManager.getInstance().getErrorMessage(-5);
        }
        String result;
        String imgPath = "";
        String errorMsg = "";
        if (!isOk) {
            result = ErrorMessageManager.getInstance().getErrorMessage(-5);
        } else {
            // The path only decides the cleanup below; the image data itself comes from cameraUri.
            if (TextUtils.isEmpty(path)) {
                path = cameraPhotoPath;
            }

            int width = uploadInfo == null ? -1 : parseCode(uploadInfo.getWidth());
            int height = uploadInfo == null ? -1 : parseCode(uploadInfo.getHeight());
            int quality = uploadInfo == null ? -1 : parseCode(uploadInfo.getQuality());
            try {
                imgPath = BitmapSaver.compressImageToString(container.getCurrentActivity(), cameraUri, width, height, quality);
                Logger.i("img = " + imgPath);
            } catch (Exception e) {
                Logger.e(e.toString());
                errorMsg = e.toString();
            }
            JSONObject root = buildImageResult(imgPath, errorMsg);
            result = root.toString();
        }
        if (!TextUtils.isEmpty(path)) {
            deleteTempFile(null);
        }
        Logger.d("result = " + result);
        return result;
    }

    /**
     * Offers camera and files in a dialog whose choice is handled by ImageSourceClickListener with
     * the same request code. Dismissing the dialog replies -5 to the callback.
     */
    private void showPickerDialog(final int requestCode, final JsCallback callback) {
        if (!isActivityValid()) {
            Logger.e("activityDialog is null!!!");
            return;
        }
        String[] items = {getStringResource("wp_act_tip_open_type_camera"),
                getStringResource("wp_act_tip_open_files")};
        AlertDialog.Builder builder = new AlertDialog.Builder(container.getCurrentActivity());
        builder.setTitle(getStringResource("wp_act_img_select"))
                .setItems(items, new ImageSourceClickListener(this, requestCode, callback))
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Logger.d("chooseImg onCancel");
                        if (callback != null) {
                            callback.onCallBack(ErrorMessageManager.getInstance().getErrorMessage(-5));
                        }
                    }
                }).create().show();
    }


    /**
     * Creates an empty MediaStore image entry for the camera to write into, on external storage
     * when mounted and otherwise internal. The insert can return null, which the callers pass on
     * without a check.
     */
    private Uri createCameraImageUri(Context context) {
        String state = Environment.getExternalStorageState();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, "JPEG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpg");
        Uri album;
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            album = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else {
            album = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
        }
        return context.getContentResolver().insert(album, values);
    }

    /**
     * Returns an empty string on any failure, for example a container already released, so dialog
     * and result texts degrade to blanks instead of throwing.
     */
    private String getStringResource(String key) {
        String localizedString = "";
        try {
            Context context = container.getCurrentActivity()
                    .getApplicationContext();
            localizedString = ActivityResources.getLocalizedString(context, key);
        } catch (Exception e) {
            Logger.e(e.toString());
        }
        return localizedString;
    }

    /**
     * An empty imgPath gives code -1, the failure message and errorMsg under result.img. For
     * example, ("", "java.io.IOException") produces code -1 with that text as img. A non-empty
     * path gives code 0 and the path.
     */
    private JSONObject buildImageResult(String imgPath, String errorMsg) {
        JSONObject root = new JSONObject();
        try {
            root.put("code", TextUtils.isEmpty(imgPath) ? -1 : 0);
            root.put("message", TextUtils.isEmpty(imgPath) ? getStringResource("wp_act_img_js_failed") : getStringResource("wp_act_img_js_success"));

            JSONObject resultObj = new JSONObject();
            resultObj.put("img", TextUtils.isEmpty(imgPath) ? errorMsg : imgPath);
            root.putOpt("result", resultObj);
        } catch (JSONException e) {
            Logger.e(e.toString());
        }
        return root;
    }

    /**
     * Fallback camera launch for when the FileProvider URI could not be built. After write-storage
     * permission it uses a MediaStore URI as the capture output; denial replies -6 to the
     * callback.
     */
    void requestCameraPermission(final int requestCode, final JsCallback callback) {
        PermissionRequester.getInstance().requestWriteStoragePermission(container.getCurrentActivity(), new PermissionUtil.PermissionCallback() {
            @Override
            public void onPermissionResult(List grantedPermissions, List deniedPermissions, List neverAskPermissions) {
                if (grantedPermissions != null && grantedPermissions.size() > 0) {
                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    //仅使用Uri进行输出
                    cameraUri = createCameraImageUri(container.getCurrentActivity().getApplicationContext());
                    Logger.d("chooseCamera mCameraPhotoPath uri= " + cameraUri.toString());
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                    takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Logger.w("[requestWpStorage] " + takePictureIntent);
                    if (container.getCurrentFragment() != null) {
                        try {
                            container.getCurrentFragment().startActivityForResult(takePictureIntent, requestCode);
                        } catch (Exception e) {
                            Logger.d("chooseCamera exception = " + e.getMessage());
                        }
                    } else {
                        ActivityFragmentHelper.getInstance().startActivityByFragment(container.getCurrentActivity(), takePictureIntent, requestCode, new ActivityFragmentHelper.ActivityResultListener() {
                            @Override
                            public void onActivityResult(int requestCode1, int resultCode, Intent data) {
                                ActivityJsImpl.this.onActivityResult(requestCode1, resultCode, data);
                            }
                        });
                    }

                } else {
                    Logger.e("requestWpStorage onPermissionResult reject");
                    callback.onCallBack(ErrorMessageManager.getInstance().getErrorMessage(-6));
                }
            }
        });
    }

    /**
     * Returns -1 for null or non-numeric text, so callers treat -1 as no limit or unknown.
     */
    private int parseCode(String text) {
        int result = -1;
        try {
            result = Integer.parseInt(text);
        } catch (Exception e) {
            Logger.e(e.toString());
        }
        return result;
    }

    /**
     * Crops the captured bitmap when needCut is set, saves it as a JPEG and replies 0 or -7
     * through the given JSON object on the UI thread. Coordinates from info go through toPixel
     * first.
     */
    void saveWebViewCapture(ActivityContainer container, Boolean needCut, Bitmap bitmap, final CaptureInfo info, final JSONObject json, final JsCallback callback) {
        Bitmap tmpBitmap = bitmap;

        if (needCut) {
            int x = ActivityStateManager.getInstance().toPixel(container.getCurrentActivity(), info.x);
            int y = ActivityStateManager.getInstance().toPixel(container.getCurrentActivity(), info.y);
            int h = ActivityStateManager.getInstance().toPixel(container.getCurrentActivity(), info.height);
            int w = ActivityStateManager.getInstance().toPixel(container.getCurrentActivity(), info.width);

            int outWidth = bitmap.getWidth();
            int outHeight = bitmap.getHeight();

            // Width and height are clipped to the bitmap. For example, a 1080-wide bitmap with x
            // 1000 and w 200 gives w 80, and x 1100 gives w 0.
            if (x >= outWidth) {
                w = 0;
            } else if (x + w > outWidth) {
                w = outWidth - x;
            }
            if (y >= outHeight) {
                h = 0;
            } else if (y + h > outHeight) {
                h = outHeight - y;
            }

            try {
                // createBitmap rejects a zero or negative size and rectangles outside the source,
                // so those cases reply -7 and return without saving.
                tmpBitmap = Bitmap.createBitmap(bitmap, x, y, w, h);
            } catch (Exception e) {
                try {
                    json.put("code", -7);
                    json.put("message", "失败");
                } catch (JSONException e2) {
                    Logger.e("json catch exception :" + e2.getMessage());
                }
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onCallBack(json.toString());
                        }
                    }
                });
                return;
            }
        }
        Logger.d("webViewCapture save image. needCut = " + needCut + ", tmpBitmap = " + tmpBitmap);
        //保存bitmap为文件
        String fileName = "JPEG_" + System.currentTimeMillis() + ".jpg";
        File downloadFile = BitmapSaver.getOutputFile(container.getCurrentActivity(), "capture", fileName);
        FileUtils.prepareFile(downloadFile);
        Logger.d("webViewCapture downloadFile = " + downloadFile.getAbsolutePath());
        try {
            // The full bitmap is saved when needCut is false; the file name always ends in .jpg.
            boolean flag = BitmapSaver.saveBitmap(container.getCurrentActivity(), tmpBitmap, Bitmap.CompressFormat.JPEG, downloadFile, false);
            if (flag) {
                json.put("code", 0);
                json.put("message", "成功");
            } else {
                json.put("code", -7);
                json.put("message", "失败");
            }
        } catch (JSONException e) {
        }

        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCallBack(json.toString());
                }
            }
        });


    }

    /**
     * 1 maps to images, 2 to videos, and any other value, including 0, to all media.
     */
    private MediaType toMediaType(int mediaType) {
        if (mediaType == 1) {
            return MediaType.IMAGE;
        } else if (mediaType == 2) {
            return MediaType.VIDEO;
        } else {
            return MediaType.ALL;
        }
    }

    /**
     * True only when the container is set and its current activity exists and is not finishing.
     * Background tasks call it too, so it is checked again after each asynchronous step.
     */
    private boolean isActivityValid() {
        Logger.d("mContainer = " + container);
        if (container == null) {
            return false;
        }

        Activity activity = container.getCurrentActivity();
        if (activity != null && !activity.isFinishing()) {
            Logger.d("isActivityValid");
            return true;
        }
        return false;
    }
}
