/*
 * Holds one application Context for static access. Only the first init call stores a value and
 * later calls are ignored, so getContext returns null until init has run.
 */
package com.wellevia.dfga.sdk.utils;

import android.content.Context;

/**
 * @Description 上下文，程序保存Application的context
 */
public class AppContext {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static synchronized void init(Context context) {
        if (AppContext.context == null) {
            AppContext.context = context.getApplicationContext();
        }
    }
}
