/*
 * Keeps four persistent event counters (generated events, SDK API calls, saved-to-database and
 * uploaded) in one private SharedPreferences file, so the values survive process restarts. Every
 * public method first calls initPrefs, reads with a default of 0 and writes back with commit(),
 * which writes synchronously before returning. All methods are static synchronized on the class,
 * so two threads in this process cannot interleave a read-then-write and lose a count.
 */
package com.wellevia.dfga.sdk.manager.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * EventCounterStore
 * Simple SharedPreferences + synchronized
 */
public class EventCounterStore {

    /**
     * Name of the preferences file; clearAll wipes every key in it, not only the four counters
     * below.
     */
    static final String CONFIG_PREFS_NAME = "generated_keys_SDK_TYPE_GAME";

    static final String KEY_GENERATED_EVENTS = "key_generated_events_SDK_TYPE_GAME";
    static final String KEY_CALLED_SDK_API = "key_called_sdk_api_SDK_TYPE_GAME";
    static final String KEY_SAVED_TO_DB = "key_saved_to_db_SDK_TYPE_GAME";
    static final String KEY_EVENTS_UPLOADED_EVENTS = "key_events_uploaded_events_SDK_TYPE_GAME";

    /**
     * Set on the first initPrefs call and shared by all methods for the life of the process.
     */
    private static SharedPreferences prefs;

    public static synchronized void clearAll(Context context) {
        initPrefs(context);
        prefs.edit().clear().commit();
    }

    /**
     * Add the number of uploaded events to the current uploaded count.
     *
     * @param context       Application context
     * @param uploadedCount Number of newly uploaded events
     */
    public static synchronized void addUploadedEvents(Context context, int uploadedCount) {
        initPrefs(context);
        int current = prefs.getInt(KEY_EVENTS_UPLOADED_EVENTS, 0);
        // No bound is applied: a stored 5 plus an uploadedCount of 3 gives 8, and a negative count
        // lowers the total.
        int newTotal = current + uploadedCount;
        prefs.edit().putInt(KEY_EVENTS_UPLOADED_EVENTS, newTotal).commit();
    }


    public static synchronized int getGeneratedEvents(Context context) {
        initPrefs(context);
        return prefs.getInt(KEY_GENERATED_EVENTS, 0);
    }

    public static synchronized int getCalledSdkApi(Context context) {
        initPrefs(context);
        return prefs.getInt(KEY_CALLED_SDK_API, 0);
    }

    public static synchronized int getSavedToDb(Context context) {
        initPrefs(context);
        return prefs.getInt(KEY_SAVED_TO_DB, 0);
    }

    public static synchronized int getUploadedEvents(Context context) {
        initPrefs(context);
        return prefs.getInt(KEY_EVENTS_UPLOADED_EVENTS, 0);
    }

    public static synchronized void incrementGeneratedEvents(Context context) {
        initPrefs(context);
        int current = prefs.getInt(KEY_GENERATED_EVENTS, 0);
        // Pre-increment stores current+1, so a stored 4 becomes 5, and a missing key reads as 0
        // and becomes 1.
        prefs.edit().putInt(KEY_GENERATED_EVENTS, ++current).commit();
    }

    public static synchronized void incrementCalledSdkApi(Context context) {
        initPrefs(context);
        int current = prefs.getInt(KEY_CALLED_SDK_API, 0);
        prefs.edit().putInt(KEY_CALLED_SDK_API, ++current).commit();
    }

    public static synchronized void incrementSavedToDb(Context context) {
        initPrefs(context);
        int current = prefs.getInt(KEY_SAVED_TO_DB, 0);
        prefs.edit().putInt(KEY_SAVED_TO_DB, ++current).commit();
    }

    private static synchronized void initPrefs(Context context) {
        // Only the first caller's context opens the file; once prefs is set, later contexts are
        // ignored.
        if (prefs == null) {
            prefs = context.getSharedPreferences(CONFIG_PREFS_NAME, Context.MODE_PRIVATE);
        }
    }
}
