package com.wellevia.dfga.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.Uri;
import android.text.TextUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helpers for error reports: stack traces, empty-value checks and the host/IP/DNS facts attached
 * to network error events.
 */
public class ExceptionUtils {

    public static String getStackTraceString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    /**
     * The current thread's stack, one frame a line, for logging where a call came from.
     */
    public static String getStackTraceInfo() {
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            sb.append("\n\tat ").append(element);
        }
        return sb.toString();
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value);
    }

    /**
     * Empty, blank, or the "NULL" marker the SDK stores for an absent value.
     */
    public static boolean isEmptyOrNull(String value) {
        return value == null || value.trim().isEmpty() || "NULL".equals(value);
    }

    public static boolean isEmptyValue(String value) {
        return isEmptyOrNull(value);
    }

    public static boolean isValid(String value) {
        return !isEmptyOrNull(value);
    }

    /**
     * "hoa": the url's host; "ipl": its addresses (see {@link #getIpList}).
     */
    public static Map<String, String> getHostInfo(String url) {
        Map<String, String> map = new HashMap<>();
        String host = hostOf(url);
        map.put("hoa", host == null ? "NULL" : host);
        map.put("ipl", getIpList(url));
        return map;
    }

    /**
     * The url host's addresses joined by ",", or "NULL" when it cannot be resolved.
     */
    public static String getIpList(String url) {
        String host = hostOf(url);
        if (TextUtils.isEmpty(host)) {
            return "NULL";
        }
        try {
            InetAddress[] addresses = InetAddress.getAllByName(host);
            StringBuilder sb = new StringBuilder();
            for (InetAddress address : addresses) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(address.getHostAddress());
            }
            return sb.length() == 0 ? "NULL" : sb.toString();
        } catch (Exception e) {
            return "NULL";
        }
    }

    /**
     * The DNS servers of the active network joined by ",", or "NULL".
     */
    public static String getDnsList() {
        try {
            Context context = AppContext.getContext();
            if (context == null) {
                return "NULL";
            }
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm == null ? null : cm.getActiveNetwork();
            LinkProperties properties = network == null ? null : cm.getLinkProperties(network);
            if (properties == null) {
                return "NULL";
            }
            List<InetAddress> servers = properties.getDnsServers();
            StringBuilder sb = new StringBuilder();
            for (InetAddress server : servers) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(server.getHostAddress());
            }
            return sb.length() == 0 ? "NULL" : sb.toString();
        } catch (Exception e) {
            return "NULL";
        }
    }

    private static String hostOf(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            return Uri.parse(url).getHost();
        } catch (Exception e) {
            return null;
        }
    }
}
