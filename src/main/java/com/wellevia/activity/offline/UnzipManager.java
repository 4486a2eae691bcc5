/*
 * Unpacks a zip file into a folder. unzip passes unzipNow to ThreadUtils.execute and reports its
 * result to the listener from that task. unzipNow can also be called directly and returns null on
 * success or a message. Entries are written in stream order, so a failure stops at that entry and
 * leaves the files already written in place.
 */
package com.wellevia.activity.offline;

import com.wellevia.activity.offline.callback.OnUnzipListener;
import com.wellevia.activity.thread.ThreadUtils;
import com.wellevia.activity.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks zips (off the main thread). Entries that would land outside the target folder fail the
 * unzip.
 */
public class UnzipManager {
    private static final UnzipManager INSTANCE = new UnzipManager();

    public static UnzipManager getInstance() {
        return INSTANCE;
    }

    public void unzip(final String zipPath, final String targetDir, final OnUnzipListener listener) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                String error = unzipNow(zipPath, targetDir);
                if (listener == null) return;
                if (error == null) listener.onUnzipSuccess();
                else listener.onUnzipFail(error);
            }
        });
    }

    /** Unpacks now; null on success, else the reason. */
    public String unzipNow(String zipPath, String targetDir) {
        File target = new File(targetDir);
        // An existing folder is reused. Entries with the same name overwrite its files, and other
        // files in it are kept.
        if (!target.isDirectory() && !target.mkdirs()) return "cannot make " + targetDir;
        try (InputStream fin = new FileInputStream(zipPath); ZipInputStream zin = new ZipInputStream(fin)) {
            // The trailing separator stops a sibling such as "/a/pack2" from passing the prefix
            // check below. For example, with root "/a/pack/", the entry "../x" resolves to "/a/x"
            // and fails.
            String root = target.getCanonicalPath() + File.separator;
            ZipEntry e;
            byte[] buf = new byte[8192];
            while ((e = zin.getNextEntry()) != null) {
                File out = new File(target, e.getName());
                if (!out.getCanonicalPath().startsWith(root)) return "bad zip entry " + e.getName();
                if (e.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are made first because a zip may list a file without an earlier
                // directory entry. If mkdirs fails, FileOutputStream throws, and the catch below
                // reports it.
                if (out.getParentFile() != null) out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = zin.read(buf)) > 0) os.write(buf, 0, n);
                }
            }
            return null;
        } catch (Exception ex) {
            Logger.e("unzip " + ex.getMessage());
            // Some exceptions carry no message, so a fixed text replaces null. Otherwise the
            // failure would be read as success.
            return ex.getMessage() == null ? "unzip failed" : ex.getMessage();
        }
    }
}
