/*
 * Configures and launches the SDK's media picker through a fluent builder. Each setter writes into
 * one MediaOptions object and returns the same picker, so calls can be chained in any order before
 * start(). start() hands the listener to ImageSelectorActivity through a static setter, since it
 * is not carried in the Intent, then sends the options as a Serializable extra. When there is no
 * usable activity, start() answers the listener at once with null and opens nothing.
 */
package com.wellevia.activity.media;

import android.app.Activity;
import android.content.Intent;

import com.wellevia.activity.media.bean.MediasInfo;
import com.wellevia.activity.media.scanner.MediaType;
import com.wellevia.activity.media.ui.ImageSelectorActivity;

import java.util.List;

/**
 * Opens the SDK's media picker (ImageSelectorActivity). The listener gets the picked media, or
 * null when the user closes the picker.
 */
public class MediaPicker {
    public interface OnSelectorListener {
        void onResult(List<MediasInfo> medias);
    }

    /**
     * One options object per picker; getOptions() returns this same live instance, not a copy.
     */
    private final MediaOptions options = new MediaOptions();
    private OnSelectorListener listener;

    public static MediaPicker create() {
        return new MediaPicker();
    }

    public MediaPicker setMaxPickedNum(int num) {
        options.maxPickedNum = num;
        return this;
    }

    public MediaPicker setMediaType(MediaType type) {
        options.mMediaType = type;
        return this;
    }

    public MediaPicker setVideoLimitSize(long bytes) {
        options.videoLimitSize = bytes;
        return this;
    }

    public MediaPicker setVideoLimitDuration(long ms) {
        options.videoLimitDuration = ms;
        return this;
    }

    public MediaPicker setContainGif(boolean containGif) {
        options.isContainGif = containGif;
        return this;
    }

    public MediaPicker crop(boolean crop) {
        options.isCrop = crop;
        return this;
    }

    public MediaPicker addSelectorListener(OnSelectorListener listener) {
        this.listener = listener;
        return this;
    }

    public MediaOptions getOptions() {
        return options;
    }

    public void start(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            // A null or finishing activity gets the same null answer as a picker the user closed.
            if (listener != null) listener.onResult(null);
            return;
        }
        // Set before the launch so the listener is in place by the time the picker can report.
        ImageSelectorActivity.setListener(listener);
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra("imagePicker_options", options);
        activity.startActivity(intent);
    }
}
