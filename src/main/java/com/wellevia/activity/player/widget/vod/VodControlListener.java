package com.wellevia.activity.player.widget.vod;

/** The VOD player's controls: shown, hidden, visibility changed, closed. */
public interface VodControlListener {
    void show();

    void hide();

    void setControlsVisible(boolean controlsVisible);

    void close();
}
