package com.wellevia.activity.player.widget.vod;

/** Gestures over the VOD view: seek by dragging, brightness, seek to a fraction, pause, resume. */
public interface VodProgressListener {
    enum PlaybackPhase {
        START, PROGRESS, END
    }

    void onProgress(float distance, float totalDistance, PlaybackPhase phase);

    void setSpeed(float value);

    void seekTo(float fraction);

    void pause();

    void resume();
}
