/*
 * Player contract that adds binding to an activity and container, starting and stopping a session,
 * and sending bytes to the game, on top of the lifecycle hooks.
 */
package com.brimemex.cloudgame.client_player;

import android.app.Activity;
import android.widget.FrameLayout;

public interface CloudPlayer extends PlayerLifecycle {

    void init(Activity context, FrameLayout layout);

    void sendClientData(byte[] data);

    void start(String onlineUserId, String sdkMsg);

    void stop();

}
