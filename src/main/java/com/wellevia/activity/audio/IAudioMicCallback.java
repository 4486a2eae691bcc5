/*
 * Result of switching the microphone on through the voice API.
 */
package com.wellevia.activity.audio;

/** Microphone switched. */
public interface IAudioMicCallback {
    void onSuccess();

    void onFail(int code, String msg);
}
