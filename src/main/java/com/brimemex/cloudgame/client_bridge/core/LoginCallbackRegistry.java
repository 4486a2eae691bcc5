/*
 * Keeps process-wide sets of login and logout listeners, each stored under a string key chosen by
 * the caller. It fans every OneSDK login or logout outcome out to all listeners of that kind. The
 * notify methods are fed by the OneSDK callbacks wired in OneSdkManager.initOneSdk. Callers
 * register under a key and remove by the same key.
 */
package com.brimemex.cloudgame.client_bridge.core;

import com.brimemex.cloudgame.client_bridge.LoginListener;
import com.brimemex.cloudgame.client_bridge.LogoutListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LoginCallbackRegistry {
    /**
     * There is one shared instance, and getInstance returns this same object.
     */
    public static final LoginCallbackRegistry INSTANCE = new LoginCallbackRegistry();
    private final Map<String, LoginListener> loginListeners = new HashMap<>();
    private final Map<String, LogoutListener> logoutListeners = new HashMap<>();

    public static LoginCallbackRegistry getInstance() {
        return INSTANCE;
    }

    public boolean hasLoginListener(String s) {
        return this.loginListeners.containsKey(s);
    }

    public boolean hasLogoutListener(String s) {
        return this.logoutListeners.containsKey(s);
    }

    /**
     * Listeners are called in HashMap iteration order, which is unspecified, so no listener can
     * count on running before another. When no listeners are registered, the notify methods do
     * nothing.
     */
    public void notifyLoginCancelled() {
        Iterator<Map.Entry<String, LoginListener>> it = this.loginListeners.entrySet().iterator();
        while (it.hasNext()) {
            it.next().getValue().onLoginCancelled();
        }
    }

    public void notifyLoginFailed(String errorMessage) {
        Iterator<Map.Entry<String, LoginListener>> it = this.loginListeners.entrySet().iterator();
        while (it.hasNext()) {
            it.next().getValue().onLoginFailed(errorMessage);
        }
    }

    public void notifyLoginSucceeded(String userId, String token) {
        Iterator<Map.Entry<String, LoginListener>> it = this.loginListeners.entrySet().iterator();
        while (it.hasNext()) {
            it.next().getValue().onLoginSucceed(userId, token);
        }
    }

    public void notifyLogoutFailed(String errorMessage) {
        Iterator<Map.Entry<String, LogoutListener>> it = this.logoutListeners.entrySet().iterator();
        while (it.hasNext()) {
            it.next().getValue().onLogoutFailed(errorMessage);
        }
    }

    public void notifyLogoutSucceeded() {
        Iterator<Map.Entry<String, LogoutListener>> it = this.logoutListeners.entrySet().iterator();
        while (it.hasNext()) {
            it.next().getValue().onLogoutSucceed();
        }
    }

    /**
     * The first registration wins. Adding under a key that is already present keeps the earlier
     * listener and drops the new one, so replacing a listener needs removeLoginListener first.
     */
    public void addLoginListener(String key, LoginListener listener) {
        if (!this.loginListeners.containsKey(key)) {
            this.loginListeners.put(key, listener);
        }
    }

    /**
     * The same first-wins rule applies here. Use removeLogoutListener before registering a new
     * listener under the same key.
     */
    public void addLogoutListener(String key, LogoutListener listener) {
        if (!this.logoutListeners.containsKey(key)) {
            this.logoutListeners.put(key, listener);
        }
    }

    /**
     * Removing a key that is not present has no effect.
     */
    public void removeLoginListener(String key) {
        this.loginListeners.remove(key);
    }

    public void removeLogoutListener(String key) {
        this.logoutListeners.remove(key);
    }
}
