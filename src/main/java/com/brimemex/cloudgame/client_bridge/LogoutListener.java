/*
 * Logout outcome callbacks: success, or failure with an error message.
 */
package com.brimemex.cloudgame.client_bridge;

public interface LogoutListener {
    void onLogoutSucceed();

    void onLogoutFailed(String errorMessage);
}
