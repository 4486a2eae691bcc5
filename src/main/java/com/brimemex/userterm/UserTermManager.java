/*
 * Keeps the settings given by init and acts on them: it chooses a compliance page by channel and
 * shows it in a WebViewDialog, and records the user's agreement by turning on data collection and
 * saving a flag. The stored context is shared by both paths; init sets it and
 * openComplianceOnWebView replaces it, so agreeUserTerm uses whichever was set last.
 */
package com.brimemex.userterm;

import android.content.Context;
import android.view.Window;

import com.brimemex.fatigue.util.ContextChecker;
import com.brimemex.fatigue.util.FatigueLogger;
import com.brimemex.userterm.ui.WebViewDialog;
import com.brimemex.userterm.util.UserTermCache;

class UserTermManager {
    private int appId;
    private String appKey;

    private Context context;
    private boolean shown = false;
    private static boolean agreed = false;

    public UserTermManager() {
    }

    private void openUrlOnWebView(String url, boolean hasApm) {
        WebViewDialog webViewDialog = new WebViewDialog(context);
        // requestWindowFeature has to come before the dialog shows its content, so it is set right
        // after construction.
        webViewDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        webViewDialog.setLoadParams(url, hasApm, channel);
        // The dialog is built first, but show() runs only when ContextChecker accepts the context.
        boolean bValid = ContextChecker.isValid("UserTerm", context);
        if (!bValid) {
            FatigueLogger.logError("UserTerm", "openUrlOnWebView context not invalid!!!");
            return;
        }
        webViewDialog.show();
    }

    private int channel;

    public void agreeUserTerm() {
        FatigueLogger.log("UserTerm", "UserTerm agreeUserTerm");
        agreed = true;
        // With no context from init or openComplianceOnWebView, null is passed on and saveAgree
        // only logs an error.
        enableDataCollect(context);
        UserTermCache.saveAgree(context);
    }

    private String getComplianceUrlByChannel() {
        String url;
        // some channels have their own compliance page
        switch (channel) {
            case 154:
                url = "https://wap.channel-one.example/protocol";
                break;
            case 176:
                url = "https://terms.channel-two.example";
                break;
            default:
                url = "https://static.sdk-host.example/www/protocolList.html";
        }
        FatigueLogger.log("FatiguePlatform", "getComplianceUrlByChannel url=" + url);
        return url;
    }

    private void enableDataCollect(Context context) {
        DataCollector.INSTANCE.enableDataCollect(context == null ? null : context.getApplicationContext());
    }

    public void openComplianceOnWebView(Context context) {
        this.context = context;
        String urlByChannel = this.getComplianceUrlByChannel();
        openUrlOnWebView(urlByChannel, false);
    }

    public void init(Context context, int app, String appKey, int channel) {
        this.context = context;
        this.appId = app;
        this.appKey = appKey;
        this.channel = channel;
    }
}
