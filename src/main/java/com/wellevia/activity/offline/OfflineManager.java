/*
 * Downloads one URL to a given local path on the calling thread and reports through an
 * OnDownloadListener. It sends periodic progress, then success only if the written file's MD5
 * matches the expected value, otherwise failure with a message. Unlike DownloadZipManager, it has
 * no check for an existing file and always fetches. The single instance comes from a lazily loaded
 * holder class.
 */
package com.wellevia.activity.offline;

import android.text.TextUtils;

import com.wellevia.activity.offline.callback.OnDownloadListener;
import com.wellevia.activity.utils.FileSizeUtil;
import com.wellevia.activity.utils.HashUtils;
import com.wellevia.activity.utils.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @Description: 加速器文件下载类
 */
public class OfflineManager {

    public static OfflineManager getInstance() {
        return OfflineManagerHolder.getInstance();
    }

    public abstract static class OfflineManagerHolder {
        private static final OfflineManager instance = new OfflineManager();

        public static OfflineManager getInstance() {
            return OfflineManagerHolder.instance;
        }
    }

    private OfflineManager() {

    }

    /**
     * Ends in onDownLoadFail for a directory or file creation failure, an MD5 mismatch or any
     * exception, or in onDownLoadSuccess when the digests match. A null callback only skips
     * reporting and leaves the download itself unchanged.
     */
    public void download(String path, String localPath, String md5, OnDownloadListener callback) {
        HttpURLConnection connect = null;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            URL url = new URL(path);
            connect = (HttpURLConnection) url.openConnection();

            inputStream = connect.getInputStream();
            File file = new File(localPath);

            Logger.d("OfflineManager Download file=" + file.getAbsolutePath());
            // Missing parent directories are created first, because the file cannot be created
            // without them.
            if (!file.getParentFile().exists()) {
                Logger.d("OfflineManager creating parent directory: " + file.getParentFile().getAbsolutePath());
                if (!file.getParentFile().mkdirs()) {
                    Logger.e("OfflineManager created parent directory failed.");
                    if (callback != null) {
                        callback.onDownLoadFail("created parent directory failed.");
                    }
                    return;
                }
            }
            if (!file.exists() && !file.createNewFile()) {
                Logger.e("OfflineManager created download file failed.");
                if (callback != null) {
                    callback.onDownLoadFail("created download file failed.");
                }
                return;
            }
            // Opening without append truncates an existing file, so an earlier partial copy is
            // overwritten rather than extended.
            outputStream = new FileOutputStream(file);
            byte[] bytes = new byte[1024];
            int len;
            long fileSize = connect.getContentLength();
            long currentSize = 0;
            int count = 0;
            while ((len = inputStream.read(bytes)) > 0) {
                outputStream.write(bytes, 0, len);
                currentSize += len;
                // getContentLength returns -1 when the server sends no length, which makes this
                // value negative; the size check below keeps it from being reported.
                BigDecimal percent = BigDecimal.valueOf(currentSize * 100.0 / fileSize);
                percent = percent.setScale(2, BigDecimal.ROUND_HALF_UP);
                // When the size is known, the first chunk and every 50th after it report progress.
                // With a 1024-byte buffer that is at most every 51200 bytes.
                if (count % 50 == 0 && fileSize > 0) {
                    Logger.d("OfflineManager Progress：" + percent.doubleValue() + " currentSize: " + FileSizeUtil.formatSize(currentSize) + " fileSize: " + FileSizeUtil.formatSize(fileSize));
                    if (callback != null) {
                        callback.onDownLoadProgress(percent.doubleValue());
                    }
                }
                count++;
            }
            // Closed before hashing so the file is complete on disk; the finally block closes
            // again for the early-return and exception paths.
            inputStream.close();
            outputStream.close();
            connect.disconnect();

            String fileMd5 = HashUtils.getFileMd5(file);
            Logger.d("OfflineManager Download file fileMd5 = " + fileMd5);
            Logger.d("OfflineManager Download file remoteMd5 = " + md5);
            // The comparison ignores letter case, so digests that differ only in case still match.
            // An empty expected md5 never matches, because fileMd5 must be non-empty.
            if (fileMd5 != null && !TextUtils.isEmpty(fileMd5) && fileMd5.equalsIgnoreCase(md5)) {
                if (callback != null) {
                    callback.onDownLoadSuccess();
                }
            } else {
                if (callback != null) {
                    callback.onDownLoadFail("onDownLoadFail md5 not same.");
                }
            }
        } catch (Exception e) {
            Logger.e("downLoad Exception e =" + e.getMessage());
            if (callback != null) {
                callback.onDownLoadFail(e.getMessage());
            }
        } finally {
            closeQuietly(inputStream);
            closeQuietly(outputStream);
            if (connect != null) {
                connect.disconnect();
            }
        }
    }

    /**
     * Only IOException is swallowed; any other exception from close propagates out of the finally
     * block.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
