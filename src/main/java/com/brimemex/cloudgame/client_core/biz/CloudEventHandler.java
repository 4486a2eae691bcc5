package com.brimemex.cloudgame.client_core.biz;

import android.content.Context;

import com.brimemex.cloudgame.client_player.respond.GameLaunchHelper;
import com.eldanex.gamesdk.constants.WLEventConstants;
import com.eldanex.gamesdk.entity.WLPluginInstallResult;
import com.eldanex.gamesdk.listener.WLPluginInstallListener;

/**
 * Signs the app in to the cloud-game service: init starts the cloud-game SDK with the tenant key
 * and client secret of the init config. Once its plug-in is installed the handler counts as
 * logged in and tells the login callback.
 */
public class CloudEventHandler {

    public interface LoginCallback {
        void onLoggedIn();
    }

    private final Context context;
    private volatile boolean loggedIn;
    private LoginCallback loginCallback;

    public CloudEventHandler(Context context) {
        this.context = context.getApplicationContext();
    }

    public void init(Context context, String tenantKey, String clientSecret) {
        GameLaunchHelper.initSdk(context, tenantKey, clientSecret, "", new WLPluginInstallListener() {
            @Override
            public void installPluginResult(WLPluginInstallResult result) {
                if (result != null && result.installResultCode == WLEventConstants.CODE_INSTALL_SUCCESS) {
                    loggedIn = true;
                    if (loginCallback != null) {
                        loginCallback.onLoggedIn();
                    }
                }
            }
        });
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Replaces any earlier callback.
     */
    public void setLoginCallback(LoginCallback callback) {
        this.loginCallback = callback;
    }
}
