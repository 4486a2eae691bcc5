// Stand-in for Tencent LiteAV's VOD player (com.tencent.rtmp.TXVodPlayer). No decoder here: a
// start reports "begin" (2004) at once, progress (2005) is reported on seek, stop ends it; a start
// with no source reports error -2301. Events come on the main thread.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class TXVodPlayer {
    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
    public static final int PLAY_EVT_PLAY_PROGRESS = 2005;
    public static final int PLAY_EVT_PLAY_END = 2006;
    public static final int PLAY_ERR_NET_DISCONNECT = -2301;

    private final Handler main = new Handler(Looper.getMainLooper());
    private ITXVodPlayListener listener;
    private boolean playing;
    private boolean autoPlay = true;
    private float rate = 1f;
    private int volume = 100;
    private float position;
    /**
     * Fixed at 60 seconds here, whatever is played; the real player reports the length of the
     * loaded video.
     */
    private final float duration = 60f;

    public TXVodPlayer(Context context) {
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    private void event(final int code, final Bundle b) {
        main.post(() -> {
            if (listener != null) listener.onPlayEvent(this, code, b);
        });
    }

    public int startVodPlay(String url) {
        if (url == null || url.isEmpty()) {
            event(PLAY_ERR_NET_DISCONNECT, new Bundle());
            return -1;
        }
        position = 0;
        playing = autoPlay;
        event(PLAY_EVT_PLAY_BEGIN, new Bundle());
        return 0;
    }

    /**
     * Treats the file id as a URL and ignores the app id and sign; the real player looks the file
     * up in cloud VOD with them.
     */
    public int startVodPlay(TXPlayInfoParams params) {
        return startVodPlay(params == null ? null : params.fileId);
    }

    public int stopPlay(boolean clearLastFrame) {
        boolean wasPlaying = playing;
        playing = false;
        if (wasPlaying) event(PLAY_EVT_PLAY_END, new Bundle());
        return 0;
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        playing = true;
    }

    public void seek(int seconds) {
        position = Math.max(0, Math.min(duration, seconds));
        Bundle b = new Bundle();
        b.putInt("EVT_PLAY_PROGRESS", (int) position);
        b.putInt("EVT_PLAY_DURATION", (int) duration);
        event(PLAY_EVT_PLAY_PROGRESS, b);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public float getRate() {
        return rate;
    }

    public void setAudioPlayoutVolume(int volume) {
        this.volume = volume;
    }

    public boolean isPlaying() {
        return playing;
    }

    public float getDuration() {
        return duration;
    }

    public float getCurrentPlaybackTime() {
        return position;
    }
}
