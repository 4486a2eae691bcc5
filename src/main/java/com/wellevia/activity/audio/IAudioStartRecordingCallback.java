package com.wellevia.activity.audio;

/** A recording callback that is also told when recording has started. */
public interface IAudioStartRecordingCallback extends IAudioRecordCallback {
    void onStartRecording();
}
