package com.brimemex.fatigue.open;

/**
 * Anti-addiction info of a user before role login.
 */
public interface IPreLoginCallback {
    void getFatigueManageBaseInfo(FatigueManageBaseInfo info);
}
