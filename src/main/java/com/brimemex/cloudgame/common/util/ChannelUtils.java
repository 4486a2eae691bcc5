/*
 * Each name lookup delegates to ResourceUtil; isConfigEnabled and getConfigValue are aliases of
 * getBoolean and getMetaString.
 */
package com.brimemex.cloudgame.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * What a channel build may change: resources looked up by name (0 or false when absent) and the
 * application's meta-data values (null when absent).
 */
public class ChannelUtils {

    public static int getDrawableId(Context context, String name) {
        return ResourceUtil.getDrawableId(context, name);
    }

    public static int getRawId(Context context, String name) {
        return ResourceUtil.getRawId(context, name);
    }

    public static boolean getBoolean(Context context, String name) {
        return ResourceUtil.getBoolean(context, name);
    }

    public static boolean isConfigEnabled(Context context, String name) {
        return getBoolean(context, name);
    }

    public static String getMetaString(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // No meta-data block at all, or no such key, both give null.
            if (metaData == null || !metaData.containsKey(key)) {
                return null;
            }
            Object value = metaData.get(key);
            // Non-string values are turned to text, so a meta-data integer 100 comes back as "100"
            // and a boolean as "true".
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package name is looked up, so this case yields null rather than an
            // exception.
            return null;
        }
    }

    public static String getConfigValue(Context context, String key) {
        return getMetaString(context, key);
    }
}
