/*
 * Limits OAID-based UUID lookups to a few attempts per calendar day, with separate counts for
 * devices with and without a usable OAID. The counters live in their own SharedPreferences file
 * and are wiped once the stored date is no longer today. Both public methods run that date check
 * first while holding the instance lock.
 */
package com.wellevia.dfga.sdk.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.wellevia.dfga.sdk.utils.DateUtils;
import com.wellevia.dfga.sdk.utils.DeviceInfoUtils;

/**
 * 记录每天的初始化次数
 */

public class MiitInitTracker {

    private static final String PREFS_NAME = "miit_init_utils";
    private static final String INITED_DATE_KEY = "inited_date";

    // 分别记录有缓存、无缓存的次数
    static final String TIMES_CACHED_KEY = "times_cached";
    static final String TIMES_NO_CACHED_KEY = "times_no_cached";

    /**
     * With a valid OAID, one attempt per day is allowed; without one, three are allowed. For
     * example, with no OAID, counts 0, 1 and 2 are under the limit, and after the third recorded
     * attempt isInitThresholdReached returns true until the next day.
     */
    private static final int CACHED_THRESHOLD = 1;
    private static final int NO_CACHE_THRESHOLD = 3;

    private static MiitInitTracker instance;
    private final Context context;
    private SharedPreferences prefs;

    /**
     * Keeps the context from the first call for the life of the process, and later contexts are
     * ignored.
     */
    public static synchronized MiitInitTracker getInstance(Context context) {
        if (instance == null) {
            instance = new MiitInitTracker(context);
        }
        return instance;
    }

    public MiitInitTracker(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private synchronized void clearPrefs() {
        SharedPreferences.Editor editor = getEditor();
        editor.clear().commit();
    }

    private SharedPreferences.Editor getEditor() {
        return prefs.edit();
    }


    /**
     * On the same day the counters are kept. On a different day the whole file is cleared and
     * today's time is written; with no stored date, the time is simply written. Callers must hold
     * the instance lock.
     */
    private void checkInitedDate() {
        long now = System.currentTimeMillis();
        long lastDate = -1;

        if (prefs.contains(INITED_DATE_KEY)) {
            lastDate = prefs.getLong(INITED_DATE_KEY, -1);
            if (DateUtils.isSameDay(lastDate, now)) {
                return;
            } else {
                clearPrefs();
            }
        }

        getEditor().putLong(INITED_DATE_KEY, now).commit();
    }

    /**
     * 判断是否达到了初始化阈值
     */
    public boolean isInitThresholdReached() {
        synchronized (this) {
            // 读取本地存储的初始化日期，如果日期改变，则重置
            checkInitedDate();

            // 检查OAID是否有效
            String oaid = DeviceInfoUtils.getOaid(context);
            // Both empty and the text "NULL" count as no OAID, the same rule recordInitAttempt
            // uses to pick its counter.
            if (TextUtils.isEmpty(oaid) || "NULL".equals(oaid)) {
                // 如果OAID是空的，检查无缓存的次数
                int count = prefs.getInt(TIMES_NO_CACHED_KEY, 0);
                return count >= NO_CACHE_THRESHOLD;
            } else {
                // 如果OAID有效，检查有缓存的次数
                int count = prefs.getInt(TIMES_CACHED_KEY, 0);
                return count >= CACHED_THRESHOLD;
            }
        }
    }

    /**
     * 记录一次初始化尝试（有缓存或无缓存）
     */
    public synchronized void recordInitAttempt() {
        // 读取本地存储的初始化日期，如果日期改变，则重置
        checkInitedDate();
        // 检查OAID是否有效来决定是增加哪个计数器
        String oaid = DeviceInfoUtils.getOaid(context);
        // The counter is chosen by the OAID at the time of recording, not by the value seen at an
        // earlier threshold check.
        if (TextUtils.isEmpty(oaid) || "NULL".equals(oaid)) {
            // 如果OAID是空的，记录为无缓存尝试
            int count = prefs.getInt(TIMES_NO_CACHED_KEY, 0) + 1;
            getEditor().putInt(TIMES_NO_CACHED_KEY, count).commit();
        } else {
            // 如果OAID有效，记录为有缓存尝试
            int count = prefs.getInt(TIMES_CACHED_KEY, 0) + 1;
            getEditor().putInt(TIMES_CACHED_KEY, count).commit();
        }
    }
}
