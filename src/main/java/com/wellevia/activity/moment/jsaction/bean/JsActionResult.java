/*
 * Builds the page-bound result messages of the picker and upload flows. Each factory wraps a
 * JsActionResult (code, message, payload) in a JsAction named for the page handler; the finish
 * variants collect UploadFile entries from the MediasInfo results, while the cancel and fail
 * variants carry no files.
 */
package com.wellevia.activity.moment.jsaction.bean;

import com.wellevia.activity.media.bean.MediasInfo;
import com.wellevia.activity.media.upload.UploadResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Results of the page's picker and upload actions, sent as JsAction messages:
 * "albumUploadFinish" (code 0 with the uploaded files, or an error), "cancelUploadingFiles",
 * "albumStartUploading" (cancelled), and the login data answer.
 */
public class JsActionResult<T> {
    public int code;
    public String message;
    public T result;

    public JsActionResult(int code, String message, T result) {
        this.code = code;
        this.message = message;
        this.result = result;
    }

    /** Uploaded files of one action: their type and addresses. */
    public static class AlbumUploadBean {
        /**
         * Only cancelAlbumStartUploading sets tempid; the other factories leave it null.
         */
        public String tempid;
        /**
         * 0 for the avatar, 1 for images and 2 for a video in the finish results.
         */
        public int mediaType;
        public int uploadType;
        public List<UploadFile> files = new ArrayList<>();
    }

    public static class UploadFile {
        public String url;
        public String videoCover;
        public int width;
        public int height;

        /**
         * Copies address, cover and size from the upload result.
         */
        UploadFile(UploadResult r) {
            url = r.getSourceUrl();
            videoCover = r.getVideoCover();
            width = r.getWidth();
            height = r.getHeight();
        }
    }

    /**
     * Medias that are null or have no upload result are skipped, yet the reply is still code 0
     * "success", possibly with an empty file list.
     */
    private static JsAction<JsActionResult<AlbumUploadBean>> finish(int mediaType, List<MediasInfo> medias) {
        AlbumUploadBean bean = new AlbumUploadBean();
        bean.mediaType = mediaType;
        for (MediasInfo m : medias) {
            if (m != null && m.getMediaResult() != null) bean.files.add(new UploadFile(m.getMediaResult()));
        }
        return new JsAction<>("albumUploadFinish", new JsActionResult<>(0, "success", bean));
    }

    public static JsAction<JsActionResult<AlbumUploadBean>> createAvatarResult(MediasInfo info) {
        List<MediasInfo> list = new ArrayList<>();
        list.add(info);
        return finish(0, list);
    }

    public static JsAction<JsActionResult<AlbumUploadBean>> createVideoResult(MediasInfo info) {
        List<MediasInfo> list = new ArrayList<>();
        list.add(info);
        return finish(2, list);
    }

    public static JsAction<JsActionResult<AlbumUploadBean>> createImagesResult(List<MediasInfo> medias) {
        return finish(1, medias);
    }

    /**
     * The payload is null, so the page gets only the code and message.
     */
    public static JsAction<JsActionResult<AlbumUploadBean>> createFailFinishResult(int code, String message) {
        return new JsAction<>("albumUploadFinish", new JsActionResult<AlbumUploadBean>(code, message, null));
    }

    public static JsAction<JsActionResult<AlbumUploadBean>> cancelUploadingFiles() {
        // A fixed code -5; no files or tempid are sent.
        return new JsAction<>("cancelUploadingFiles", new JsActionResult<AlbumUploadBean>(-5, "cancel", null));
    }

    public static JsAction<JsActionResult<AlbumUploadBean>> cancelAlbumStartUploading(String tempid, int mediaType,
                                                                                       int uploadType, int code, String message) {
        AlbumUploadBean bean = new AlbumUploadBean();
        bean.tempid = tempid;
        bean.mediaType = mediaType;
        bean.uploadType = uploadType;
        return new JsAction<>("albumStartUploading", new JsActionResult<>(code, message, bean));
    }

    public static JsActionResult<Map<String, String>> createGetLoginDataResult(Map<String, String> loginData) {
        // A null map gives code -1 "no login data"; otherwise code 0 with the map itself as the
        // result.
        return new JsActionResult<>(loginData == null ? -1 : 0, loginData == null ? "no login data" : "success", loginData);
    }
}
