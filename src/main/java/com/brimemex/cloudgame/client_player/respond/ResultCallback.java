/*
 * Single-method callback that delivers one string, named userId, as its result.
 */
package com.brimemex.cloudgame.client_player.respond;

public interface ResultCallback {

    void onResult(String userId);
}
