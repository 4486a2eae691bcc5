package com.wellevia.activity.audio;

/** A recording: recognised text while it runs, then the file and its duration (ms). */
public interface IAudioRecordCallback {
    void onComplete(int code, String path, int duration);

    void onProgress(String text, String path);

    void onFail(int code, String msg);

    default void onMicVolume(int volume) {
    }
}
