/*
 * Holds two string keys for passing start-game info and a node bean as arguments.
 */
package com.brimemex.cloudgame.client_core.ui.queue;

import org.jetbrains.annotations.NotNull;

public final class QueueArgs {
    @NotNull
    public static final String ARGS_START_GAME_INFO = "start_game_info";
    @NotNull
    public static final String ARGS_NODE_BEAN = "node_bean";
}
