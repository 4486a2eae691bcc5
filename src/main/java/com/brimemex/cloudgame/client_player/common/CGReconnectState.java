/*
 * Reconnect phases; CloudEventHandler uses them to pick the event it reports and whether to show
 * the failure dialog.
 */
package com.brimemex.cloudgame.client_player.common;

public enum CGReconnectState {

    /**
     * 重连中
     */
    RECONNECTING,

    /**
     * 重连成功
     */
    RECONNECT_SUCCEED,

    /**
     * 重连失败
     */
    RECONNECT_FAIL,
}
