/*
 * Single callback that receives raw client data as a byte array.
 */
package com.brimemex.cloudgame.client_bridge;

import com.brimemex.cloudgame.common.Keep;

@Keep
public interface Sender {
    void sendClientData(byte[] data);
}
