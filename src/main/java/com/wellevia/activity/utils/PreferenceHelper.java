/*
 * Lazily creates one process-wide wrapper over the SDK's private "activity_sdk_prefs" file, with
 * string, int and pack-version reads and writes; get and put are aliases of getString and
 * putString.
 */
package com.wellevia.activity.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's shared preferences.
 */
public class PreferenceHelper {
    private static volatile PreferenceHelper instance;
    private final SharedPreferences sp;

    /**
     * The application context is kept, so an Activity passed in is not held by the singleton.
     */
    private PreferenceHelper(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("activity_sdk_prefs", Context.MODE_PRIVATE);
    }

    public static PreferenceHelper getInstance(Context context) {
        // Double-checked locking on a volatile field: only the first caller's context is used, and
        // later ones are ignored.
        if (instance == null) {
            synchronized (PreferenceHelper.class) {
                if (instance == null) instance = new PreferenceHelper(context);
            }
        }
        return instance;
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background.
        sp.edit().putString(key, value).apply();
    }

    public String get(String key) {
        return getString(key);
    }

    public void put(String key, String value) {
        putString(key, value);
    }

    public int getInt(String key, int def) {
        return sp.getInt(key, def);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    /** Version of a downloaded pack; 0 when never saved. */
    public int getVersion(String name) {
        return sp.getInt("version_" + name, 0);
    }

    public void saveVersion(String name, int version) {
        sp.edit().putInt("version_" + name, version).apply();
    }
}
