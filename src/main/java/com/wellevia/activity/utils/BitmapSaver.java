package com.wellevia.activity.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Image files: size, scaled and compressed copies (JPEG), saving bitmaps, the app's output
 * folders, and copies into the gallery. Width/height of 0 or less keep the size; quality of 0 or
 * less (or over 100) means 100.
 */
public class BitmapSaver {
    public static boolean isAndroidQ() {
        return Build.VERSION.SDK_INT >= 29;
    }

    /** Width and height of an image file; (0, 0) when it is not one. */
    public static Pair<Integer, Integer> getImageSize(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        if (path != null) BitmapFactory.decodeFile(path, o);
        return new Pair<>(Math.max(o.outWidth, 0), Math.max(o.outHeight, 0));
    }

    /** A file under the app's external (else internal) files folder "folder". */
    public static File getOutputFile(Context context, String folder, String fileName) {
        File base = context.getExternalFilesDir(null);
        if (base == null) base = context.getFilesDir();
        return new File(new File(base, folder), fileName);
    }

    /** A file under the app's cache folder "folder". */
    public static File getCacheFile(Context context, String folder, String fileName) {
        File dir = new File(context.getCacheDir(), folder);
        dir.mkdirs();
        return new File(dir, fileName);
    }

    /** An empty JPEG file for a camera photo. */
    public static File createImageFile(Context context) {
        try {
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null) dir = context.getCacheDir();
            dir.mkdirs();
            return File.createTempFile("JPEG_" + System.currentTimeMillis() + "_", ".jpg", dir);
        } catch (Exception e) {
            Logger.e("createImageFile " + e.getMessage());
            return null;
        }
    }

    static int quality(int q) {
        return q <= 0 || q > 100 ? 100 : q;
    }

    /** Scales the bitmap down to fit width x height (keeping its ratio). */
    static Bitmap scale(Bitmap src, int width, int height) {
        if (src == null || width <= 0 || height <= 0) return src;
        float r = Math.min((float) width / src.getWidth(), (float) height / src.getHeight());
        if (r >= 1f) return src;
        return Bitmap.createScaledBitmap(src, Math.max(1, Math.round(src.getWidth() * r)),
                Math.max(1, Math.round(src.getHeight() * r)), true);
    }

    public static boolean saveBitmap(Context context, Bitmap bitmap, Bitmap.CompressFormat format, File file, boolean toAlbum) {
        if (bitmap == null || file == null) return false;
        FileUtils.createParentDirs(file);
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(format, 100, out)) return false;
        } catch (Exception e) {
            Logger.e("saveBitmap " + e.getMessage());
            return false;
        }
        if (toAlbum) saveToAlbum(context, file);
        return true;
    }

    /** Scaled and compressed to a JPEG file; returns its path, or "" on failure. */
    public static String saveBitmap(Context context, Bitmap bitmap, int width, int height, int quality, String path, boolean scale) {
        if (bitmap == null || TextUtils.isEmpty(path)) return "";
        Bitmap out = scale ? scale(bitmap, width, height) : bitmap;
        File file = new File(path);
        FileUtils.createParentDirs(file);
        try (OutputStream os = new FileOutputStream(file)) {
            out.compress(Bitmap.CompressFormat.JPEG, quality(quality), os);
            return file.getAbsolutePath();
        } catch (Exception e) {
            Logger.e("saveBitmap " + e.getMessage());
            return "";
        }
    }

    public static boolean saveBitmap(Bitmap bitmap, String path, int quality) {
        if (bitmap == null || TextUtils.isEmpty(path)) return false;
        File file = new File(path);
        FileUtils.createParentDirs(file);
        try (OutputStream os = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality(quality), os);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A compressed copy of the image: into outPath when given, else the cache folder. Returns the
     * copy's path, or "" when the image cannot be read or written. toAlbum also puts it in the
     * gallery.
     */
    public static String compressImage(Context context, String path, int width, int height, int quality, String outPath, boolean toAlbum) {
        if (TextUtils.isEmpty(path)) return "";
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) return "";
        String target = !TextUtils.isEmpty(outPath) ? outPath
                : getCacheFile(context, "compress", "IMG_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
        String saved = saveBitmap(context, bitmap, width, height, quality, target, true);
        if (toAlbum && !TextUtils.isEmpty(saved)) saveToAlbum(context, new File(saved));
        return saved;
    }

    /** Compresses the image file in place of a copy at outPath (same as compressImage). */
    public static String processImageFile(Context context, String path, int width, int height, int quality, String outPath, boolean toAlbum) {
        return compressImage(context, path, width, height, quality, outPath, toAlbum);
    }

    public static File compressImageFile(Context context, String path, int width, int height, int quality) {
        String saved = compressImage(context, path, width, height, quality, null, false);
        return TextUtils.isEmpty(saved) ? null : new File(saved);
    }

    public static File compressImageUri(Context context, Uri uri, int width, int height, int quality) {
        if (uri == null) return null;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) return null;
            File file = getCacheFile(context, "compress", "IMG_" + System.currentTimeMillis() + ".jpg");
            String saved = saveBitmap(context, bitmap, width, height, quality, file.getAbsolutePath(), true);
            return TextUtils.isEmpty(saved) ? null : new File(saved);
        } catch (Exception e) {
            Logger.e("compressImageUri " + e.getMessage());
            return null;
        }
    }

    /** The compressed image as a Base64 JPEG data string. */
    public static String compressImageToString(Context context, Uri uri, int width, int height, int quality) {
        File file = compressImageUri(context, uri, width, height, quality);
        if (file == null) return "";
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /** Puts a copy of the image into the gallery (Pictures). */
    public static boolean saveToAlbum(Context context, File file) {
        return AlbumSaver.saveToGallery(context, file, "image/jpeg", MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                Environment.DIRECTORY_PICTURES);
    }
}
