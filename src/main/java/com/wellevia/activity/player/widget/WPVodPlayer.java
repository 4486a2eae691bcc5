/*
 * Video on demand player that wraps a VideoView. It plays one URL chosen from a VodPlayerInfo. It
 * tracks a state number that the calls and the prepare, completion and error events move between
 * idle, playing, paused and completed. It reports lifecycle events to a PlayerCallback, and show
 * and close requests to a VodControlListener. The window and header flag are only stored here.
 */
package com.wellevia.activity.player.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.wellevia.activity.models.VodPlayerInfo;
import com.wellevia.activity.player.common.PlayerCallback;
import com.wellevia.activity.player.widget.vod.VodControlListener;

/**
 * The VOD player view over a page: plays the chosen URL of a VodPlayerInfo in a VideoView.
 * States: 0 idle, 1 playing, 2 paused, 3 completed.
 */
public class WPVodPlayer extends FrameLayout {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_COMPLETED = 3;

    private final VideoView videoView;
    private PlayerCallback listener;
    private VodControlListener controlListener;
    private VodPlayerInfo info;
    private Window window;
    private boolean headerInfoShow;
    /**
     * isPlaying reads only this field, so it reflects the last call or event, not the VideoView
     * itself.
     */
    private int state = STATE_IDLE;

    public WPVodPlayer(Context context) {
        super(context);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Set again here because setVodPlayerInfo already marked it as playing before
                // preparation finished.
                state = STATE_PLAYING;
                if (listener != null) listener.onPlay();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                state = STATE_COMPLETED;
                if (listener != null) listener.onComplete();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // An error returns the state to idle. The true return keeps the completion
                // listener from also firing.
                state = STATE_IDLE;
                if (listener != null) listener.onError("vod error " + what);
                return true;
            }
        });
    }

    public void setPlayerListener(PlayerCallback listener) {
        this.listener = listener;
    }

    public void setVodCloseClickListener(VodControlListener listener) {
        this.controlListener = listener;
    }

    public void setWindow(Window window) {
        this.window = window;
    }

    public void setHeaderInfoShow(boolean show) {
        this.headerInfoShow = show;
    }

    public boolean isHeaderInfoShow() {
        return headerInfoShow;
    }

    /** Plays the info's URL at its index (the first one when the index is out of range). */
    public void setVodPlayerInfo(VodPlayerInfo info) {
        this.info = info;
        // The info is stored even when it has no URLs, so getVodPlayerInfo returns it after the
        // error.
        if (info == null || info.urls == null || info.urls.isEmpty()) {
            if (listener != null) listener.onError("no video url.");
            return;
        }
        // For example, with three URLs index 2 plays the third, while index 5 or -1 plays the
        // first.
        int i = info.index >= 0 && info.index < info.urls.size() ? info.index : 0;
        videoView.setVideoURI(Uri.parse(info.urls.get(i)));
        videoView.start();
        state = STATE_PLAYING;
        if (listener != null) listener.onStart();
        // The controls are shown only once a URL is playing.
        if (controlListener != null) controlListener.show();
    }

    public VodPlayerInfo getVodPlayerInfo() {
        return info;
    }

    public int getCurrentState() {
        return state;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public void pause(boolean byUser) {
        videoView.pause();
        state = STATE_PAUSED;
        if (listener != null) listener.onPause();
    }

    public void resume(boolean byUser) {
        // Resuming from completed also restarts VideoView playback. replay seeks to 0 first so it
        // starts from the beginning.
        videoView.start();
        state = STATE_PLAYING;
        if (listener != null) listener.onPlay();
    }

    public void replay() {
        videoView.seekTo(0);
        // resume(true) sets the state to playing and sends onPlay.
        resume(true);
    }

    public void stopPlay() {
        videoView.stopPlayback();
        state = STATE_IDLE;
        if (listener != null) listener.onStop();
    }

    /** Closes the player through its controls (the page host removes it). */
    public void close() {
        stopPlay();
        // Playback stops before the controls are asked to close, so listeners get onStop first.
        if (controlListener != null) controlListener.close();
    }

    public void release() {
        // onStop is still delivered before the listeners and window are dropped. After this call,
        // no later events reach anyone.
        stopPlay();
        listener = null;
        controlListener = null;
        window = null;
    }
}
