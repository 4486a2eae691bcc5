/*
 * Static wrapper over one SharedPreferences file named "PreferencesTools", opened with the first
 * context passed in and reused after that. The typed putters all go through putValue, which writes
 * asynchronously. Getters return boxed values with a default given by the caller or a fixed one
 * such as "" or 0.
 */
package com.wellevia.dfga.sdk.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public class PreferenceHelper {
    /**
     * Cached on first use, and later calls reuse it whatever context they pass.
     */
    private static SharedPreferences prefs;

    /**
     * Picks the editor method from the value's runtime type. apply updates memory at once and
     * writes to disk later. A null value, or any type not listed, matches no branch, so nothing is
     * written and the old value stays.
     */
    private static void putValue(Context context, String key, Object value) {
        if (value instanceof String) {
            getPrefs(context).edit().putString(key, (String) value).apply();
        } else if (value instanceof Integer) {
            getPrefs(context).edit().putInt(key, ((Integer) value).intValue()).apply();
        } else if (value instanceof Long) {
            getPrefs(context).edit().putLong(key, ((Long) value).longValue()).apply();
        } else if (value instanceof Float) {
            getPrefs(context).edit().putFloat(key, ((Float) value).floatValue()).apply();
        } else if (value instanceof Boolean) {
            getPrefs(context).edit().putBoolean(key, ((Boolean) value).booleanValue()).apply();
        } else if (value instanceof Set) {
            // Raw cast: the set is stored as given, and its elements must be strings.
            getPrefs(context).edit().putStringSet(key, (Set) value).apply();
        }
    }


    /**
     * Lazily opens the private file the first time any method needs it.
     */
    private static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("PreferencesTools", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static void clearAll(Context context) {
        // Uses commit, so unlike the putters it blocks until the clear is written to disk.
        getPrefs(context).edit().clear().commit();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPrefs(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        putValue(context, key, value);
    }

    /**
     * The default applies only when the key is missing. A key stored with another type makes
     * SharedPreferences throw ClassCastException.
     */
    public static Long getLong(Context context, String key, long defaultValue) {
        return Long.valueOf(getPrefs(context).getLong(key, defaultValue));
    }

    public static Set<String> getStringSet(Context context, String key, Set<String> defaultValue) {
        return getPrefs(context).getStringSet(key, defaultValue);
    }

    public static void putLong(Context context, String key, Long value) {
        putValue(context, key, value);
    }

    public static void putStringSet(Context context, String key, Set<String> value) {
        putValue(context, key, value);
    }

    public static boolean contains(Context context, String key) {
        return getPrefs(context).contains(key);
    }

    public static Float getFloat(Context context, String key, float defaultValue) {
        return Float.valueOf(getPrefs(context).getFloat(key, defaultValue));
    }

    public static void putFloat(Context context, String key, Float value) {
        putValue(context, key, value);
    }

    public static Integer getInt(Context context, String key, int defaultValue) {
        return Integer.valueOf(getPrefs(context).getInt(key, defaultValue));
    }

    public static Boolean getBoolean(Context context, String key, boolean defaultValue) {
        return Boolean.valueOf(getPrefs(context).getBoolean(key, defaultValue));
    }

    public static Boolean getBooleanOrFalse(Context context, String key) {
        return Boolean.valueOf(getPrefs(context).getBoolean(key, false));
    }

    public static void putBoolean(Context context, String key, Boolean value) {
        putValue(context, key, value);
    }

    public static Map<String, ?> getAll(Context context) {
        return getPrefs(context).getAll();
    }

    public static Float getFloatOrZero(Context context, String key) {
        return Float.valueOf(getPrefs(context).getFloat(key, 0.0f));
    }

    public static Integer getIntOrZero(Context context, String key) {
        return Integer.valueOf(getPrefs(context).getInt(key, 0));
    }

    public static Long getLongOrZero(Context context, String key) {
        return Long.valueOf(getPrefs(context).getLong(key, 0L));
    }

    public static String getStringOrEmpty(Context context, String key) {
        // A missing key yields "", which uploadSdkVersions relies on for its first-run comparison.
        return getPrefs(context).getString(key, "");
    }

    public static Set<String> getStringSetOrEmpty(Context context, String key) {
        // Returns an empty set rather than null when the key is missing.
        return getPrefs(context).getStringSet(key, Collections.emptySet());
    }

    public static void putInt(Context context, String key, Integer value) {
        putValue(context, key, value);
    }

}
