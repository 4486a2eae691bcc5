/*
 * Deletes, reads, writes and copies files in the crash store, builds the paths of a dump's
 * companion files from the dump's own path, and finds dumps by walking folders. The path helpers
 * only build strings and never touch the disk. The list methods pass every file through
 * isCrashFile, so a file counts only when its direct parent is a type folder and its name ends in
 * that type's suffix. Failing I/O becomes false, null or an empty result, not an exception.
 */
package com.wellevia.android.library.crashsdk.utils;

import com.wellevia.android.library.crashsdk.sys.CrashConstants;
import com.wellevia.android.library.crashsdk.sys.CrashType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * File helpers of the crash store. A crash is one dump in its type folder
 * (javaCrash/nativeCrash/anrCrash/sigQuitCrash) plus files of the same base name:
 * environment/&lt;name&gt;.env and extraFile/&lt;name&gt;.ext beside it, and guid/&lt;name&gt;.guid
 * in the base folder.
 */
public class FileUtils {

    /**
     * Children are deleted first because File.delete fails on a folder that still has entries. The
     * result reports only whether the top file itself went, and a null or missing file gives
     * false.
     */
    public static boolean deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        // listFiles is null for a plain file or an unreadable folder, so a plain file goes
        // straight to the delete.
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteRecursively(new File(path));
    }

    /**
     * The name without its last extension: "123.crash" gives "123".
     */
    public static String getFileBaseName(File file) {
        String name = file.getName();
        // dot > 0 keeps a leading-dot name whole: ".env" stays ".env", while "a.b.crash" gives
        // "a.b".
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * The last extension with its dot (".dmp"), or "".
     */
    public static String getFileExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // As in getFileBaseName, a name whose only dot is its first character has no extension, so
        // ".env" gives "".
        return dot > 0 ? name.substring(dot) : "";
    }

    /**
     * The whole file as UTF-8, or null when it cannot be read.
     */
    public static String readFile(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the length at open time. If the file shrinks, the loop
            // stops at end of stream and only the off bytes read so far are decoded.
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return new String(data, 0, off, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Creates the file (and its folders) and writes the text, replacing what was there.
     */
    public static boolean createAndWriteFile(File file, String content) {
        if (file == null || content == null) {
            return false;
        }
        File parent = file.getParentFile();
        // Missing folders are made first; if mkdirs fails, the method returns false before any
        // write.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        // FileOutputStream without append truncates, so the old content is dropped.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean createAndWriteFilePath(String path, String content) {
        return path != null && createAndWriteFile(new File(path), content);
    }

    /**
     * Unlike createAndWriteFile, this makes no folders: the parent must already exist, though the
     * file itself is created when absent.
     */
    public static boolean appendToFile(File file, String content) {
        if (file == null || content == null) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(file, true)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Copies len bytes from offset (a negative offset starts at 0) into dest, replacing it when
     * overwrite is set.
     */
    public static boolean copyFileRange(File src, File dest, boolean overwrite, long offset, long len) {
        if (src == null || !src.isFile() || dest == null) {
            return false;
        }
        if (dest.exists() && !overwrite) {
            return false;
        }
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        // Example: a 10,000-byte source with offset 9,000 and len 5,000 copies min(5,000, 1,000) =
        // 1,000 bytes. An offset past the end makes remaining negative, so dest is created empty
        // and true is returned.
        long start = Math.max(0, offset);
        try (RandomAccessFile in = new RandomAccessFile(src, "r");
             OutputStream out = new FileOutputStream(dest, false)) {
            in.seek(start);
            long remaining = Math.min(len, src.length() - start);
            byte[] buffer = new byte[8192];
            while (remaining > 0) {
                // Each read is capped both at the buffer size and at what is left, so no more than
                // remaining bytes are ever written.
                int n = in.read(buffer, 0, (int) Math.min(buffer.length, remaining));
                if (n < 0) {
                    break;
                }
                out.write(buffer, 0, n);
                remaining -= n;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Example: for javaCrash/123.crash the result is javaCrash/ + ENVIRONMENT_DIR + /123 +
     * ENV_SUFFIX, a subfolder of the dump's own type folder.
     */
    public static String getEnvironmentFilePath(File crashFile) {
        return crashFile.getParent() + File.separator + CrashConstants.CrashFileNames.ENVIRONMENT_DIR
                + File.separator + getFileBaseName(crashFile) + CrashConstants.CrashFileNames.ENV_SUFFIX;
    }

    public static String getExtraFilePath(File crashFile) {
        return crashFile.getParent() + File.separator + CrashConstants.CrashFileNames.EXTRA_FILE_DIR
                + File.separator + getFileBaseName(crashFile) + CrashConstants.CrashFileNames.EXT_SUFFIX;
    }

    public static String getGuidFilePath(File crashFile) {
        // Goes two levels up, from the dump to its type folder and then to the store's base
        // folder, so the dump is expected two folders below that base.
        File baseDir = crashFile.getParentFile().getParentFile();
        return baseDir + File.separator + CrashConstants.CrashFileNames.GUID_DIR
                + File.separator + getFileBaseName(crashFile) + CrashConstants.CrashFileNames.GUID_SUFFIX;
    }

    /**
     * A dump file directly in one of the crash type folders.
     */
    public static boolean isCrashFile(File file) {
        if (file == null || !file.isFile() || file.getParentFile() == null) {
            return false;
        }
        // Only the direct parent's name is tested. It must equal a CrashType's folder name, and
        // the file name must end in that same type's suffix.
        String dir = file.getParentFile().getName();
        for (CrashType type : CrashType.values()) {
            if (type.getCrashDirName().equals(dir) && file.getName().endsWith(type.getCrashSuffix())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Every crash dump under dir, at any depth.
     */
    public static List<File> listCrashFiles(File dir) {
        List<File> result = new ArrayList<>();
        collect(dir, result, false);
        return result;
    }

    /**
     * The block (main-thread watchdog) dumps under dir.
     */
    public static List<File> listBlockCrashFiles(File dir) {
        List<File> result = new ArrayList<>();
        collect(dir, result, true);
        return result;
    }

    private static void collect(File dir, List<File> out, boolean blockOnly) {
        // A null dir, a plain file or an unreadable folder yields no children, and the branch ends
        // quietly.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Subfolders of any name are searched. A file is kept only if isCrashFile accepts it,
            // and with blockOnly only if its parent is also the BLOCKCRASH folder.
            if (child.isDirectory()) {
                collect(child, out, blockOnly);
            } else if (isCrashFile(child) && (!blockOnly
                    || CrashType.BLOCKCRASH.getCrashDirName().equals(child.getParentFile().getName()))) {
                out.add(child);
            }
        }
    }

    public static int countCrashFiles(File dir) {
        return listCrashFiles(dir).size();
    }

    /**
     * Sums file lengths at every depth. Folders add nothing of their own, and a null or missing
     * file counts as 0.
     */
    public static long getTotalSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += getTotalSize(child);
            }
        }
        return total;
    }
}
