/*
 * Keeps per-key counters in a private preferences file and decides on each increment whether an
 * event should be reported. One shared instance guards reads and writes with its own monitor, and
 * each increment first checks the stored day stamp so that counts restart on a new day.
 */
package com.wellevia.dfga.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 向下转换计数功能。
 * 计数存储于{@link Context#getSharedPreferences(String, int)}之上，记录日期过期时清空重新计数。
 */
public class DownConverterCounter {
    // 特定大小之后会出现截断上报情况
    private static final int MAX_COUNT = 100;
    private static final String PREF_NAME = "down_converter";
    private static final String DATE_KEY = "dc_date";

    private static DownConverterCounter instance;
    private SharedPreferences prefs;

    private DownConverterCounter(Context context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        getEditor().apply();
    }

    /**
     * Only the Context of the first call is used; later calls get the same instance whatever they
     * pass.
     */
    public static synchronized DownConverterCounter getInstance(Context context) {
        if (instance == null) {
            instance = new DownConverterCounter(context);
        }

        return instance;
    }

    private SharedPreferences.Editor getEditor() {
        return prefs.edit();
    }

    /**
     * Joins a base name and version: "launch" and 3 give "launch_3".
     */
    public static String buildKey(String base, int baseVersion) {
        return base + "_" + baseVersion;
    }

    private synchronized long getFirstDate() {
        return prefs.getLong(DATE_KEY, -1);
    }

    private synchronized void putInt(String key, int value) {
        getEditor().putInt(key, value).commit();
    }

    private synchronized boolean hasDate() {
        return prefs.contains(DATE_KEY);
    }

    private synchronized void resetIfExpired() {
        long now = System.currentTimeMillis();
        if (hasDate()) {
            long dateFirst = getFirstDate();
            if (!DateUtils.isSameDay(dateFirst, now)) {
                // clear removes every key in the file, counters and date alike, so the stamp is
                // written again with the current time.
                getEditor().clear().commit();
                getEditor().putLong(DATE_KEY, now).commit();
            }
        } else {
            getEditor().putLong(DATE_KEY, now).commit();
        }
    }

    /**
     * A key never counted reads 0.
     */
    public synchronized int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    /**
     * 增加计数并进行上报检查（前 MAX_COUNT 次均上报，之后每隔 MAX_COUNT 次上报一次）
     *
     * @param key 键
     * @return 是否上报
     */
    public boolean incrementAndCheck(String key) {
        int dif;
        synchronized (this) {
            resetIfExpired();
            // Counts 1 to 100 are always reported; after that only multiples of 100 are, so 101
            // and 150 give false while 200 and 300 give true.
            int val = getInt(key) + 1;
            putInt(key, val);
            if (val <= MAX_COUNT) {
                return true;
            }
            dif = val % MAX_COUNT;
        }

        return dif == 0;
    }
}
