/*
 * File-system helpers that report failure through their return value rather than throwing, except
 * readFileToBytes, whose IOException readFile turns into "" with a log line. Deletion walks
 * directories depth-first, and prepareFile builds on createParentDirs to leave an empty file at
 * the given path.
 */
package com.wellevia.activity.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * File helpers. Failures are logged and reported by the return value.
 */
public class FileUtils {
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) return false;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // Children go first because File.delete fails on a non-empty directory; their results
            // are not checked, so a child left behind shows up as false from the directory's own
            // delete.
            if (children != null) for (File c : children) deleteFile(c);
        }
        return file.delete();
    }

    public static boolean delete(File file) {
        return deleteFile(file);
    }

    public static long getFileSize(File file) {
        // Directories and missing files give 0.
        return file != null && file.isFile() ? file.length() : 0;
    }

    public static boolean makeDirs(File dir) {
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    public static boolean createParentDirs(File file) {
        // A file with no parent (getParentFile is null) gives false.
        return file != null && makeDirs(file.getParentFile());
    }

    /** Makes the parent folder and an empty file in place of any old one. */
    public static boolean prepareFile(File file) {
        if (file == null) return false;
        try {
            // Its result is not checked; a missing parent makes createNewFile throw, and the catch
            // turns that into false.
            createParentDirs(file);
            if (file.exists()) file.delete();
            return file.createNewFile();
        } catch (Exception e) {
            Logger.e("prepareFile " + e.getMessage());
            return false;
        }
    }

    public static byte[] readFileToBytes(String path) throws IOException {
        if (path == null) throw new IOException("path is null");
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    /** The file's text, or "" when it cannot be read. */
    public static String readFile(String path) {
        try {
            return new String(readFileToBytes(path), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger.e("readFile " + e.getMessage());
            return "";
        }
    }
}
