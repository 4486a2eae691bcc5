/*
 * Tracks whether debug mode is on for the process and applies it to WebViews. The first allowed
 * WebView turns on WebView debugging and verbose logging and shows a toast. Later WebViews only
 * hide the console popup and mark their config. Whether debug is allowed comes solely from the
 * device-level debug switch.
 */
package com.wellevia.activity.manager;

import android.content.Context;
import android.webkit.WebView;
import android.widget.Toast;

import com.wellevia.activity.ActivityConfig;
import com.wellevia.activity.console.ConsolePopup;
import com.wellevia.activity.utils.DeviceUtils;
import com.wellevia.activity.utils.Logger;

public class DebugModeManager {

    /**
     * Set once debug mode is turned on and never cleared in this class.
     */
    private boolean debugEnabled = false;

    private DebugModeManager() {}

    public static DebugModeManager getInstance() {
        return DebugModeHolder.getInstance();
    }

    private boolean isDebugRequested(WebView webView) {
        Context context = webView.getContext().getApplicationContext();
        return isDebugAllowed(context);
    }

    private void enableDebug(WebView webView, ActivityConfig config) {
        if (webView == null || config == null) {
            return;
        }

        debugEnabled = true;
        config.mDebug = true;
        // Static call, so debugging applies to every WebView in the app, not just this one.
        WebView.setWebContentsDebuggingEnabled(true);
        Logger.init(true);
        Toast.makeText(webView.getContext(), ActivityResources.getLocalizedString(webView.getContext(), "wp_log_start_success"), Toast.LENGTH_LONG).show();
    }

    /**
     * Turns on logging only. Because it sets debugEnabled, a later applyDebugConfig takes the
     * already-enabled branch and never calls enableDebug.
     */
    public void enableLoggerIfAllowed(Context context) {
        if (isDebugAllowed(context)) {
            debugEnabled = true;
            Logger.init(true);
        }
    }

    public void applyDebugConfig(WebView webView, ActivityConfig config) {
        if (webView == null || config == null) {
            return;
        }

        if (debugEnabled) {
            ConsolePopup.getInstance().hide();
            config.mDebug = true;
        } else if (isDebugRequested(webView)) {
            enableDebug(webView, config);
        }
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public boolean isDebugAllowed(Context context) {
        return DeviceUtils.isDebugSwitchOn();
    }

    public static abstract class DebugModeHolder {
        private static final DebugModeManager instance = new DebugModeManager();

        public static DebugModeManager getInstance() {
            return instance;
        }
    }
}
