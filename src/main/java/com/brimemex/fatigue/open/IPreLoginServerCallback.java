package com.brimemex.fatigue.open;

/**
 * Server answer of the pre-login query; isTimerClose as in HeartbeatCallback.
 */
public interface IPreLoginServerCallback {
    void getFatigueManageBaseInfo(FatigueManageBaseInfo info, boolean isTimerClose);
}
