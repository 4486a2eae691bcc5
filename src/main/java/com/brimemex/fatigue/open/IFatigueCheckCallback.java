package com.brimemex.fatigue.open;

/**
 * Anti-addiction verdict for the running session.
 */
public interface IFatigueCheckCallback {
    void continueGame(FatigueManageBaseInfo info);

    void fobidGame(FatigueManageBaseInfo info);
}
