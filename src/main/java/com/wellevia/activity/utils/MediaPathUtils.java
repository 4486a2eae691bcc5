package com.wellevia.activity.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * File paths of picked or captured media URIs.
 */
public class MediaPathUtils {
    /** The file behind a file: or content: URI, or null when it has none. */
    public static String getPath(Context context, Uri uri) {
        if (context == null || uri == null) return null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return uri.getPath();
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            try (Cursor c = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (c != null && c.moveToFirst()) {
                    int i = c.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (i >= 0) return c.getString(i);
                }
            } catch (Exception e) {
                Logger.d("getPath " + e.getMessage());
            }
            return null;
        }
        return uri.getPath();
    }

    /**
     * Like getPath, but a content URI without a file is copied into the cache folder first, so a
     * path always comes back for a readable URI.
     */
    public static String resolvePath(Context context, Uri uri) {
        String path = getPath(context, uri);
        if (path != null && new File(path).isFile()) return path;
        if (context == null || uri == null) return path;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) return path;
            File out = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis());
            try (FileOutputStream fos = new FileOutputStream(out)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) fos.write(buf, 0, n);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            Logger.d("resolvePath " + e.getMessage());
            return path;
        }
    }
}
