/*
 * Trial-play countdown phases: the start of the countdown and the warning before it ends.
 */
package com.brimemex.cloudgame.client_player.common;

public enum CGTryPlayState {

    /**
     * 试玩开始倒计时
     */
    START,

    /**
     * 试玩即将结束倒计时
     */
    EARLY_WARNING,
}
