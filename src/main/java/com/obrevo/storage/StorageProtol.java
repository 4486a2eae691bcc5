/*
 * Contract of a named key-value store. WLStorageFactory calls init with a Context right after
 * building a store and before returning it. Each value type has a getter with a caller-given
 * default and one without, and the implementation decides that one's fallback. save takes either
 * one key with a value of any type or a whole map.
 */
package com.obrevo.storage;

import android.content.Context;

import java.util.Map;
import java.util.Set;

/** A named key-value store of the SDK (MMKV or SharedPreferences behind it). */
public interface StorageProtol {
    void init(Context context);

    void clearAll();

    boolean getBoolean(String key);

    boolean getBoolean(String key, boolean defaultValue);

    double getDouble(String key);

    double getDouble(String key, double defaultValue);

    float getFloat(String key);

    float getFloat(String key, float defaultValue);

    int getInt(String key);

    int getInt(String key, int defaultValue);

    long getLong(String key);

    long getLong(String key, long defaultValue);

    Set<String> getSet(String key);

    Set<String> getSet(String key, Set<String> defaultValue);

    String getString(String key);

    String getString(String key, String defaultValue);

    void remove(String key);

    void save(String key, Object value);

    void save(Map<String, Object> map);
}
