/*
 * Reads the host app's version name and its manifest meta-data, and turns the meta-data into a
 * JSON object of strings from which the plug-in type is parsed. It also opens a URL through an
 * ACTION_VIEW intent. Lookup failures give "", null or -1 instead of exceptions.
 */
package com.evdavan.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facts about the host app: its version, its manifest meta-data, and opening a link in a browser.
 */
public final class AppUtil {

    private AppUtil() {
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName can be absent from the manifest, so null becomes "".
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The application's meta-data as a JSON object, or null when it has none. */
    public static JSONObject readApkMeta(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta == null) {
                return null;
            }
            JSONObject json = new JSONObject();
            for (String key : meta.keySet()) {
                // Every value is stored as its string form, so an integer meta-data 3 becomes "3"
                // and getPluginType has to parse it back.
                json.put(key, String.valueOf(meta.get(key)));
            }
            return json;
        } catch (PackageManager.NameNotFoundException | JSONException e) {
            return null;
        }
    }

    /** The host's plug-in type from meta-data "evdavan_plugin_type"; -1 when not set. */
    public static int getPluginType(Context context) {
        JSONObject meta = readApkMeta(context);
        if (meta == null) {
            return -1;
        }
        try {
            // A missing key falls back to "-1", and a value such as "abc" throws
            // NumberFormatException, which also gives -1.
            return Integer.parseInt(meta.optString("evdavan_plugin_type", "-1"));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The context may be an Application or a Service, which can start an activity only with
        // NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil2.warn("AppUtil", "no app opens " + url);
        }
    }
}
