/*
 * Reads the host app's package name, label, version code and version name from PackageManager,
 * caching all but the label in static fields. Each cache treats its initial value as "not yet
 * loaded", so the lookup repeats whenever the stored value still equals that initial value. The
 * label is looked up fresh on every call and returns an empty string on failure.
 */
package com.brimemex.onesdk.onesdkcore.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public abstract class PackageUtil {
    /**
     * The initial value also serves as the unloaded marker and is replaced only by a non-empty
     * package name.
     */
    private static String packageName = "com.brimemex.onesdk";
    private static String versionName = "";
    /**
     * 1 marks unloaded, so an app whose real versionCode is 1 is queried again on every call.
     */
    private static int versionCode = 1;

    public static String getAppPackageName(Context context) {
        if ("com.brimemex.onesdk".equals(packageName)) {
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
                String temp = pi.packageName;
                if (!TextUtils.isEmpty(temp)) {
                    packageName = temp;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return packageName;
    }

    public static String getAppLabel(Context context) {
        String label = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            label = packageManager.getApplicationLabel(applicationInfo).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure returns "" rather than null.
        if (label == null) {
            label = "";
        }
        return label;
    }

    public static int getVersionCode(Context context) {
        if (versionCode == 1) {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
                versionCode = pi.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return versionCode;
    }

    public static String getVersionName(Context context) {
        if (TextUtils.isEmpty(versionName)) {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
                String name = pi.versionName;
                // A missing versionName is stored as "", which still reads as unloaded, so the
                // lookup repeats on every call.
                if (name == null) {
                    name = "";
                }
                versionName = name;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return versionName;
    }
}
