package com.brimemex.cloudgame.client_core.biz;

import android.content.Context;

import com.brimemex.cloudgame.client_demo.BuildConfig;
import com.brimemex.cloudgame.client_player.respond.GameLaunchHelper;
import com.brimemex.cloudgame.common.util.ChannelUtils;
import com.eldanex.gamesdk.WLCGConfig;
import com.eldanex.gamesdk.constants.WLEventConstants;
import com.eldanex.gamesdk.entity.WLPluginInstallResult;
import com.eldanex.gamesdk.listener.WLPluginInstallListener;

/**
 * Signs the app in to the cloud-game service: init starts the cloud-game SDK with the tenant key
 * of the init config, with plug-in auto update on for the app's channel. Once its plug-in is
 * installed the handler counts as logged in and tells the login callback.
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

    /**
     * The SDK's init takes (host, tenant key) in initSdk's (key, secret) places (CloudGameService.init):
     * the host is the application's wlcg_config_host setting and the tenant key goes second; the
     * SDK takes no client secret.
     */
    public void init(Context context, String tenantKey, String clientSecret) {
        String host = ChannelUtils.getMetaString(context, "wlcg_config_host");
        GameLaunchHelper.initSdk(context, host, tenantKey, "", new WLPluginInstallListener() {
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
        // Set once the SDK is loaded (its setting service exists) and before the plug-in install's
        // main-thread callback runs the update check: auto update on, for the app's channel.
        WLCGConfig.setPluginAutoUpdate(true);
        WLCGConfig.setAppEnv(BuildConfig.FLAVOR);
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
