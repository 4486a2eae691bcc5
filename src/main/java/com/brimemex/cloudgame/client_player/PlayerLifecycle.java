/*
 * Callbacks a player must accept so the host activity can forward destroy, pause, resume, key,
 * touch and generic motion events to it.
 */
package com.brimemex.cloudgame.client_player;

import android.view.KeyEvent;
import android.view.MotionEvent;

public interface PlayerLifecycle {

    void onDestroy();

    void onGenericMotionEvent(MotionEvent event);

    void onKeyDown(int keyCode, KeyEvent event);

    void onKeyUp(int keyCode, KeyEvent event);

    void onPause();

    void onResume();

    void onTouchEvent(MotionEvent event);

}
