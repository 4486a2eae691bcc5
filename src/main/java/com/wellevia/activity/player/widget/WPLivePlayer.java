/*
 * Live stream player that wraps a VideoView. Playback lifecycle is reported to one PlayerCallback.
 * The MediaPlayer handed over on prepare is kept so volume and mute apply immediately; otherwise
 * they are stored and applied on the next prepare. The playing flag follows the calls and the
 * completion and error events, not the VideoView itself.
 */
package com.wellevia.activity.player.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.wellevia.activity.player.common.PlayerCallback;

/**
 * The live player view over a page: plays a stream address in a VideoView. pause/resume take
 * whether the app is leaving or coming back (the stream is only paused then).
 */
public class WPLivePlayer extends FrameLayout {
    private final VideoView videoView;
    private PlayerCallback listener;
    private String url;
    private int volume = 100;
    private boolean mute;
    private boolean playing;
    /**
     * Set on prepare and cleared on stop. While it is null, volume changes are only stored.
     */
    private MediaPlayer mediaPlayer;

    public WPLivePlayer(Context context) {
        super(context);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                // Volume or mute set before the stream was ready is applied here.
                applyVolume(mp);
                if (listener != null) listener.onPlay();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                playing = false;
                if (listener != null) listener.onError("live error " + what);
                // Returning true marks the error as handled, so the completion listener is not
                // also called.
                return true;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playing = false;
                if (listener != null) listener.onComplete();
            }
        });
    }

    public void setPlayerListener(PlayerCallback listener) {
        this.listener = listener;
    }

    /**
     * An empty address only reports an error and leaves the previous URL and state as they were.
     */
    public void startPlay(String url) {
        if (TextUtils.isEmpty(url)) {
            if (listener != null) listener.onError("stream address is empty.");
            return;
        }
        this.url = url;
        videoView.setVideoURI(Uri.parse(url));
        // Playback starts once prepared. onStart fires now, and onPlay follows from the prepared
        // listener.
        videoView.start();
        playing = true;
        if (listener != null) listener.onStart();
    }

    public String getUrl() {
        return url;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void pause(boolean leaveApp) {
        videoView.pause();
        playing = false;
        if (listener != null) listener.onPause();
    }

    public void resume(boolean backToApp) {
        // Resume needs an earlier successful startPlay. Otherwise nothing happens and no event is
        // sent.
        if (url == null) return;
        videoView.start();
        playing = true;
        if (listener != null) listener.onPlay();
    }

    public void stopPlay() {
        videoView.stopPlayback();
        mediaPlayer = null;
        playing = false;
        if (listener != null) listener.onStop();
    }

    public void release() {
        // Stopping before the listener is cleared means onStop is still delivered.
        stopPlay();
        listener = null;
    }

    public void setVolume(int volume) {
        // The value is clamped to 0–100. For example, 150 becomes 100, and 40 becomes a player
        // volume of 0.4 on both channels.
        this.volume = Math.max(0, Math.min(100, volume));
        if (mediaPlayer != null) applyVolume(mediaPlayer);
    }

    public int getVolume() {
        return volume;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        if (mediaPlayer != null) applyVolume(mediaPlayer);
    }

    public boolean isMute() {
        return mute;
    }

    public void setRenderRotation(int rotation) {
        // Rotates the view by the given number of degrees.
        videoView.setRotation(rotation);
    }

    private void applyVolume(MediaPlayer mp) {
        // Mute wins over the stored volume, which is kept for when mute is turned off.
        float v = mute ? 0f : volume / 100f;
        try {
            // Exceptions from the player are swallowed, so a volume change never throws to the
            // caller.
            mp.setVolume(v, v);
        } catch (Exception ignored) {
        }
    }
}
