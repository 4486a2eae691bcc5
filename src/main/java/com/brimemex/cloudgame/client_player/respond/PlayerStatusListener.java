/*
 * Status callbacks raised by CloudGameListener: parsed statistics, reconnect state changes,
 * restart statistics, super-resolution support and super-resolution failure.
 */
package com.brimemex.cloudgame.client_player.respond;

import com.brimemex.cloudgame.client_player.common.CGReconnectState;
import com.brimemex.cloudgame.client_player.model.GameStatisticBean;
import com.brimemex.cloudgame.client_player.model.RestartStatisticBean;
import com.brimemex.cloudgame.client_player.model.SuperResolutionInfo;

public interface PlayerStatusListener {

    void onGameStatistic(GameStatisticBean gameStatisticBean);

    /**
     * content is either the SDK message or a resource tip formatted with the code.
     */
    void onReconnectStateChanged(CGReconnectState state, String content);

    void onRestartStateChanged(RestartStatisticBean info);

    void onSupportSuperResolution(SuperResolutionInfo info);

    void onOpenSuperResolutionFail();
}
