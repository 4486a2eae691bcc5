/*
 * Runs on the main thread and hands the body (null after a network failure) to GameLaunchHelper
 * with the owner's context and GameStartCallback, printing any exception.
 */
package com.brimemex.cloudgame.client_player.respond;

public class DispatchRunnable implements Runnable {

    public final DispatchCallback owner;
    public final String body;

    public DispatchRunnable(DispatchCallback owner, String body) {
        this.owner = owner;
        this.body = body;
    }

    @Override
    public void run() {
        try {
            GameLaunchHelper.handleLaunchResponse(owner.context, body, owner.callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
