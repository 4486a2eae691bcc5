package com.brimemex.fatigue.callback;

import com.brimemex.fatigue.open.FatigueManageBaseInfo;

/**
 * Answer of the role-login check and of each heartbeat. isTimerClose is true when the server
 * needs no more heartbeats for this user.
 */
public interface HeartbeatCallback {
    void onContinueGame(FatigueManageBaseInfo info, boolean isTimerClose);

    void onForbidGame(FatigueManageBaseInfo info, boolean isTimerClose);
}
