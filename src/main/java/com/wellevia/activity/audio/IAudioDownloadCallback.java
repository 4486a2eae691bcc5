package com.wellevia.activity.audio;

/** A downloaded voice file and its duration (ms). */
public interface IAudioDownloadCallback {
    void onSuccess(String url, String path, int duration);

    void onFail(int code, String msg);
}
