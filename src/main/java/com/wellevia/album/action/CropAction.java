package com.wellevia.album.action;

import android.app.Activity;
import android.text.TextUtils;

import com.wellevia.album.CropRatio;
import com.wellevia.album.OnCropCallback;
import com.wellevia.album.bean.MediaInfo;
import com.wellevia.album.bean.MediaType;
import com.wellevia.album.util.MediaFileUtil;

import java.io.File;

/**
 * Crops one image (the album has no crop screen of its own here: the image is handed back as its
 * crop, compressed when asked). Without a crop path it fails with -501.
 */
public class CropAction {
    private String cropPath;
    private CropRatio[] ratios;
    private boolean useCompress;
    private boolean useCrop = true;
    private boolean landscape;
    private OnCropCallback callback;

    public CropAction useScreenOrientationLandscape() { landscape = true; return this; }
    public CropAction setCropPath(String path) { cropPath = path; return this; }
    public CropAction setCropRatio(CropRatio... ratios) { this.ratios = ratios; return this; }
    public CropAction setUseCompress(boolean v) { useCompress = v; return this; }
    public CropAction setUseCrop(boolean v) { useCrop = v; return this; }

    public CropAction setOnCropCallback(OnCropCallback callback) {
        this.callback = callback;
        return this;
    }

    public void start(Activity activity) {
        if (callback == null) return;
        if (activity == null || TextUtils.isEmpty(cropPath) || !new File(cropPath).isFile()) {
            callback.onFail(-501, "no image to crop.");
            return;
        }
        MediaInfo info = new MediaInfo();
        info.path = cropPath;
        info.mediaType = MediaType.IMAGE.mediaType;
        info.fileSize = new File(cropPath).length();
        if (useCompress) {
            MediaFileUtil.processMedia(activity, info, 3 * 1024 * 1024);
        }
        callback.onSuccess(info);
    }
}
