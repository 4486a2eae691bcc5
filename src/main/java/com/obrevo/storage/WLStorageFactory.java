package com.obrevo.storage;

import android.content.Context;

import com.obrevo.storage.entity.HostAppInfo;
import com.obrevo.utils.log.WLLog;

import java.util.HashMap;
import java.util.Map;

import app.storage.MmkvStorage;
import app.storage.SharedPrefsStorage;

/**
 * One store per name. MMKV is used where its native library loads; otherwise the store falls
 * back to SharedPreferences.
 */
public class WLStorageFactory {

    private static final String TAG = "WLStorageFactory";
    private static final WLStorageFactory INSTANCE = new WLStorageFactory();

    private final Map<String, StorageProtol> stores = new HashMap<>();

    public static WLStorageFactory getInstance() {
        return INSTANCE;
    }

    public synchronized StorageProtol getStorageProtocol(Context context, String storeName) {
        StorageProtol storage = stores.get(storeName);
        if (storage == null) {
            try {
                storage = new MmkvStorage(storeName);
                storage.init(context);
            } catch (Throwable t) {
                WLLog.w(TAG, "MMKV unavailable, " + storeName + " uses SharedPreferences: " + t);
                storage = new SharedPrefsStorage(storeName);
                storage.init(context);
            }
            stores.put(storeName, storage);
        }
        return storage;
    }

    /** The host app starts the plug-ins in its main process, named after its package by default. */
    public HostAppInfo getStorageHostAppInfo(Context context) {
        String mainProcess = context.getApplicationInfo().processName;
        if (mainProcess == null) {
            mainProcess = context.getPackageName();
        }
        return new HostAppInfo(0, mainProcess, mainProcess);
    }
}
