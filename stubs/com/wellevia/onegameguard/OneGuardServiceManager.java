// Stand-in for the in-house OneGuard client-guard SDK (com.wellevia.onegameguard): keeps the init
// settings, the player and whether the guard runs; it guards and reports nothing.
package com.wellevia.onegameguard;

import android.content.Context;

public class OneGuardServiceManager {
    private static final OneGuardServiceManager INSTANCE = new OneGuardServiceManager();

    private InitConfig initConfig;
    private UserInfoConfig userInfo;
    private boolean running;

    public static OneGuardServiceManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, InitConfig config) {
        initConfig = config;
    }

    public void setUserInfo(UserInfoConfig config) {
        userInfo = config;
    }

    public void onStart() {
        running = initConfig != null;
    }

    public void onStop() {
        running = false;
    }
}
