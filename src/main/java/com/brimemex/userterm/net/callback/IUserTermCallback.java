package com.brimemex.userterm.net.callback;

/**
 * The user's choice in the terms popup.
 */
public interface IUserTermCallback {
    void agree();

    void disagree();
}
