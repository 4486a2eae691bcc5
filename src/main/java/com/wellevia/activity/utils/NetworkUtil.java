/*
 * Answers network and URL questions: whether a network is connected, whether a URL is http(s) with
 * a host, and whether its host is in an allow-list; it also form-encodes text and reads a single
 * query parameter.
 */
package com.wellevia.activity.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.net.URLEncoder;

public class NetworkUtil {
    public static boolean isConnected(Context context) {
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Uses the active network's NetworkInfo; no context, no ConnectivityManager or no active
        // network all give false.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    /** http(s) URL with a host. */
    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) && !TextUtils.isEmpty(uri.getHost());
    }

    /**
     * With no security domains every URL is allowed; otherwise the URL's host must be one of them
     * or end with "." + one of them.
     */
    public static boolean isSecurityDomain(String url, String[] domains) {
        if (domains == null || domains.length == 0) return true;
        if (TextUtils.isEmpty(url)) return false;
        String host = Uri.parse(url).getHost();
        if (host == null) return false;
        for (String d : domains) {
            if (TextUtils.isEmpty(d)) continue;
            // The dot in the suffix test stops look-alike hosts: with domain example.com,
            // a.example.com passes but badexample.com does not. Matching ignores case.
            if (host.equalsIgnoreCase(d) || host.toLowerCase().endsWith("." + d.toLowerCase())) return true;
        }
        return false;
    }

    public static String encodeUrl(String url) {
        try {
            // Form encoding: "a b/c" becomes "a+b%2Fc".
            return URLEncoder.encode(url, "UTF-8");
        } catch (Exception e) {
            return url;
        }
    }

    public static String getUrlParam(String url, String key) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) return "";
        try {
            // Opaque URIs such as mailto:x make getQueryParameter throw, which gives "".
            String v = Uri.parse(url).getQueryParameter(key);
            return v == null ? "" : v;
        } catch (Exception e) {
            return "";
        }
    }
}
