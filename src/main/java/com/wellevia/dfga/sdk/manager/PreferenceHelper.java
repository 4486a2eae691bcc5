package com.wellevia.dfga.sdk.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public class PreferenceHelper {
    /**
     * Cached from the first context ever passed; later calls reuse it whatever context they pass.
     */
    private static SharedPreferences prefs;

    /**
     * Writes with apply, which updates memory at once and disk in the background. A value of any
     * other type, or null, matches no branch and is not stored; null does not remove the key.
     */
    private static void putValue(Context context, String str, Object obj) {
        if (obj instanceof String) {
            getPrefs(context).edit().putString(str, (String) obj).apply();
        } else if (obj instanceof Integer) {
            getPrefs(context).edit().putInt(str, ((Integer) obj).intValue()).apply();
        } else if (obj instanceof Long) {
            getPrefs(context).edit().putLong(str, ((Long) obj).longValue()).apply();
        } else if (obj instanceof Float) {
            getPrefs(context).edit().putFloat(str, ((Float) obj).floatValue()).apply();
        } else if (obj instanceof Boolean) {
            getPrefs(context).edit().putBoolean(str, ((Boolean) obj).booleanValue()).apply();
        } else if (obj instanceof Set) {
            // Raw cast: the set must contain only strings.
            getPrefs(context).edit().putStringSet(str, (Set) obj).apply();
        }
    }


    /**
     * Mode 0 is MODE_PRIVATE.
     */
    private static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("PreferencesTools", 0);
        }
        return prefs;
    }

    /**
     * Unlike the setters, clearing uses commit and finishes writing before returning.
     */
    public static void clearAll(Context context) {
        getPrefs(context).edit().clear().commit();
    }

    public static String getString(Context context, String str, String str2) {
        return getPrefs(context).getString(str, str2);
    }

    public static void putString(Context context, String str, String str2) {
        putValue(context, str, str2);
    }

    /**
     * Getters box the primitive result and never return null. Reading a key stored under another
     * type throws ClassCastException.
     */
    public static Long getLong(Context context, String str, long j) {
        return Long.valueOf(getPrefs(context).getLong(str, j));
    }

    public static Set<String> getStringSet(Context context, String str, Set<String> set) {
        return getPrefs(context).getStringSet(str, set);
    }

    public static void putLong(Context context, String str, Long l) {
        putValue(context, str, l);
    }

    public static void putStringSet(Context context, String str, Set<String> set) {
        putValue(context, str, set);
    }

    public static boolean contains(Context context, String str) {
        return getPrefs(context).contains(str);
    }

    public static Float getFloat(Context context, String str, float f2) {
        return Float.valueOf(getPrefs(context).getFloat(str, f2));
    }

    public static void putFloat(Context context, String str, Float f2) {
        putValue(context, str, f2);
    }

    public static Integer getInt(Context context, String str, int i2) {
        return Integer.valueOf(getPrefs(context).getInt(str, i2));
    }

    public static Boolean getBoolean(Context context, String str, boolean z) {
        return Boolean.valueOf(getPrefs(context).getBoolean(str, z));
    }

    public static Boolean getBooleanOrFalse(Context context, String str) {
        return Boolean.valueOf(getPrefs(context).getBoolean(str, false));
    }

    public static void putBoolean(Context context, String str, Boolean bool) {
        putValue(context, str, bool);
    }

    public static Map<String, ?> getAll(Context context) {
        return getPrefs(context).getAll();
    }

    public static Float getFloatOrZero(Context context, String str) {
        return Float.valueOf(getPrefs(context).getFloat(str, 0.0f));
    }

    public static Integer getIntOrZero(Context context, String str) {
        return Integer.valueOf(getPrefs(context).getInt(str, 0));
    }

    public static Long getLongOrZero(Context context, String str) {
        return Long.valueOf(getPrefs(context).getLong(str, 0L));
    }

    /**
     * A missing key yields "" rather than null.
     */
    public static String getStringOrEmpty(Context context, String str) {
        return getPrefs(context).getString(str, "");
    }

    public static Set<String> getStringSetOrEmpty(Context context, String str) {
        return getPrefs(context).getStringSet(str, Collections.emptySet());
    }

    public static void putInt(Context context, String str, Integer num) {
        putValue(context, str, num);
    }

}
