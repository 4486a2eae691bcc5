/*
 * Login outcome callbacks: success with user id and token, cancellation, or failure.
 */
package com.brimemex.cloudgame.client_bridge;

public interface LoginListener {
    void onLoginSucceed(String userId, String token);

    void onLoginCancelled();

    void onLoginFailed(String errorMessage);
}
