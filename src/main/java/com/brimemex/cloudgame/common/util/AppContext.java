/*
 * Static holder for an app-wide Context; getContext returns null until setContext is called.
 */
package com.brimemex.cloudgame.common.util;

import android.content.Context;

public class AppContext {
    public static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        AppContext.context = context;
    }
}
