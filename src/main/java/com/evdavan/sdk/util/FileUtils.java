package com.evdavan.sdk.util;

import java.io.File;

/**
 * Folders of the SDK's caches.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** Creates the folder and its parents when missing; false when it cannot exist. */
    public static boolean ensureDirectory(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
