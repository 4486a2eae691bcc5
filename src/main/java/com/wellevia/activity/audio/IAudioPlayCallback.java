package com.wellevia.activity.audio;

/** Playback of a voice file. */
public interface IAudioPlayCallback {
    void onComplete(String path);

    void onFail(int code, String msg);
}
