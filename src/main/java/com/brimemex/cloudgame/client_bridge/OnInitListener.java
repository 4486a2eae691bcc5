/*
 * Initialisation result callbacks used by BridgeManager.initOneSDK: success or failure.
 */
package com.brimemex.cloudgame.client_bridge;

import com.brimemex.cloudgame.common.Keep;

@Keep
public interface OnInitListener {
    void onInitSucceed();

    void onInitFailed();
}
