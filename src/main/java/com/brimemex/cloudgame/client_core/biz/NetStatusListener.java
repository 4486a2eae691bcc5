package com.brimemex.cloudgame.client_core.biz;

import com.brimemex.cloudgame.client_core.widget.NetworkStatusBar;

/**
 * The game screen's name for NetworkModelListener: a change of the network display mode arrives
 * as onNetStatusChanged.
 */
public interface NetStatusListener extends NetworkModelListener {
    void onNetStatusChanged(NetworkStatusBar.NetModel model);

    @Override
    default void onNetModelChanged(NetworkStatusBar.NetModel model) {
        onNetStatusChanged(model);
    }
}
