package com.wellevia.album.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.wellevia.album.bean.MediaInfo;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Prepares a picked image before it is handed out: an image (or its crop) larger than maxFileSize
 * is recompressed into the cache (JPEG, lower quality until it fits), and cropPath then names
 * the smaller copy.
 */
public class MediaFileUtil {
    public static void processMedia(Context context, MediaInfo info, long maxFileSize) {
        if (info == null || !info.isImage()) return;
        String source = info.getShowPath();
        if (TextUtils.isEmpty(source)) return;
        File file = new File(source);
        if (!file.isFile() || file.length() <= maxFileSize) return;
        Bitmap bitmap = BitmapFactory.decodeFile(source);
        if (bitmap == null) return;
        File out = new File(context.getCacheDir(), "album_" + System.currentTimeMillis() + ".jpg");
        for (int quality = 90; quality >= 30; quality -= 20) {
            try (FileOutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
            } catch (Exception e) {
                return;
            }
            if (out.length() <= maxFileSize) break;
        }
        info.cropPath = out.getAbsolutePath();
        info.fileSize = out.length();
    }
}
