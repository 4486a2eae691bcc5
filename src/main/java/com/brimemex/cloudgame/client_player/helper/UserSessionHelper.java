package com.brimemex.cloudgame.client_player.helper;

import com.brimemex.cloudgame.client_player.PlayerConfig;

/**
 * Holds the user of the current game session and the player config the launch reads.
 */
public class UserSessionHelper {

    private static final UserSessionHelper INSTANCE = new UserSessionHelper();

    private volatile String userId = "";
    private volatile PlayerConfig playerConfig;

    public static UserSessionHelper getInstance() {
        return INSTANCE;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public PlayerConfig getPlayerConfig() {
        return playerConfig;
    }
}
