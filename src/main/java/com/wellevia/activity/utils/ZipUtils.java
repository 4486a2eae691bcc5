/*
 * Writes one zip from two sources. The contents of each log rule's folder go under that rule's sub
 * path, and each attachment goes under "attach/". add() recurses into folders, so entry names keep
 * the folder path below the prefix.
 */
package com.wellevia.activity.utils;

import com.wellevia.activity.bean.open.DebugLogUploadPathRule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    /**
     * Zips the log folders (each under its sub path) and the attachments ("attach/") into one
     * file; missing paths are skipped.
     */
    public static void zipLogs(List<DebugLogUploadPathRule.LocalLogPath> logPaths, List<String> attachPaths,
                               String zipFilePath) throws IOException {
        File zip = new File(zipFilePath);
        // The parent folders are created first because FileOutputStream fails when the zip's
        // folder does not exist.
        FileUtils.createParentDirs(zip);
        // try-with-resources closes the zip stream and writes its directory even when an add
        // throws, and the IOException then reaches the caller.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            if (logPaths != null) {
                for (DebugLogUploadPathRule.LocalLogPath p : logPaths) {
                    File dir = new File(p.getAbsolutePath());
                    // listFiles returns null for a missing or unreadable folder, which skips that
                    // rule. The folder itself gets no entry; for example, folder "/x/logs" with
                    // sub path "app" and file "a.txt" gives "app/a.txt".
                    File[] children = dir.listFiles();
                    if (children != null) for (File c : children) add(out, c, p.getSubPath() + "/");
                }
            }
            if (attachPaths != null) for (String p : attachPaths) add(out, new File(p), "attach/");
        }
    }

    private static void add(ZipOutputStream out, File file, String prefix) throws IOException {
        if (!file.exists()) return;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            // Each level appends the folder name; for example, prefix "attach/" and folder "d"
            // holding "f" give "attach/d/f". Empty folders produce no entry.
            if (children != null) for (File c : children) add(out, c, prefix + file.getName() + "/");
            return;
        }
        // A second file with the same entry name makes putNextEntry throw a ZipException, which
        // ends the whole zip.
        out.putNextEntry(new ZipEntry(prefix + file.getName()));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        }
        out.closeEntry();
    }
}
