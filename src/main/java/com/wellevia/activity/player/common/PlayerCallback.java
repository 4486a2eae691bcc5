/*
 * Events a player reports: start, play, pause, buffering, completion, stop, and error with a
 * message.
 */
package com.wellevia.activity.player.common;

/** Player events. */
public interface PlayerCallback {
    void onStart();

    void onPlay();

    void onPause();

    void onWaiting();

    void onComplete();

    void onStop();

    void onError(String msg);
}
