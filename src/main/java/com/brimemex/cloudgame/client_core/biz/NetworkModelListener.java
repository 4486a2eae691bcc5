package com.brimemex.cloudgame.client_core.biz;

import com.brimemex.cloudgame.client_core.widget.NetworkStatusBar;

/**
 * Told which network display mode the player picked in the settings drawer.
 */
public interface NetworkModelListener {
    void onNetModelChanged(NetworkStatusBar.NetModel model);
}
