/*
 * Copies a file into a shared media collection: a MediaStore row is inserted first, the file's
 * bytes are streamed into it, and the row is deleted again when opening or writing fails.
 */
package com.wellevia.activity.utils;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies media files into the gallery through MediaStore.
 */
public class AlbumSaver {
    /**
     * Videos go to the Movies folder as video/mp4; a null context or empty path gives false
     * without touching the file system.
     */
    public static boolean saveVideoToAlbum(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) return false;
        return saveToGallery(context, new File(path), "video/mp4", MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                Environment.DIRECTORY_MOVIES);
    }

    static boolean saveToGallery(Context context, File file, String mime, Uri collection, String folder) {
        if (context == null || file == null || !file.isFile()) return false;
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mime);
        // From Android Q the folder is a relative path in the collection; before that the row
        // names an absolute path in the public folder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, folder);
        } else {
            values.put(MediaStore.MediaColumns.DATA,
                    new File(Environment.getExternalStoragePublicDirectory(folder), file.getName()).getAbsolutePath());
        }
        Uri uri = null;
        try {
            uri = context.getContentResolver().insert(collection, values);
            if (uri == null) return false;
            try (InputStream in = new FileInputStream(file); OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                if (out == null) {
                    context.getContentResolver().delete(uri, null, null);
                    // Clearing uri means the catch below does not delete the row a second time.
                    uri = null;
                    return false;
                }
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            }
            // Reached only after both streams closed without error.
            return true;
        } catch (Exception e) {
            Logger.e("saveToGallery " + e.getMessage());
            // Any exception after the insert, including one while copying, removes the
            // half-written row; a failed delete is ignored.
            if (uri != null) {
                try {
                    context.getContentResolver().delete(uri, null, null);
                } catch (Exception ignored) {
                }
            }
            return false;
        }
    }
}
