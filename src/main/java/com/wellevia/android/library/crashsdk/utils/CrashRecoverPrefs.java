/*
 * Records crash and recovery markers for the current session in the "CRASHRECOVER" preferences.
 * Each marker key is the stored last init time plus a suffix, so LAST_INIT_TIME_KEY must be
 * written before markCrashed or markRecovered for the markers to belong to that session. If it was
 * never written, getLong yields 0 and the keys become "0_crashed" and "0_recovered". Marker values
 * are the current time in seconds.
 */
package com.wellevia.android.library.crashsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class CrashRecoverPrefs {
    /**
     * Cached from the first Context passed to getPrefs; contexts passed later are ignored.
     */
    public static SharedPreferences prefs;

    public static String LAST_INIT_TIME_KEY = "last_init_time";

    // Appended to the last init time to build the per-session state keys
    public static String RECOVERED_SUFFIX = "_recovered";
    public static String CRASHED_SUFFIX = "_crashed";

    /**
     * Only String, Integer, Boolean, Long, Float and Set values are stored; any other type,
     * including null, returns without a write. The Set is cast unchecked, so its elements must be
     * Strings.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor edit;
        if (value instanceof String)
            edit = getPrefs(context).edit().putString(key, (String) value);
        else if (value instanceof Integer)
            edit = getPrefs(context).edit().putInt(key, (Integer) value);
        else if (value instanceof Boolean)
            edit = getPrefs(context).edit().putBoolean(key, (Boolean) value);
        else if (value instanceof Long)
            edit = getPrefs(context).edit().putLong(key, (Long) value);
        else if (value instanceof Float)
            edit = getPrefs(context).edit().putFloat(key, (Float) value);
        else if (value instanceof Set)
            edit = getPrefs(context).edit().putStringSet(key, (Set<String>) value);
        else
            return;
        edit.apply();
    }

    public static void putLong(Context context, String key, Long value) {
        put(context, key, value);
    }

    public static Long getLongOrDefault(Context context, String key, long defaultValue) {
        return getPrefs(context).getLong(key, defaultValue);
    }

    public static Long getLong(Context context, String key) {
        return getPrefs(context).getLong(key, 0);
    }

    public static SharedPreferences getPrefs(Context context) {
        if (null == prefs) {
            prefs = context.getSharedPreferences("CRASHRECOVER", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * Removes every key, including the last init time, so markers written afterwards fall back to
     * the 0 prefix.
     */
    public static void clear(Context context) {
        getPrefs(context).edit().clear().apply();
    }

    public static boolean contains(Context context, String key) {
        return getPrefs(context).contains(key);
    }

    public static void markCrashed(Context context) {
        Long lastStamp = CrashRecoverPrefs.getLong(context, CrashRecoverPrefs.LAST_INIT_TIME_KEY);
        CrashRecoverPrefs.putLong(context, lastStamp + CrashRecoverPrefs.CRASHED_SUFFIX, System.currentTimeMillis() / 1000);
    }

    public static boolean hasRecovered(Context context) {
        Long lastStamp = CrashRecoverPrefs.getLong(context, CrashRecoverPrefs.LAST_INIT_TIME_KEY);
        return CrashRecoverPrefs.contains(context, lastStamp + CrashRecoverPrefs.RECOVERED_SUFFIX);
    }

    /**
     * Writes the recovered marker at most once per session, and only after a crash marker exists.
     * For example, with last init time 1000, "1000_recovered" is written only if "1000_crashed" is
     * present and "1000_recovered" is not.
     */
    public static void markRecovered(Context context) {
        Long lastStamp = CrashRecoverPrefs.getLong(context, CrashRecoverPrefs.LAST_INIT_TIME_KEY);
        if (CrashRecoverPrefs.contains(context, lastStamp + CrashRecoverPrefs.CRASHED_SUFFIX)
                && !CrashRecoverPrefs.contains(context, lastStamp + CrashRecoverPrefs.RECOVERED_SUFFIX)) {
            CrashRecoverPrefs.putLong(context, lastStamp + CrashRecoverPrefs.RECOVERED_SUFFIX, System.currentTimeMillis() / 1000);
        }
    }

    /**
     * Returns 0 when the session has no recovered marker.
     */
    public static Long getRecoveredTime(Context context) {
        Long lastStamp = CrashRecoverPrefs.getLong(context, CrashRecoverPrefs.LAST_INIT_TIME_KEY);
        return CrashRecoverPrefs.getLong(context, lastStamp + CrashRecoverPrefs.RECOVERED_SUFFIX);
    }
}
