/*
 * Callback that receives remote data from the player as a byte array.
 */
package com.brimemex.cloudgame.client_player;

import com.brimemex.cloudgame.common.Keep;

@Keep
public interface OnReceiveDataListener {

    void onReceiveRemoteData(byte[] data);
}
