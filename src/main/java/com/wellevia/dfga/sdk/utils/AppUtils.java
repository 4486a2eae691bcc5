/*
 * Reads package details of the host app and the set of live threads. Most methods return a
 * fallback value instead of throwing when the lookup fails: an empty PackageInfo, 0, "" or an
 * empty set.
 */
package com.wellevia.dfga.sdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AppUtils {

    private static final String TAG = "AppUtils";

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
        } catch (Exception e) {
            Logger.w(e.toString());
        }
        // A new PackageInfo has null or zero fields, so callers get no exception but must handle
        // those empty fields.
        return new PackageInfo();
    }

    public static Set<Thread> getAllThreads() {
        HashSet<Thread> threadSet = new HashSet<>();
        try {
            Map<Thread, StackTraceElement[]> tMap = Thread.getAllStackTraces();
            // Returns the key set of the stack-trace map, one entry per live thread. threadSet is
            // returned only when this call throws.
            return tMap.keySet();
        } catch (Exception e) {
            Logger.w(e.toString());
        }
        return threadSet;
    }

    /**
     * Only NameNotFoundException is caught, so any other exception from the package manager
     * reaches the caller.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean installed = false;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                installed = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return installed;
    }

    public static long getVersionCode(Context context) {
        long code = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    0);
            // getLongVersionCode exists from API 28 and returns a long. Older releases only offer
            // the int versionCode field.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                code = packageInfo.getLongVersionCode();
            } else {
                code = packageInfo.versionCode;
            }
        } catch (Exception e) {
            Logger.w(e.toString());
        }
        return code;
    }

    /**
     * Joins name and code with an underscore, e.g. "1.2.0" and 120 give "1.2.0_120". A failed
     * lookup gives "_0".
     */
    public static String getVersionTag(Context context) {
        StringBuilder sb = new StringBuilder();
        sb.append(getVersionName(context));
        sb.append("_");
        sb.append(getVersionCode(context));
        return sb.toString();
    }

    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    0).versionName;
            // A null and an empty version name both come back as "".
            if (versionName == null || versionName.length() <= 0) {
                return "";
            } else {
                return versionName;
            }
        } catch (Exception e) {
            Logger.w(e.toString());
        }
        return versionName;
    }

}
