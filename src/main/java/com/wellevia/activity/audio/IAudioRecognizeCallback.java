package com.wellevia.activity.audio;

/** The text recognised from a voice URL. */
public interface IAudioRecognizeCallback {
    void onSuccess(String url, String text);

    void onFail(int code, String msg);
}
