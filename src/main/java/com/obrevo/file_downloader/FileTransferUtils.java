/*
 * Stores one process-wide Context for the downloader, preferring the application context.
 */
package com.obrevo.file_downloader;

import android.content.Context;

/** Gives the downloader the app context; the first call wins. */
public final class FileTransferUtils {

    private static Context appContext;

    private FileTransferUtils() {
    }

    public static void init(Context context) {
        // Later calls and null contexts are ignored, so getContext stays null until a non-null
        // init.
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getContext() {
        return appContext;
    }
}
