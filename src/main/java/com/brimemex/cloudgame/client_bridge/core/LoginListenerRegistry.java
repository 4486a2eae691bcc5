/*
 * Keeps named login and logout listeners in two maps and relays OneSDK account results to them.
 * GameSdkManager's OneSDK callbacks call the notify methods, and each one invokes every listener
 * of its kind in HashMap order, which is unspecified. Callers register under a key and remove with
 * the same key.
 */
package com.brimemex.cloudgame.client_bridge.core;

import com.brimemex.cloudgame.client_bridge.LoginListener;
import com.brimemex.cloudgame.client_bridge.LogoutListener;

import java.util.HashMap;
import java.util.Map;

public class LoginListenerRegistry {
    /**
     * One shared registry; the maps are public and final, so every caller sees the same listeners.
     */
    public static final LoginListenerRegistry instance = new LoginListenerRegistry();
    public final Map<String, LoginListener> loginListeners = new HashMap<>();
    public final Map<String, LogoutListener> logoutListeners = new HashMap<>();

    public static LoginListenerRegistry getInstance() {
        return instance;
    }

    public boolean hasLoginListener(String key) {
        return loginListeners.containsKey(key);
    }

    public boolean hasLogoutListener(String key) {
        return logoutListeners.containsKey(key);
    }

    /**
     * With no listeners registered, the notify methods do nothing.
     */
    public void notifyLoginCancelled() {
        for (Map.Entry<String, LoginListener> entry : loginListeners.entrySet()) {
            entry.getValue().onLoginCancelled();
        }
    }

    public void notifyLoginFailed(String error) {
        for (Map.Entry<String, LoginListener> entry : loginListeners.entrySet()) {
            entry.getValue().onLoginFailed(error);
        }
    }

    public void notifyLoginSucceed(String uid, String token) {
        for (Map.Entry<String, LoginListener> entry : loginListeners.entrySet()) {
            entry.getValue().onLoginSucceed(uid, token);
        }
    }

    public void notifyLogoutFailed(String error) {
        for (Map.Entry<String, LogoutListener> entry : logoutListeners.entrySet()) {
            entry.getValue().onLogoutFailed(error);
        }
    }

    public void notifyLogoutSucceed() {
        for (Map.Entry<String, LogoutListener> entry : logoutListeners.entrySet()) {
            entry.getValue().onLogoutSucceed();
        }
    }

    /**
     * If the key is already present, the first listener stays and this add is ignored rather than
     * replacing it, so a caller must remove before re-adding; hasLoginListener lets a caller check
     * first.
     */
    public void addLoginListener(String key, LoginListener listener) {
        if (!loginListeners.containsKey(key)) {
            loginListeners.put(key, listener);
        }
    }

    public void addLogoutListener(String key, LogoutListener listener) {
        if (!logoutListeners.containsKey(key)) {
            logoutListeners.put(key, listener);
        }
    }

    /**
     * Removing a key that is not present does nothing.
     */
    public void removeLoginListener(String key) {
        loginListeners.remove(key);
    }

    public void removeLogoutListener(String key) {
        logoutListeners.remove(key);
    }
}
