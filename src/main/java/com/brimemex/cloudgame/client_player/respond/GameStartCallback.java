/*
 * Receives the outcome of the dispatch request parsed by GameLaunchHelper.
 */
package com.brimemex.cloudgame.client_player.respond;

public interface GameStartCallback {

    void onSuccess(int code, String info);

    void onFailure(int code, String info);
}
