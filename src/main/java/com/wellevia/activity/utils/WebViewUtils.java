/*
 * Helpers for the SDK's web views: marking the user agent with the SDK version, turning on the
 * settings the pages rely on, and running script in a container's web view.
 */
package com.wellevia.activity.utils;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.wellevia.activity.ActivityContainer;
import com.wellevia.activity.ActivitySDK;

public class WebViewUtils {
    /** The page can tell the SDK's web view by " ActivitySDK/<version>" in the user agent. */
    public static String appendUserAgent(Context context, String userAgent) {
        String mark = " ActivitySDK/" + ActivitySDK.SDK_VERSION;
        // With no existing agent the mark alone is returned, with its leading space trimmed.
        if (userAgent == null) return mark.trim();
        // The contains check keeps the mark from being added twice when an agent that is already
        // marked is passed in again.
        return userAgent.contains(mark) ? userAgent : userAgent + mark;
    }

    public static void applySettings(WebView webView) {
        if (webView == null) return;
        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setLoadWithOverviewMode(true);
        // Media may start playing without a user tap.
        s.setMediaPlaybackRequiresUserGesture(false);
    }

    public static void runScript(ActivityContainer container, String script) {
        // A missing container, browser or web view makes this do nothing. The script's result is
        // ignored because the callback is null.
        if (container == null || container.getBrower() == null || container.getBrower().getWebView() == null) return;
        container.getBrower().getWebView().evaluateJavascript(script, null);
    }
}
