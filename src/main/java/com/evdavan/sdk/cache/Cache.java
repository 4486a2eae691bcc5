package com.evdavan.sdk.cache;

/**
 * A two-level (memory and disk) cache of values by module and key.
 */
public interface Cache<T> {
    /** Folder of the disk level. */
    String getDirectory();

    T get(String module, String key);

    boolean put(String module, String key, T value);
}
