package com.belnofen.networksdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;

/** The application context the network tool kit was set up with. */
public class AppContextHolder {

    @SuppressLint("StaticFieldLeak")
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }
}
