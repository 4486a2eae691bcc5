/*
 * Packs a list of files into a flat zip written to a caller's stream, and extracts a zip file into
 * a target folder. zip opens one ZipOutputStream over the given stream and hands it to zipFile
 * once per file, which adds one entry named only by the file's name. unzip walks the entries in
 * order and skips any whose path contains __MACOSX/ or resolves outside the target folder. It
 * creates folders as needed, copies each file's bytes, and reports failure by returning false
 * rather than throwing.
 */
package com.brimemex.cloudgame.common.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    public static final String TAG = "ZipUtils";

    /**
     * Closing the zip stream in the finally block also closes outPutStream, so the caller's stream
     * can't be used after this returns; any exception is rethrown after the partial archive is
     * closed.
     */
    public static void zip(List<File> resFileList ,OutputStream outPutStream) throws Exception{
        long startTime = System.currentTimeMillis();
        ZipOutputStream zipOutputSteam = null;
        try {
            zipOutputSteam = new ZipOutputStream(outPutStream);
            for (File resFile:resFileList){
                zipFile(resFile,zipOutputSteam);
            }
            Log.i(TAG, "toZip: complete 耗时:"+(System.currentTimeMillis() - startTime) + " ms");
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }finally{
            if(zipOutputSteam != null){
                try {
                    zipOutputSteam.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static void zipFile(File resFile,ZipOutputStream zipoutputSteam) throws Exception{
        int size = 0;
        byte[] buffer = new byte[BUFFER_SIZE];//缓冲区
        // Entry names drop the folder, so two files both named a.txt from different folders give
        // the same entry name, which ZipOutputStream rejects with a ZipException.
        ZipEntry ze = new ZipEntry(resFile.getName());
        zipoutputSteam.putNextEntry(ze);
        FileInputStream in = new FileInputStream(resFile);
        try {
            while ((size = in.read(buffer)) != -1) {
                zipoutputSteam.write(buffer, 0, size);
            }
            zipoutputSteam.closeEntry();
        } finally {
            in.close();
        }
    }

    /**
     * Returns false when the file is missing or on any exception while reading or writing; entries
     * already extracted before the failure stay on disk.
     */
    public static boolean unzip(File file, String targetPath)throws RuntimeException {
        long startTime = System.currentTimeMillis();
        if (!file.exists()) {
            return false;
        }
        String mUnzipFolderPath = targetPath;
        ZipInputStream inZip = null;
        try {
            inZip = new ZipInputStream(new FileInputStream(file));
            // A separator is appended so that a sibling folder sharing the prefix fails the check:
            // with target /data/x the prefix is /data/x/, and neither /data/xy/a nor ../y (which
            // resolves to /data/y) starts with it.
            String canonicalTarget = new File(mUnzipFolderPath).getCanonicalPath() + File.separator;
            ZipEntry zipEntry;
            String szName;

            while ((zipEntry = inZip.getNextEntry()) != null) {
                szName = zipEntry.getName();

                if (szName.contains("__MACOSX/"))
                    continue;

                if (zipEntry.isDirectory()) {
                    //获取部件的文件夹名
                    szName = szName.substring(0, szName.length() - 1);// strip the trailing '/'
                    // The check below also adds a separator to the folder path, so an entry naming
                    // the target folder itself compares /data/x/ against /data/x/ and passes.
                    File folder = new File(mUnzipFolderPath + File.separator + szName);
                    // skip entries that would land outside the target folder
                    if (!(folder.getCanonicalPath() + File.separator).startsWith(canonicalTarget)) {
                        continue;
                    }
                    folder.mkdirs();

                } else {
                    File file2 = new File(mUnzipFolderPath + File.separator + szName);
                    // skip entries that would land outside the target folder
                    if (!file2.getCanonicalPath().startsWith(canonicalTarget)) {
                        continue;
                    }
                    if (!file2.getParentFile().exists()) {
                        file2.getParentFile().mkdirs();
                    }

                    file2.createNewFile();
                    //获取文件的输出流
                    FileOutputStream out = new FileOutputStream(file2);
                    try {
                        int len;
                        // read on a ZipInputStream returns -1 at the end of the current entry, so
                        // this loop copies just one entry and the next getNextEntry call moves on
                        // to the following one.
                        byte[] buffer = new byte[8 * 1024];
                        //读取（字节）字节到缓冲区
                        while ((len = inZip.read(buffer)) != -1) {
                            //从缓冲区（0）位置写入（字节）字节
                            out.write(buffer, 0, len);
                            out.flush();
                        }
                    } finally {
                        out.close();
                    }
                }
            }
            inZip.close();
        } catch (Exception e) {
            if (inZip != null) {
                try {
                    inZip.close();
                } catch (Exception ignored) {
                }
            }
            Logger2.logInfo(TAG, "解压失败" + e.getLocalizedMessage());
            e.printStackTrace();
            return false;
        }
        Logger2.logInfo(TAG, "unZip: complete 耗时:"+(System.currentTimeMillis() - startTime) + " ms");
        return true;
    }

    /**
     * Buffer length for zipFile only; unzip uses its own 8 KB buffer.
     */
    public static final int BUFFER_SIZE = 2048;
}
