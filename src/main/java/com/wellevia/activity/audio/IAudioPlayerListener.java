package com.wellevia.activity.audio;

/** Audio player events: start, progress (s), loading, end, error. */
public interface IAudioPlayerListener {
    void beginPlaying(String source);

    void onPlayProgress(int progress, int duration, boolean playing);

    void playLoading();

    void playLoadingEnd();

    void endPlaying(String source);

    void playError(int code, String msg);
}
