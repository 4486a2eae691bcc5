package com.obrevo.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Main-thread helpers and the choice between a main and a backup host. */
public class WLCGConfigUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runOnMainThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static void postDelay(Runnable runnable, long delayMs) {
        MAIN.postDelayed(runnable, delayMs);
    }

    /** Both hosts in random order: entry 0 is tried first, entry 1 is the backup. */
    public static List<String> randomUrl(String url, String backupUrl) {
        List<String> urls = new ArrayList<>();
        urls.add(url);
        urls.add(backupUrl);
        Collections.shuffle(urls);
        return urls;
    }
}
