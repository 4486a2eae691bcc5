package com.wellevia.dfga.sdk.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network facts for events: VPN and proxy use, and the parts of a request url.
 */
public class NetworkStatus {

    /**
     * A VPN shows as an up "tun" or "ppp" interface.
     */
    public static boolean isVpnUsed() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String name = ni.getName();
                if (ni.isUp() && (name.startsWith("tun") || name.startsWith("ppp"))) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * True when an HTTP proxy host is set for the process.
     */
    public static boolean isProxyUsed(Context context) {
        String host = System.getProperty("http.proxyHost");
        return !TextUtils.isEmpty(host);
    }

    /**
     * scheme://host[:port] of the url; "" when it has none.
     */
    public static String getBaseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null || uri.getHost() == null) {
            return "";
        }
        return uri.getScheme() + "://" + uri.getHost() + (uri.getPort() > 0 ? ":" + uri.getPort() : "");
    }

    /**
     * The url without its query, which groups events of one endpoint.
     */
    public static String getHint(String url) {
        if (TextUtils.isEmpty(url)) {
            return "NULL";
        }
        int index = url.indexOf('?');
        return index < 0 ? url : url.substring(0, index);
    }
}
