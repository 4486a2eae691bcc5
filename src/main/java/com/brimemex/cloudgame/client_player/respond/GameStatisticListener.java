/*
 * Observer for statistics beans, registered through CloudPlayerListener.addStatisticListener.
 */
package com.brimemex.cloudgame.client_player.respond;

import com.brimemex.cloudgame.client_player.model.GameStatisticBean;

public interface GameStatisticListener {

    void onStatistic(GameStatisticBean bean);
}
