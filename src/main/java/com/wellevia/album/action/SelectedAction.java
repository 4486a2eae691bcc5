/*
 * Collects picker settings through chained setters, most of them written straight into one
 * PickerOptions that start puts into the intent for AlbumSelectActivity. getOptions exposes that
 * same instance, so changes made through it before start also reach the screen. The callback is
 * stored in the screen's static marker just before the launch.
 */
package com.wellevia.album.action;

import android.app.Activity;
import android.content.Intent;

import com.wellevia.album.CropRatio;
import com.wellevia.album.OnSelectedCallback;
import com.wellevia.album.bean.MediaType;
import com.wellevia.album.core.PickerOptions;
import com.wellevia.album.ui.AlbumSelectActivity;

/** Opens the album's picker screen with these options; the callback gets the picked items. */
public class SelectedAction {
    /**
     * Shared with getOptions; setters change it in place and start sends it as it stands.
     */
    final PickerOptions options = new PickerOptions();
    boolean landscape;
    boolean openCropDirectly;
    boolean useSystemCamera;
    float fixedCropRatio;
    OnSelectedCallback callback;

    public SelectedAction setShowCamera(boolean v) { options.showCamera = v; return this; }
    public SelectedAction setUseCrop(boolean v) { options.cropEnabled = v; return this; }
    public SelectedAction setShowGif(boolean v) { options.showGif = v; return this; }
    public SelectedAction setUseCompress(boolean v) { options.compressEnabled = v; return this; }
    public SelectedAction setMediaType(MediaType v) {
        options.mediaType = v;
        // Any kind other than IMAGE, including ALL, turns video display on.
        options.showVideo = v != MediaType.IMAGE;
        return this;
    }
    public SelectedAction setMaxSelectImageCount(int v) {
        options.maxCount = v;
        // Exactly 1 switches to single selection, while 9 allows nine picks; the picker refuses a
        // pick once the count reaches maxCount, so 0 or less lets nothing be picked.
        options.singleSelect = v == 1;
        return this;
    }
    public SelectedAction setOpenCropDirectly(boolean v) { openCropDirectly = v; return this; }
    public SelectedAction setUseSystemCamera(boolean v) { useSystemCamera = v; return this; }
    /**
     * Stored as the compression threshold in bytes, not as a limit on which images can be picked.
     */
    public SelectedAction setImageLimitSize(long bytes) { options.compressThreshold = bytes; return this; }
    /**
     * In seconds here; the picker multiplies by 1000 before scanning, so 15 becomes 15000.
     */
    public SelectedAction setVideoLimitDuration(int seconds) { options.maxVideoSeconds = seconds; return this; }
    /**
     * The byte limit the picker hands to the media scan.
     */
    public SelectedAction setVideoLimitSize(long bytes) { options.maxFileSize = bytes; return this; }
    public SelectedAction setShowOriginalCropRatio(boolean v) { options.showOriginal = v; return this; }
    public SelectedAction setCropRatio(float ratio) { fixedCropRatio = ratio; return this; }

    public SelectedAction setCropRatio(CropRatio... ratios) {
        options.cropRatios = ratios;
        // The first ratio becomes the default; an empty array clears the default, and a null array
        // clears both.
        options.cropRatio = ratios != null && ratios.length > 0 ? ratios[0] : null;
        return this;
    }

    /**
     * defaultRatio is taken as given and does not have to be one of ratios.
     */
    public SelectedAction setCropRatio(CropRatio[] ratios, CropRatio defaultRatio) {
        options.cropRatios = ratios;
        options.cropRatio = defaultRatio;
        return this;
    }

    public SelectedAction useScreenOrientationLandscape() { landscape = true; return this; }

    public SelectedAction setOnSelectedCallback(OnSelectedCallback callback) {
        this.callback = callback;
        return this;
    }

    public PickerOptions getOptions() {
        return options;
    }

    public void start(Activity activity) {
        if (activity == null) {
            // -501 reaches the caller only when a callback is set; either way nothing is launched.
            if (callback != null) callback.onFail(-501, "activity is null.");
            return;
        }
        // Set before the launch so the picker can reach the callback; a later start replaces it.
        AlbumSelectActivity.setMarker(callback);
        Intent intent = new Intent(activity, AlbumSelectActivity.class);
        intent.putExtra("key_media_option", options);
        intent.putExtra("key_use_landscape", landscape);
        activity.startActivity(intent);
    }
}
