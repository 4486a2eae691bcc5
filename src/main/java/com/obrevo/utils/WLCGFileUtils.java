/*
 * File helpers for copying, creating, writing, reading, checking and hashing files. copyFile and
 * readTextFromAssetsFile throw IOException. The other helpers turn a failure into a null, false or
 * fallback result. writContent2File goes through createNewFile, which creates missing parent
 * directories before the file.
 */
package com.obrevo.utils;

import android.content.Context;
import android.os.StatFs;
import android.util.Log;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/** File helpers of the plug-in install and update code. */
public class WLCGFileUtils {

    private static final String TAG = "WLCGFileUtils";

    /**
     * Null is ignored and a failing close is only logged, so this can sit in a finally block
     * without hiding an earlier exception.
     */
    public static void closeIo(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Log.w(TAG, "close failed", e);
            }
        }
    }

    /** A temp file is done with once closed: it is deleted. */
    public static void closeIo(WLCGTempFile tempFile) {
        // Deletes only a file that exists, so a second call does nothing; a failed delete is
        // logged, not thrown.
        if (tempFile != null && tempFile.file != null && tempFile.file.exists() && !tempFile.file.delete()) {
            Log.w(TAG, "cannot delete " + tempFile.file);
        }
    }

    public static void copyFile(File from, File to) throws IOException {
        File parent = to.getParentFile();
        // Missing parent directories are created first, and if that fails nothing is copied; an
        // existing target is truncated and overwritten.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }

    public static boolean createDir(File dir) {
        // True when dir is already a directory or mkdirs created it; false for null, or when a
        // plain file sits at that path.
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    public static boolean createNewFile(File file) {
        if (file == null) {
            return false;
        }
        try {
            File parent = file.getParentFile();
            if (parent != null) {
                // The result of createDir is not checked here; if the parent could not be made,
                // createNewFile throws and false is returned.
                createDir(parent);
            }
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            Log.w(TAG, "createNewFile " + file, e);
            return false;
        }
    }

    /** Free bytes on the file system holding path (the nearest existing parent is asked). */
    public static long getAvailableSpace(String path) {
        File file = new File(path);
        // StatFs needs an existing path, so the loop walks up to the nearest existing ancestor:
        // /data/x/new/a.bin with only /data/x present asks about /data/x. A relative path with no
        // existing ancestor reaches null and gives 0.
        while (file != null && !file.exists()) {
            file = file.getParentFile();
        }
        if (file == null) {
            return 0;
        }
        try {
            StatFs statFs = new StatFs(file.getAbsolutePath());
            return statFs.getAvailableBytes();
        } catch (Exception e) {
            return file.getUsableSpace();
        }
    }

    public static boolean isAccessableFile(File file) {
        // An empty file counts as not accessible.
        return file != null && file.isFile() && file.canRead() && file.length() > 0;
    }

    public static void openFilePermission(File file) {
        if (file != null && file.exists()) {
            file.setReadable(true, false);
        }
    }

    public static String readFileFirstLineContent(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            // Gives null for a missing file, a directory or an I/O error, and also for an empty
            // file, because readLine returns null at the end of the stream.
            return reader.readLine();
        } catch (IOException e) {
            Log.w(TAG, "readFileFirstLineContent " + file, e);
            return null;
        }
    }

    public static String readTextFromAssetsFile(Context context, String name) throws IOException {
        try (InputStream in = context.getAssets().open(name)) {
            return readText(in);
        }
    }

    private static String readText(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            // Every line, the last one included, ends with \n, so a trailing newline is added and
            // CRLF endings become \n.
            sb.append(line).append('\n');
        }
        return sb.toString();
    }

    public static boolean checkMd5(File file, String md5) {
        String fileMd5 = getFileMD5ToString(file);
        // Compares without regard to case against the trimmed expected value; a null expected
        // value or an unreadable file gives false.
        return fileMd5 != null && md5 != null && fileMd5.equalsIgnoreCase(md5.trim());
    }

    public static String getFileMD5ToString(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each digest byte becomes two lowercase hex digits, giving 32 characters for the
                // 16-byte MD5.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            Log.w(TAG, "md5 of " + file, e);
            return null;
        }
    }

    public static boolean writContent2File(String content, File file) {
        if (!createNewFile(file)) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // String.valueOf writes a null content as the text "null", and earlier content is
            // replaced.
            out.write(String.valueOf(content).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            Log.w(TAG, "write " + file, e);
            return false;
        }
    }
}
