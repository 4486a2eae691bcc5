/*
 * Drives the album library for the page's JS actions and reports back in two ways: selection
 * uploads answer through ActivitySDK.nativeToJs with JSON built by JsActionResult, while crop and
 * edit answer the JsCallback through CallbackUtils. The select methods only configure the
 * SelectedAction passed in and attach a callback from uploadAndTell; nothing here starts that
 * action. cropImage starts the album's crop and then uploads the result through the SDK's storage
 * API, and editImage goes through AlbumAPI's image editor.
 */
package com.wellevia.activity.utils;

import android.app.Activity;
import android.util.Base64;

import com.wellevia.activity.ActivityContainer;
import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.bean.open.AlbumEditorInfo;
import com.wellevia.activity.bean.open.CosUploadBean;
import com.wellevia.activity.biz.ShareCommunityManager;
import com.wellevia.activity.cos.callback.ICosUploadParamCallback;
import com.wellevia.activity.media.bean.MediasInfo;
import com.wellevia.activity.media.scanner.MediaType;
import com.wellevia.activity.media.upload.UploadManager;
import com.wellevia.activity.models.BaseInfo;
import com.wellevia.activity.models.EditFileInfo;
import com.wellevia.activity.models.GameUserInfoHolder;
import com.wellevia.activity.models.MediaConfigInfo;
import com.wellevia.activity.moment.jsaction.bean.JsActionResult;
import com.wellevia.activity.open.sub.AlbumAPI;
import com.wellevia.album.AlbumManager;
import com.wellevia.album.OnCropCallback;
import com.wellevia.album.OnSelectedCallback;
import com.wellevia.album.action.SelectedAction;
import com.wellevia.album.bean.MediaInfo;
import com.wellevia.jsbridge.JsCallback;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The page's album and edit actions: pick with the album, upload the picked files, and tell the
 * page ("albumUploadFinish" with the files, or the error); crop one image and upload it; edit an
 * image file; the share page's completion.
 */
public class MediaLauncher {
    private static MediasInfo toMedias(MediaInfo m) {
        // Copies the album item into the uploader's model, mapping a video to VIDEO and everything
        // else to IMAGE.
        return new MediasInfo(m.getShowPath(), m.duration, m.isVideo() ? MediaType.VIDEO : MediaType.IMAGE, m.width, m.height);
    }

    private static void configure(SelectedAction action, MediaConfigInfo info, com.wellevia.album.bean.MediaType type) {
        action.setMediaType(type);
        // A count of 0 or below leaves the action's own limit in place, and the size and duration
        // checks below work the same way.
        int max = type == com.wellevia.album.bean.MediaType.VIDEO ? info.maxVideoCount : info.maxImageCount;
        if (max > 0) action.setMaxSelectImageCount(max);
        action.setUseCompress(info.compress);
        // imageLimitSize is scaled by 1024, so 500 becomes 512000.
        if (info.imageLimitSize > 0) action.setImageLimitSize(info.imageLimitSize * 1024L);
        if (info.videoLimitDuration > 0) action.setVideoLimitDuration(info.videoLimitDuration);
        // videoLimitSize is scaled by 1024 twice, so 20 becomes 20971520; videoLimitDuration is
        // passed on unscaled.
        if (info.videoLimitSize > 0) action.setVideoLimitSize(info.videoLimitSize * 1024L * 1024L);
    }

    private static OnSelectedCallback uploadAndTell(final Activity activity) {
        return new OnSelectedCallback() {
            @Override
            public void onSuccess(List<MediaInfo> list) {
                // The selection is converted once, and the same list serves the upload and the
                // final message.
                final List<MediasInfo> medias = new ArrayList<>();
                for (MediaInfo m : list) medias.add(toMedias(m));
                UploadManager.UploadCallback done = new UploadManager.UploadCallback() {
                    @Override
                    public void onSuccess() {
                        // The result kind repeats the branch below: a lone video gets the video
                        // result, anything else gets the images result.
                        ActivitySDK.getInstance().nativeToJs(JsonUtil.toJson(medias.size() == 1 && medias.get(0).isVideo()
                                ? JsActionResult.createVideoResult(medias.get(0)) : JsActionResult.createImagesResult(medias)));
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        ActivitySDK.getInstance().nativeToJs(JsonUtil.toJson(JsActionResult.createFailFinishResult(code, msg)));
                    }
                };
                // Only a selection of exactly one video goes to uploadVideoMedia; a video mixed
                // with images goes to uploadMultiImage.
                if (medias.size() == 1 && medias.get(0).isVideo()) {
                    UploadManager.uploadVideoMedia(activity, medias.get(0), done);
                } else {
                    UploadManager.uploadMultiImage(activity, medias, done);
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // Album errors and cancellations both reach the page as cancelUploadingFiles, and
                // errorCode and errorMsg are not passed on.
                ActivitySDK.getInstance().nativeToJs(JsonUtil.toJson(JsActionResult.cancelUploadingFiles()));
            }
        };
    }

    /**
     * Restricts selection to images; results reach the page through the uploadAndTell callback.
     */
    public static void selectImage(Activity activity, SelectedAction action, MediaConfigInfo info, JsCallback callback, String tempid) {
        configure(action, info, com.wellevia.album.bean.MediaType.IMAGE);
        action.setOnSelectedCallback(uploadAndTell(activity));
    }

    public static void selectAllMedia(Activity activity, SelectedAction action, MediaConfigInfo info, JsCallback callback, String tempid) {
        configure(action, info, com.wellevia.album.bean.MediaType.ALL);
        action.setOnSelectedCallback(uploadAndTell(activity));
    }

    public static void selectVideo(Activity activity, SelectedAction action, MediaConfigInfo info, JsCallback callback, String tempid) {
        configure(action, info, com.wellevia.album.bean.MediaType.VIDEO);
        action.setOnSelectedCallback(uploadAndTell(activity));
    }

    /** The album has no audio: the page is told at once that nothing will be uploaded. */
    public static void selectAudio(Activity activity, SelectedAction action, MediaConfigInfo info, JsCallback callback, String tempid) {
        // Clearing the callback means a selection made with this action starts no upload.
        action.setOnSelectedCallback(null);
        // The code -502, together with the page's tempid, mediaType and uploadType, lets the page
        // match this refusal to its request.
        ActivitySDK.getInstance().nativeToJs(JsonUtil.toJson(
                JsActionResult.cancelAlbumStartUploading(tempid, info.mediaType, info.uploadType, -502, "audio is not supported.")));
    }

    /** Crops the image, uploads the crop and answers the page {"code":0,"result":{"url","path"}}. */
    public static void cropImage(final Activity activity, MediaInfo mediaInfo, MediaConfigInfo info, final JsCallback callback, String tempid) {
        // Compression is on only when info is given and asks for it; a null info does not stop the
        // crop.
        AlbumManager.doCrop().setCropPath(mediaInfo.path).setUseCompress(info != null && info.compress)
                .setOnCropCallback(new OnCropCallback() {
                    @Override
                    public void onSuccess(final MediaInfo cropped) {
                        // The upload uuid joins the stored game role id and the page's tempid with
                        // '_', e.g. role 42 and tempid t1 give "42_t1".
                        String uuid = GameUserInfoHolder.getInstance().getGameUserInfoBean(activity).getRoleId() + "_" + tempid;
                        // Uploaded under business type "album", keeping the cropped file's own
                        // name.
                        CosUploadBean bean = new CosUploadBean.Builder().setBusinessType("album").setUuid(uuid)
                                .setCustomFileName(new File(cropped.getShowPath()).getName()).setFilePath(cropped.getShowPath()).build();
                        // A failed upload passes its own code and message to the page unchanged.
                        ActivitySDK.getInstance().cosAPI().uploadImage(activity, bean, new ICosUploadParamCallback() {
                            @Override
                            public void onSuccess(String uuid, String url, String extendJson) {
                                JSONObject r = new JSONObject();
                                try {
                                    r.put("url", url);
                                    // path is the local file of the crop, sent next to its
                                    // uploaded url.
                                    r.put("path", cropped.getShowPath());
                                } catch (Exception ignored) {
                                }
                                CallbackUtils.success(r, callback);
                            }

                            @Override
                            public void onFail(String uuid, int errCode, String errMsg) {
                                CallbackUtils.fail(errCode, errMsg, callback);
                            }
                        });
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        CallbackUtils.fail(errorCode, errorMsg, callback);
                    }
                }).start(activity);
    }

    /** Edits (crops) the image file; the page gets the edited image as Base64. */
    public static void editImage(Activity activity, EditFileInfo info, final JsCallback callback) {
        AlbumEditorInfo editor = new AlbumEditorInfo.Builder().setImagePath(info.filePath).build();
        // The editor returns the edited image as bytes, not as a file path.
        AlbumAPI.getInstance().openImageEditWithImageData(activity, editor, new ActivitySDK.IImageEditorListener() {
            @Override
            public void onFail(int code, String msg) {
                CallbackUtils.fail(code, msg, callback);
            }

            @Override
            public void onSuccess(byte[] imageData) {
                JSONObject r = new JSONObject();
                try {
                    // NO_WRAP keeps the Base64 text on one line, with no newlines inside the JSON
                    // string.
                    r.put("image", Base64.encodeToString(imageData, Base64.NO_WRAP));
                } catch (Exception ignored) {
                }
                CallbackUtils.success(r, callback);
            }
        });
    }

    public static void editVideo(Activity activity, EditFileInfo info, JsCallback callback) {
        // Always fails with -1 whatever the input; editSound below does the same.
        CallbackUtils.fail(-1, "video editing is not available.", callback);
    }

    public static void editSound(Activity activity, EditFileInfo info, JsCallback callback) {
        CallbackUtils.fail(-1, "sound editing is not available.", callback);
    }

    /** The community share page is ready: the app's share listener is told. */
    public static void sharePageComplete(Activity activity, BaseInfo info, ActivityContainer container) {
        ActivitySDK.IOnOpenShareCommunityWithUrlListener l = ShareCommunityManager.getInstance().getListener();
        // With no listener registered, nothing happens.
        if (l != null) l.onSuccess();
    }
}
