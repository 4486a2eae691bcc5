/*
 * Query result callbacks; success reports whether used, plus code and message.
 */
package com.brimemex.cloudgame.client_bridge;

public interface QueryListener {
    void onQuerySuccess(boolean used, int code, String message);

    void onQueryFailed(int code, String message);
}
