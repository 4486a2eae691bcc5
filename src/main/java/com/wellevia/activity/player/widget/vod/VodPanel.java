package com.wellevia.activity.player.widget.vod;

/** What the floating VOD window's buttons drive: close, play/pause, and the playing state. */
public interface VodPanel {
    void close();

    void play();

    boolean isPlaying();
}
