package com.brimemex.fatigue.open;

/**
 * Verdict of the role-login check.
 */
public interface IRoleCheckCallback {
    void continueGame();

    void fobidGame();
}
