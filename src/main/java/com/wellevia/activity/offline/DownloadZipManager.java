/*
 * Builds cache locations keyed by the MD5 of a caller-supplied string, and downloads a zip into
 * one of them while checking its MD5. getZipFilePath gives the target file, which downloadZip
 * fills from a URL. getCachePath gives a directory that callers use as the unzip destination. For
 * a key hashing to H on external storage, these are .../activityOfflineFolder/H.zip and
 * .../activityOfflineFolder/H. Both path methods return an empty string when no context or cache
 * directory is available, and downloadZip turns that and every other failure into an empty string
 * too.
 */
package com.wellevia.activity.offline;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.wellevia.activity.utils.FileSizeUtil;
import com.wellevia.activity.utils.HashUtils;
import com.wellevia.activity.utils.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @Description: 文件下载类
 */
public class DownloadZipManager {

    private final String folderName = "activityOfflineFolder";
    private final String zipSuffix = ".zip";
    
    /**
     * The holder's static field is created when the holder class is first loaded, so the instance
     * is built lazily on the first call and class initialization makes that happen once.
     */
    public static DownloadZipManager getInstance() {
        return DownloadZipManagerHolder.getInstance();
    }

    public abstract static class DownloadZipManagerHolder {
        private static final DownloadZipManager instance = new DownloadZipManager();

        public static DownloadZipManager getInstance() {
            return DownloadZipManagerHolder.instance;
        }
    }

    private DownloadZipManager() {

    }

    /**
     * Returns a directory path for the key localPath. Under external storage it is <external
     * cache>/activityOfflineFolder/<md5 of localPath>; otherwise it is <internal cache>/<md5 of
     * localPath>, without the folder level. Returns an empty string if the context or the chosen
     * cache directory is null.
     */
    public String getCachePath(Context context, String localPath) {

        String cachePath;
        /**
        判断Sdcard存在(Environment.getExternalStorageState()检查是否插入Sdcard、有没有Sdcard卸载);
        */
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            if (context == null || context.getExternalCacheDir() == null) {
                return "";
            }
            cachePath = context.getExternalCacheDir().getPath() + File.separator + folderName;
        } else {
            if (context == null || context.getCacheDir() == null) {
                return "";
            }
            cachePath = context.getCacheDir().getPath();
        }

        return cachePath + File.separator + HashUtils.getMd5(localPath);
    }
    /**
     * Downloads path into the file named by hashing localPath and returns that file's path only if
     * its MD5 matches md5; every other outcome returns an empty string. An existing file whose MD5
     * already matches is returned without any network access.
     */
    public String downloadZip(Context mContext, String localPath,String path, String md5) {
        String filePath = getZipFilePath(mContext,localPath);
        if (TextUtils.isEmpty(filePath)) {
            Logger.e("downLoad getPath is null.");
            return "";
        }

        HttpURLConnection connect = null;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            // An empty expected MD5 ends the call before any network access, since the final
            // check, which needs a non-empty digest equal to md5, could never pass.
            if (TextUtils.isEmpty(md5)) {
                return "";
            }
            Logger.d("DownloadZipManager Download filePath = " + filePath);
            File zipFile = new File(filePath);
            // This reuse check is an exact string match, while the check after downloading ignores
            // letter case.
            if (zipFile.exists()) {
                String fileMd5 = HashUtils.getFileMd5(zipFile);
                if (TextUtils.equals(md5, fileMd5)) {
                    return filePath;
                }
            }
            URL url = new URL(path);
            connect = (HttpURLConnection) url.openConnection();

            inputStream = connect.getInputStream();
            File file = new File(filePath);

            Logger.d("DownloadZipManager Download file=" + file.getAbsolutePath());
            if (!file.getParentFile().exists()) {
                Logger.d("DownloadZipManager creating parent directory: " + file.getParentFile().getAbsolutePath());
                if (!file.getParentFile().mkdirs()) {
                    Logger.e("DownloadZipManager created parent directory failed.");
                    return "";
                }
            }
            if (!file.exists() && !file.createNewFile()) {
                Logger.e("DownloadZipManager created download file failed.");
                return "";
            }
            // Opening the stream without append truncates any existing file, so an earlier copy
            // with the wrong MD5 is overwritten rather than extended.
            outputStream = new FileOutputStream(file);
            byte[] bytes = new byte[1024];
            int len;
            long fileSize = connect.getContentLength();
            long currentSize = 0;
            int count = 0;
            while ((len = inputStream.read(bytes)) > 0) {
                outputStream.write(bytes, 0, len);
                currentSize += len;
                // Example: 51200 of 204800 bytes gives 25.0, rounded half up to two places; the
                // log below fires on chunks 0, 50, 100 and so on.
                BigDecimal percent = BigDecimal.valueOf(currentSize * 100.0 / fileSize);
                percent = percent.setScale(2, BigDecimal.ROUND_HALF_UP);
                if (count % 50 == 0) {
                    Logger.d("DownloadZipManager Progress：" + percent.doubleValue() + " currentSize: " + FileSizeUtil.formatSize(currentSize) + " fileSize: " + FileSizeUtil.formatSize(fileSize));
                }
                count++;
            }
            // Streams are closed before hashing so the whole file is on disk. The finally block
            // repeats the closes for early returns and exceptions, and closeQuietly ignores errors
            // from a second close.
            inputStream.close();
            outputStream.close();
            connect.disconnect();

            String fileMd5 = HashUtils.getFileMd5(file);
            Logger.d("DownloadZipManager Download file fileMd5 = " + fileMd5);
            Logger.d("DownloadZipManager Download file remoteMd5 = " + md5);
            if (fileMd5 != null && !TextUtils.isEmpty(fileMd5) && fileMd5.equalsIgnoreCase(md5)) {
                return filePath;
            } else {
                return "";
            }
        } catch (Exception e) {
            Logger.e("DownloadZipManager onDownLoadFail exception msg = " + e.getMessage());
            return "";
        } finally {
            closeQuietly(inputStream);
            closeQuietly(outputStream);
            if (connect != null) {
                connect.disconnect();
            }
        }
    }

    /**
     * Closes the stream if present and swallows any exception, so cleanup in finally cannot
     * replace the method's return value.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns <cache>/activityOfflineFolder/<md5 of localPath>.zip, using the external cache when
     * storage is mounted or not removable and the internal cache otherwise. Returns an empty
     * string if the context or that directory is null. Hashing the key lets any string, such as a
     * URL, map to a fixed-form file name.
     */
    public String getZipFilePath(Context mContext, String localPath) {
        String targetPath;
        String cachePath;
        /**
        判断Sdcard存在(Environment.getExternalStorageState()检查是否插入Sdcard、有没有Sdcard卸载);
         */
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            if (mContext == null || mContext.getExternalCacheDir() == null) {
                return "";
            }
            targetPath = mContext.getExternalCacheDir().getPath();
        } else {
            if (mContext == null || mContext.getCacheDir() == null) {
                return "";
            }
            targetPath = mContext.getCacheDir().getPath();
        }
        cachePath = targetPath + File.separator + folderName;

        return cachePath + File.separator + HashUtils.getMd5(localPath) + zipSuffix;
    }
}
