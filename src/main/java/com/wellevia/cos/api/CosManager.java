/*
 * Checks each request on the caller's thread, then runs the network and file work on a
 * three-thread pool and posts every callback to the main looper. Uploads go through uploadPath or
 * uploadData into put, and downloads go through download, which tracks each running task by id so
 * cancelDownloadCall can interrupt it. initAppConfig must succeed first, because uploads and
 * downloads fail with -500 while initSDK is false. The size limits are read when a call starts,
 * and the language when the PUT is built. getFileInfo computes a Base64 MD5 digest instead of
 * uploading.
 */
package com.wellevia.cos.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.wellevia.cos.api.request.DownloadRequestParam;
import com.wellevia.cos.api.request.EncodeResult;
import com.wellevia.cos.api.request.UploadRequestParam;
import com.wellevia.cos.api.result.UploadResult;
import com.wellevia.cos.api.result.UploadVideoResult;
import com.wellevia.cos.config.AppConfig;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * The storage client. An upload PUTs the file to the upload address the rule gave
 * (param.absolutePath, a folder URL) under "uniFileName" or a generated name; the server may answer
 * JSON {"url": ..., "cover": ..., "isUploadUrl": 0|1}, else the PUT address is the file's address.
 * Size limits per kind (image, video, file) are in KB; 0 means none. A download GETs the address.
 * Results come back on the main thread.
 */
public class CosManager {
    private static final String TAG = "CosManager";
    private static final CosManager INSTANCE = new CosManager();

    /**
     * Uploads, downloads and digests share these three threads, so at most three run at once and
     * the rest wait in the queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Running downloads by task id. An entry leaves when its task ends or is cancelled.
     */
    private final Map<String, Future<?>> downloads = new ConcurrentHashMap<>();
    /**
     * Volatile because initAppConfig sets it on one thread and any thread that starts a request
     * may read it.
     */
    private volatile boolean initSDK;
    private AppConfig appConfig;
    private String domain = "";
    private String checkDomain = "";
    private boolean logDebug;
    private int imageMaxSize;
    private int videoMaxSize;
    private int fileMaxSize;
    private String fullChannelId = "";
    private String fullMediaId = "";
    private String gameLanguage = "";

    public static CosManager getInstance() {
        return INSTANCE;
    }

    public boolean initAppConfig(Context context, AppConfig config) {
        // A null context or config, or an empty appId, returns false and leaves the current config
        // and initSDK unchanged.
        if (context == null || config == null || TextUtils.isEmpty(config.appId)) {
            return false;
        }
        this.appConfig = config;
        initSDK = true;
        return true;
    }

    public boolean isInitSDK() {
        return initSDK;
    }

    public void setDomain(String domain) { this.domain = domain; }
    public String getDomain() { return domain; }
    public void setCheckDomain(String checkDomain) { this.checkDomain = checkDomain; }
    public String getCheckDomain() { return checkDomain; }
    public void setLogDebug(boolean logDebug) { this.logDebug = logDebug; }
    public void setImageMaxSize(int kb) { this.imageMaxSize = kb; }
    public void setVideoMaxSize(int kb) { this.videoMaxSize = kb; }
    public void setFileMaxSize(int kb) { this.fileMaxSize = kb; }
    public void setFullChannelId(String id) { this.fullChannelId = id; }
    public void setFullMediaId(String id) { this.fullMediaId = id; }
    public void setGameLanguage(String language) { this.gameLanguage = language; }

    // ---- uploads ----

    public void uploadImage(Context context, UploadRequestParam param, String filePath, CosTaskCallBack<UploadResult> callback) {
        // Images and files share uploadPath and differ only in which KB limit they pass.
        uploadPath(param, filePath, imageMaxSize, false, callback);
    }

    public void uploadImage(Context context, UploadRequestParam param, byte[] data, CosTaskCallBack<UploadResult> callback) {
        uploadData(param, data, imageMaxSize, callback);
    }

    public void uploadFile(Context context, UploadRequestParam param, String filePath, CosTaskCallBack<UploadResult> callback) {
        uploadPath(param, filePath, fileMaxSize, false, callback);
    }

    public void uploadFile(Context context, UploadRequestParam param, byte[] data, CosTaskCallBack<UploadResult> callback) {
        uploadData(param, data, fileMaxSize, callback);
    }

    @SuppressWarnings("unchecked")
    public void uploadVideo(Context context, UploadRequestParam param, String filePath, CosTaskCallBack<UploadVideoResult> callback) {
        // The raw cast lets put deliver an UploadVideoResult to this callback through the shared
        // UploadResult path.
        uploadPath(param, filePath, videoMaxSize, true, (CosTaskCallBack) callback);
    }

    private void uploadPath(final UploadRequestParam param, final String filePath, int maxKb, final boolean video,
                            final CosTaskCallBack<UploadResult> callback) {
        if (!initSDK) {
            fail(callback, -500, "storage sdk is not initialised.");
            return;
        }
        final File file = filePath == null ? null : new File(filePath);
        if (file == null || !file.isFile()) {
            fail(callback, -501, "file not found: " + filePath);
            return;
        }
        // maxKb * 1024L is computed as a long, so large limits cannot overflow int. With 2048 KB
        // the cap is 2,097,152 bytes, and a 2,097,153-byte file fails with -506.
        if (maxKb > 0 && file.length() > maxKb * 1024L) {
            fail(callback, -506, "file is larger than " + maxKb + "KB.");
            return;
        }
        // Reading the file and the upload both run on the pool; only the checks above run on the
        // caller's thread.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                byte[] data = readFile(file);
                if (data == null) {
                    // A file that exists but cannot be read fails with -502, the same code put
                    // uses for an HTTP error.
                    fail(callback, -502, "cannot read " + filePath);
                    return;
                }
                put(param, data, file.getName(), video, callback);
            }
        });
    }

    private void uploadData(final UploadRequestParam param, final byte[] data, int maxKb, final CosTaskCallBack<UploadResult> callback) {
        if (!initSDK) {
            fail(callback, -500, "storage sdk is not initialised.");
            return;
        }
        if (data == null || data.length == 0) {
            fail(callback, -501, "data is empty.");
            return;
        }
        if (maxKb > 0 && data.length > maxKb * 1024L) {
            fail(callback, -506, "data is larger than " + maxKb + "KB.");
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // No local name is given, so uploadAddress uses a bare generated name when the
                // param has no uniFileName.
                put(param, data, null, false, callback);
            }
        });
    }

    /** The address an upload goes to: the rule's folder URL plus the file name. */
    public static String uploadAddress(UploadRequestParam param, String localName) {
        String folder = param.absolutePath == null ? "" : param.absolutePath;
        // uniFileName wins. Otherwise the name is a 32-hex-digit random UUID with its dashes
        // removed, joined by "_" to the local name when there is one.
        String name = !TextUtils.isEmpty(param.uniFileName) ? param.uniFileName
                : (!TextUtils.isEmpty(localName) ? UUID.randomUUID().toString().replace("-", "") + "_" + localName
                : UUID.randomUUID().toString().replace("-", ""));
        try {
            // URLEncoder encodes a space as "+", which in a path is not a space, so it is turned
            // into "%20": "a b.png" becomes "a%20b.png". If encoding fails, the raw name is kept.
            name = URLEncoder.encode(name, "UTF-8").replace("+", "%20");
        } catch (Exception ignored) {
        }
        // Example: folder "up/dir" and name "x.png" give "up/dir/x.png"; a folder that already
        // ends in "/" gets no second slash.
        return folder.endsWith("/") ? folder + name : folder + "/" + name;
    }

    @SuppressWarnings("unchecked")
    private void put(UploadRequestParam param, byte[] data, String localName, boolean video, final CosTaskCallBack callback) {
        String address = uploadAddress(param, localName);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(address).openConnection();
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            // Fixed-length streaming sends the body without buffering it again, and it requires
            // exactly data.length bytes to be written.
            conn.setFixedLengthStreamingMode(data.length);
            if (appConfig != null) conn.setRequestProperty("X-App-Id", appConfig.appId);
            if (!TextUtils.isEmpty(param.token)) conn.setRequestProperty("X-Token", param.token);
            if (!TextUtils.isEmpty(param.businessFolder)) conn.setRequestProperty("X-Business-Type", param.businessFolder);
            if (!TextUtils.isEmpty(param.waterMark)) conn.setRequestProperty("X-Watermark", param.waterMark);
            if (!TextUtils.isEmpty(gameLanguage)) conn.setRequestProperty("Accept-Language", gameLanguage);
            OutputStream out = conn.getOutputStream();
            // Writes in about ten steps of at least 8,192 bytes and posts progress after each one.
            // 100,000 bytes go as ten 10,000-byte steps, while 20,000 bytes go as 8,192, 8,192 and
            // 3,616.
            int step = Math.max(data.length / 10, 8192);
            for (int off = 0; off < data.length; off += step) {
                int n = Math.min(step, data.length - off);
                out.write(data, off, n);
                // Copied into finals on each step, so every posted progress call reports the count
                // reached at that point.
                final long done = off + n;
                final long total = data.length;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onProgress(done, total);
                    }
                });
            }
            out.close();
            // getResponseCode completes the request and waits for the status. Any status outside
            // 2xx gives -502, with the status in the message.
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                fail(callback, -502, "upload http " + code);
                return;
            }
            String body = new String(readAll(conn.getInputStream()), "UTF-8");
            final UploadResult result = video ? new UploadVideoResult() : new UploadResult();
            // These defaults stay when the body is not JSON: the PUT address serves as the file's
            // address, and jsonInfo is empty.
            result.accessUrl = address;
            result.jsonInfo = "";
            try {
                JSONObject reply = new JSONObject(body);
                // An empty or missing "url" keeps the PUT address. When "extend" is present, it is
                // stored as its JSON text.
                if (!TextUtils.isEmpty(reply.optString("url"))) result.accessUrl = reply.optString("url");
                result.isUploadUrl = reply.optInt("isUploadUrl", 0);
                JSONObject extend = reply.optJSONObject("extend");
                if (extend != null) result.jsonInfo = extend.toString();
                // The cast holds because the same video flag chose UploadVideoResult above.
                if (video) ((UploadVideoResult) result).videoCover = reply.optString("cover");
            } catch (Exception ignored) {
                // A plain body: the PUT address is the file's address.
            }
            if (logDebug) Log.d(TAG, "uploaded " + result.accessUrl);
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(result);
                }
            });
        } catch (Exception e) {
            // Any exception, such as a failure to connect or to read the reply, ends as -503, and
            // the finally block still disconnects.
            fail(callback, -503, "upload error: " + e.getMessage());
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    // ---- downloads ----

    /** Downloads the address into memory; onSuccess gets the bytes. Returns the task id. */
    public String downloadBytes(Context context, DownloadRequestParam param, final String url, String key,
                                final CosTaskCallBack callback) {
        return download(param, url, null, callback);
    }

    /** Downloads the address to the file; onSuccess gets the file's path. Returns the task id. */
    public String downloadFile(Context context, DownloadRequestParam param, final String url, final String filePath,
                               final CosTaskCallBack callback) {
        if (TextUtils.isEmpty(filePath)) {
            fail(callback, -501, "filePath is empty.");
            return "";
        }
        return download(param, url, filePath, callback);
    }

    @SuppressWarnings("unchecked")
    private String download(final DownloadRequestParam param, final String url, final String filePath, final CosTaskCallBack callback) {
        if (!initSDK) {
            fail(callback, -500, "storage sdk is not initialised.");
            return "";
        }
        if (TextUtils.isEmpty(url)) {
            fail(callback, -501, "url is empty.");
            return "";
        }
        // A random id that the caller keeps in order to cancel this download.
        final String taskId = UUID.randomUUID().toString();
        // A FutureTask, so that cancel(true) can interrupt the pool thread running it.
        final FutureTask<Void> f = new FutureTask<>(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    if (param != null && !TextUtils.isEmpty(param.token)) conn.setRequestProperty("X-Token", param.token);
                    if (param != null && !TextUtils.isEmpty(param.signResult)) conn.setRequestProperty("X-Sign", param.signResult);
                    int code = conn.getResponseCode();
                    if (code < 200 || code >= 300) {
                        fail(callback, -502, "download http " + code);
                        return;
                    }
                    final byte[] bytes = readAll(conn.getInputStream());
                    // A cancel during the transfer sets the interrupt flag, and the task then
                    // returns without any callback.
                    if (Thread.currentThread().isInterrupted()) return;
                    if (filePath == null) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(bytes);
                            }
                        });
                    } else {
                        File file = new File(filePath);
                        // Missing folders are made here. If mkdirs fails, the FileOutputStream
                        // below throws, which ends as -503.
                        if (file.getParentFile() != null) file.getParentFile().mkdirs();
                        try (FileOutputStream out = new FileOutputStream(file)) {
                            out.write(bytes);
                        }
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(filePath);
                            }
                        });
                    }
                } catch (Exception e) {
                    // An exception on an interrupted thread is not reported, so a cancelled
                    // download gives no onFail.
                    if (!Thread.currentThread().isInterrupted()) fail(callback, -503, "download error: " + e.getMessage());
                } finally {
                    if (conn != null) conn.disconnect();
                    // Removing the entry in finally keeps the map limited to running tasks,
                    // however a task ends.
                    downloads.remove(taskId);
                }
            }
        }, null);
        // The task is registered before it is submitted, so a cancel right after the id is
        // returned already finds it.
        downloads.put(taskId, f);
        executor.execute(f);
        return taskId;
    }

    public void cancelDownloadCall(String taskId) {
        if (taskId == null) return;
        Future<?> f = downloads.remove(taskId);
        // cancel(true) interrupts the task if it is running and keeps it from starting if it is
        // still queued. An unknown or finished id does nothing.
        if (f != null) f.cancel(true);
    }

    // ---- content digest ----

    public void getFileInfo(Context context, UploadRequestParam param, final String filePath, final CosEncodeCallBack callback,
                            final boolean isImage) {
        // Here the file check and the read run on the pool, unlike the byte[] overload, which
        // checks on the caller's thread.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File file = filePath == null ? null : new File(filePath);
                byte[] data = file != null && file.isFile() ? readFile(file) : null;
                if (data == null) {
                    failEncode(callback, -501, "file not found: " + filePath);
                    return;
                }
                if (tooLarge(data.length, isImage)) {
                    failEncode(callback, -506, "file is too large.");
                    return;
                }
                // The digest is the MD5 of the whole content, Base64-encoded without line breaks.
                // This variant passes the absolute path and no bytes.
                succeedEncode(callback, new EncodeResult(md5Base64(data), data.length, file.getAbsolutePath(), null));
            }
        });
    }

    public void getFileInfo(Context context, UploadRequestParam param, final byte[] data, final CosEncodeCallBack callback,
                            final boolean isImage) {
        if (data == null || data.length == 0) {
            failEncode(callback, -501, "data is empty.");
            return;
        }
        if (tooLarge(data.length, isImage)) {
            failEncode(callback, -506, "data is too large.");
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The byte variant passes an empty path and the bytes themselves.
                succeedEncode(callback, new EncodeResult(md5Base64(data), data.length, "", data));
            }
        });
    }

    private boolean tooLarge(long length, boolean isImage) {
        // Non-image content is checked against the file limit, never the video limit.
        int maxKb = isImage ? imageMaxSize : fileMaxSize;
        return maxKb > 0 && length > maxKb * 1024L;
    }

    static String md5Base64(byte[] data) {
        try {
            // NO_WRAP keeps the 24-character result on one line; a missing MD5 algorithm gives "".
            return Base64.encodeToString(MessageDigest.getInstance("MD5").digest(data), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    private void succeedEncode(final CosEncodeCallBack callback, final EncodeResult result) {
        main.post(new Runnable() {
            @Override
            public void run() {
                // A null callback is allowed, and the result is then dropped.
                if (callback != null) callback.onSuccess(result);
            }
        });
    }

    private void failEncode(final CosEncodeCallBack callback, final int code, final String msg) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onFail(code, msg);
            }
        });
    }

    /**
     * Called from both the caller's thread and pool threads. The failure always reaches the
     * callback through the main handler, after it is logged when logDebug is on.
     */
    private void fail(final CosTaskCallBack callback, final int code, final String msg) {
        if (logDebug) Log.e(TAG, msg);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onFail(code, msg);
            }
        });
    }

    private static byte[] readFile(File file) {
        // Any read error gives null, which uploadPath turns into -502 and getFileInfo into -501.
        try (InputStream in = new FileInputStream(file)) {
            return readAll(in);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // read returns -1 at the end of the stream, which ends the loop; 0 could come only from an
        // empty buffer.
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        // Closes the stream it was given, so callers do not close it themselves.
        in.close();
        return out.toByteArray();
    }
}
