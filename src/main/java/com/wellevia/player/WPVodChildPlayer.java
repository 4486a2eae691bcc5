/*
 * Wraps one TXVodPlayer that has no view. The player is built from the given context, and each
 * method forwards to the player unchanged, returning its result where it has one. Playback events
 * reach the listener passed to setVodListener.
 */
package com.wellevia.player;

import android.content.Context;

import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXPlayInfoParams;
import com.tencent.rtmp.TXVodPlayer;

/**
 * The audio/VOD player without a view: a URL or a cloud file through the VOD player.
 */
public class WPVodChildPlayer {
    private final TXVodPlayer player;

    public WPVodChildPlayer(Context context) {
        player = new TXVodPlayer(context);
    }

    public void setVodListener(ITXVodPlayListener listener) {
        player.setVodListener(listener);
    }

    /**
     * The return value is the player's start result code, passed through as is.
     */
    public int startPlayUrl(String url) {
        return player.startVodPlay(url);
    }

    public int startPlayParams(TXPlayInfoParams params) {
        return player.startVodPlay(params);
    }

    /**
     * clearLastFrame is handed to the player as is, and its result code is returned.
     */
    public int stopPlay(boolean clearLastFrame) {
        return player.stopPlay(clearLastFrame);
    }

    public void pause() {
        player.pause();
    }

    public void resume() {
        player.resume();
    }

    /**
     * The position is given in whole seconds.
     */
    public void seek(int seconds) {
        player.seek(seconds);
    }

    public void setAutoPlay(boolean autoPlay) {
        player.setAutoPlay(autoPlay);
    }

    public void setRate(float rate) {
        player.setRate(rate);
    }

    public void setAudioPlayoutVolume(int volume) {
        player.setAudioPlayoutVolume(volume);
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public float getDuration() {
        return player.getDuration();
    }
}
