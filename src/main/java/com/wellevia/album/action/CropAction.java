/*
 * Builder that gathers crop settings through chained setters, then in start checks the input,
 * packs the settings into a PickerOptions and an intent, and launches AlbumCropActivity. The
 * callback is parked in that screen's static marker just before the launch so the screen can
 * report back, and a second start made before the first screen finishes replaces it.
 */
package com.wellevia.album.action;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.wellevia.album.CropRatio;
import com.wellevia.album.OnCropCallback;
import com.wellevia.album.core.PickerOptions;
import com.wellevia.album.ui.AlbumCropActivity;

import java.io.File;

/**
 * Crops one image, or first takes it with the camera (AlbumManager.doCamera), on the album's crop
 * screen (the first ratio is the asked one; compressed when asked). Without an image to crop it
 * fails with -501.
 */
public class CropAction {
    /**
     * Fixed at construction: true means the photo comes from the camera, so no crop path is needed
     * or sent.
     */
    private final boolean camera;
    private String cropPath;
    private CropRatio[] ratios;
    private boolean useCompress;
    /**
     * On by default; when false the crop screen hands the image on as it is, without the cropper.
     */
    private boolean useCrop = true;
    private boolean landscape;
    private OnCropCallback callback;

    public CropAction() {
        this(false);
    }

    public CropAction(boolean camera) {
        this.camera = camera;
    }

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
        // With no callback, start returns silently and not even the -501 failure below is
        // reported.
        if (callback == null) return;
        // A camera run needs only the activity; otherwise the path must name an existing regular
        // file, so an empty path or a directory also fails with -501.
        if (activity == null || (!camera && (TextUtils.isEmpty(cropPath) || !new File(cropPath).isFile()))) {
            callback.onFail(-501, "no image to crop.");
            return;
        }
        PickerOptions options = new PickerOptions();
        options.cropEnabled = useCrop;
        // Only the first ratio is used; with none set the crop screen gets null and passes 0:0, a
        // free crop.
        options.cropRatio = ratios != null && ratios.length > 0 ? ratios[0] : null;
        options.compressEnabled = useCompress;
        AlbumCropActivity.setMarker(callback);
        Intent intent = new Intent(activity, AlbumCropActivity.class);
        intent.putExtra("key_media_option", options);
        intent.putExtra("key_use_landscape", landscape);
        // Leaving the path out is what makes the crop screen open the camera instead.
        if (!camera) intent.putExtra("key_crop_path", cropPath);
        activity.startActivity(intent);
    }
}
