package com.obrevo.utils;

import android.content.Context;

import com.eldanex.gamesdk.CloudGameService;

/** Strings of the SDK's own resources, read through the Application the SDK was started with. */
public final class WLCGResUtils {

    public static final WLCGResUtils INSTANCE = new WLCGResUtils();

    private WLCGResUtils() {
    }

    public String getString(int resId, Object... args) {
        Context context = CloudGameService.getInstance().application;
        if (context == null) {
            return "";
        }
        return args == null || args.length == 0 ? context.getString(resId) : context.getString(resId, args);
    }
}
