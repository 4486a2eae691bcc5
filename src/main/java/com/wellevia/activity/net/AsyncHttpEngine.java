/*
 * Sends one HTTP request per engine on a shared cached thread pool and delivers the outcome to the
 * main thread. The constructor opens and configures the connection. The chained add methods
 * collect form params, multipart text parts, files and headers, and execute stores the callback
 * and runs performRequest on the pool. performRequest writes a multipart body when files or text
 * parts exist, folding POST params into the text parts; otherwise it writes a URL-encoded form
 * body for POST params. It then reads the whole response and posts onResult or onError through the
 * main-looper handler, and disconnects, so each engine carries a single request; the static
 * fetchImage and loadImage download a bitmap independently of any instance.
 */
package com.wellevia.activity.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.wellevia.activity.utils.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AsyncHttpEngine {
    /**
     * Bound to the main looper, so every runnable passed to postToMain runs on the UI thread.
     */
    private Handler handler;
    /**
     * Pairs of form field name, possibly null, and local file path, written in order as multipart
     * file parts.
     */
    private List<Pair<String, String> > files;
    /**
     * Pairs of name and value sent as multipart text fields; performRequest appends the POST
     * params here before writing.
     */
    private List<Pair<String, String> > textParts;
    private HttpURLConnection connection;
    private ProgressTracker progressTracker;
    /**
     * Pairs of key and value in insertion order, duplicates included; getParamMap collapses them
     * for the URL-encoded body.
     */
    private List<Pair<String, String> > params;
    /**
     * Set by execute before the request is queued and read only inside the runnables posted to the
     * main thread.
     */
    private ResultCallback callback;

    /**
     * Running byte total across all files of this engine, so progress keeps climbing from one file
     * into the next.
     */
    private long uploadedBytes = 0;
    private long sentBytes = 0;

    /**
     * Shared by every instance and by fetchImage; a cached pool reuses idle threads and starts new
     * ones as needed, so concurrent requests do not queue behind each other.
     */
    private static Executor executor = Executors.newCachedThreadPool();

    /**
     * AsyncHttpEngine constructor
     *
     * @param url Request url
     * @param method request http method.
     */
    public AsyncHttpEngine(String url, RequestMethod method) {

        // The lists are created before the try so the add methods work even when opening the
        // connection fails.
        files = new ArrayList<Pair<String, String> >();
        textParts = new ArrayList<Pair<String, String> >();
        params = new ArrayList<Pair<String, String> >();
        try{
            // The handler is created first, so if openConnection below throws, connection stays
            // null, both catches only log, and performRequest still has a handler to post onError
            // through.
            handler = new Handler(Looper.getMainLooper());
            Logger.d("FairyHttpEngine mHandler = " + handler);
            //创建连接对象
            connection = openConnection(url, method);


            // GET gets a fixed form content type here; for POST the content type is chosen in
            // performRequest once the body kind is known.
            if (method == RequestMethod.GET) {
                connection.setRequestMethod("GET");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            } else {
                connection.setRequestMethod("POST");
            }
            connection.setRequestProperty("contentType", "utf-8");
            connection.setUseCaches(false);
            // A chunk length of -1 makes HttpURLConnection use its default chunk size, so the body
            // is streamed without a precomputed Content-Length.
            connection.setChunkedStreamingMode(-1);

            //获得上传进度监听器
            progressTracker = new ProgressTracker();
        } catch (IOException e) {
            Logger.d("FairyHttpEngine IOException e = " +e.getMessage());
        } catch (Exception e) {
            Logger.d("FairyHttpEngine Exception e = " +e.getMessage());
        }

    }

    public enum RequestMethod {
        POST, GET
    }

    /**
     * 16 random bytes Base64-encoded without line breaks give a 24-character boundary whose last
     * two characters are '=' padding.
     */
    private static String generateBoundary() {
        Random random = new Random();
        byte bytes[] = new byte[16];
        random.nextBytes(bytes);
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     *  Gets the file extension according to the file picture
     * @param imgFileName
     * @return
     */
    public static String getImageExtension(String imgFileName) {
        // Only the header is decoded, so no pixel memory is allocated; outMimeType is filled when
        // the file is a readable image.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(imgFileName, options);
        String result = options.outMimeType;
        String suffix = ".jpg";
        if (!TextUtils.isEmpty(result)) {
            // Drops the 6-character "image/" prefix, e.g. "image/png" becomes "png" with no dot,
            // while an unreadable file keeps the dotted default ".jpg".
            suffix = result.substring(6, result.length());
        }
        return suffix;
    }


    /**
     *
     * @param url
     * @param method http method.
     * @return
     * @throws IOException
     */
    private HttpURLConnection openConnection(String url, RequestMethod method) throws IOException {
        // Output is enabled only for POST, so a GET connection cannot have a body written to it.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        if (method == RequestMethod.POST) {
            conn.setDoOutput(true);
        }
        conn.setDoInput(true);
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.setRequestProperty("Cache-Control", "no-cache");
        // Connect and read each give up after 10000 ms, surfacing as an IOException that
        // performRequest reports through onError.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        return conn;
    }

    /**
     * Add parameters
     *
     * @param key
     * @param value
     * @return this engine
     */
    public AsyncHttpEngine addParam(String key, String value) {
        // Duplicates are kept; the URL-encoded body later sends only the last value per key, e.g.
        // a=1 then a=2 sends a=2.
        params.add(new Pair<String, String>(key, value));

        return this;
    }

    /**
     * add request header
     *
     */
    public AsyncHttpEngine addHeader(String key, String value) {
        // This adds to any existing value instead of replacing it. A null connection from a failed
        // constructor is skipped here; execute() then reports the error.
        if (connection != null) {
            connection.addRequestProperty(key, value);
        }
        return this;
    }

    /**
     * Add text parameters.
     *
     * @param name
     * @param value
     * @return this engine
     */
    public AsyncHttpEngine addPart(String name, String value) {
        // Parts are written in the order added, before any file parts.
        textParts.add(new Pair<String, String>(name, value));
        return this;
    }

    /**
     * Writes the text parameters of the multipartition request.
     *
     */
    private void writeTextParts(String boundary, DataOutputStream outputStream) throws IOException {
        // Each field is framed as the boundary line, a Content-Disposition header, a blank line,
        // the raw value and a CRLF; a null value makes writeString throw NullPointerException,
        // which performRequest reports through onError.
        for (int i = 0, textPartsSize = textParts.size(); i < textPartsSize; i++) {
            Pair<String, String> pair = textParts.get(i);
            writeString(outputStream, "--" + boundary + "\r\n");
            writeString(outputStream, "Content-Disposition: form-data; name=\"" + pair.first + "\"\r\n");
            writeString(outputStream, "\r\n");
            writeString(outputStream, pair.second);
            writeString(outputStream, "\r\n");
            outputStream.flush();
        }
    }


    private void writeString(DataOutputStream outputStream, String string)
            throws IOException {
        // Strings go out as UTF-8 bytes, so non-ASCII names and values are written as-is.
        outputStream.write(string.getBytes("utf8"));
    }
    private void postToMain(Runnable runnable) {
        // Queues the runnable on the main looper and returns at once, so callbacks run after
        // performRequest has moved on, possibly after disconnect.
        handler.post(runnable);
    }

    /**
     * Writes the file parameters of the multipartition request.
     *
     */
    private void writeFileParts(String boundary, DataOutputStream outputStream)
            throws IOException {
        for (int i = 0, size = files.size(); i < size; i++) {
            Pair<String, String> pair = files.get(i);
            // A missing path makes the stream below throw FileNotFoundException, which ends the
            // whole request with onError.
            File file = new File(pair.second);

            FileInputStream input = new FileInputStream(file);
            try {
                writeString(outputStream, "--" + boundary + "\r\n");
                // Without a key the field is numbered from 1 by list position, e.g. the third file
                // becomes pic3.
                String fieldName = "pic" + (i + 1);
                if (pair.first != null) {
                    fieldName = pair.first;
                }
                // The extension is either "png"-style without a dot or the default ".jpg" with
                // one; the name below adds a dot only when missing, giving <uuid>.png or
                // <uuid>.jpg.
                String fileType = getImageExtension(pair.second);
                // Generate a random filename
                String fileName = UUID.randomUUID().toString() + (fileType.startsWith(".") ? "" : ".") + fileType;
                writeString(outputStream, "Content-Disposition: form-data; name=\""
                        + fieldName + "\"; filename=\"" + fileName + "\"\r\n");
                writeString(outputStream, "\r\n");

                // Sending a file
                final byte[] bytes = new byte[8192];
                int n;
                // Copies in chunks of up to 8192 bytes, flushing each one so progress follows the
                // bytes handed to the connection.
                while ((n = input.read(bytes)) != -1) {
                    outputStream.write(bytes, 0, n);
                    outputStream.flush();
                    // Updates the running total across files, e.g. a 10000-byte file reports 8192
                    // then 10000, and a following file continues from 10000.
                    final long uploadedBytes = this.uploadedBytes += n;
                    progressTracker.notifyProgress(uploadedBytes);
                }
                outputStream.flush();
                // The CRLF ends the file part so the next boundary starts on its own line.
                outputStream.writeBytes("\r\n");
                outputStream.flush();
            } finally {
                // Closing in finally releases the file even when writing to the connection fails.
                input.close();
            }
        }
    }

    /**
     *
     * @return param string
     */
    private String encodeParams() {
        StringBuilder sb = new StringBuilder();
        // Params go through a HashMap, so pairs come out in hash order rather than insertion order
        // and repeated keys keep their last value.
        Map paramMap = getParamMap();
        Logger.d("getPostDataString");
        boolean first = true;
        for (Object o : paramMap.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            if (first)
                first = false;
            else
                sb.append("&");
            try {
                // Null keys or values are sent as empty strings; URLEncoder turns spaces into '+'
                // and reserved characters into %XX, e.g. key "a b" with value "x&y" gives
                // a+b=x%26y.
                sb.append(URLEncoder.encode((entry.getKey() != null ? (String) entry.getKey() : ""), "UTF-8"));
                sb.append("=");
                sb.append(URLEncoder.encode((entry.getValue() != null ? (String) entry.getValue() : ""), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                Logger.e("getPostDataString UnsupportedEncodingException e =" + e.getMessage());
            } catch (Exception e) {
                Logger.e("getPostDataString Exception e =" + e.getMessage());
            }
        }

        return sb.toString();
    }

    /**
     * Performs a request operation.
     *
     */
    private void performRequest() {
        // A failed constructor leaves connection null; the error is posted to the main thread
        // instead of thrown on the pool thread.
        if (connection == null) {
            postToMain(new Runnable() {
                @Override
                public void run() {
                    callback.onError(new IOException("Connection could not be created"));
                }
            });
            return;
        }
        Logger.d("FairyHttpEngine Http request %s sent:%s", connection.getRequestMethod(), connection.getURL().toString());
        Map<String, List<String>> entrySet = connection.getRequestProperties();
        for (String key : entrySet.keySet()) {
            Logger.d("FairyHttpEngine getRequestProperties [" + key + " params] " + connection.getRequestProperties().get(key));
        }
        int responseCode;
        List<String > filePaths = new ArrayList<String >();
        for (int i = 0, size = files.size(); i < size; i++) {
            Pair<String, String> pair = files.get(i);
            filePaths.add(pair.second);
        }
        // Adds up the file sizes before anything is written, so the tracker knows the total ahead
        // of the first progress call.
        progressTracker.measureFiles(filePaths);
        try {
            if (files.size() > 0 || textParts.size() > 0) {
                if ("POST".equals(connection.getRequestMethod())) {
                    // For POST the form params become extra text fields, which also makes
                    // textParts non-empty and so skips the URL-encoded branch below.
                    textParts.addAll(params);
                }
                String boundary = generateBoundary();
                // The content type must be set before getOutputStream, since request headers can
                // no longer change once the connection has started.
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

                DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());

                writeTextParts(boundary, outputStream);

                writeFileParts(boundary, outputStream);

                // With the leading "--" below this yields the final "--boundary--" line that ends
                // the multipart body; no CRLF follows it.
                final String closingBoundary = boundary + "--";

                writeString(outputStream, "--" + closingBoundary);

                outputStream.flush();
            }

            Logger.d("mData.size():" + params.size());
            // Runs only when no multipart body was written, that is a POST carrying params alone.
            if (params.size() > 0 && files.isEmpty() && textParts.isEmpty()
                    && "POST".equals(connection.getRequestMethod())) {
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());

                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(outputStream, "UTF-8"));

                String params;
                params = encodeParams();

                writer.write(params);
                Logger.d("result = " + params);
                writer.flush();
                // Closing the writer ends the request body before the response is read from the
                // same connection.
                writer.close();
                outputStream.close();
            }


            Logger.d("FairyHttpEngine [" + connection.getURL().toString() + " params] " + (params != null ? params.toString() : null));
            // Sends the request if not already sent and blocks until the status line arrives or
            // the read timeout expires.
            responseCode = connection.getResponseCode();
            Logger.d("FairyHttpEngine [" + connection.getURL().toString() + " responseCode] " + responseCode);
            // For 4xx and 5xx statuses getInputStream throws, so such a reply reaches onError
            // rather than onResult.
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String inputLine;
            StringBuilder response = new StringBuilder();
            while ((inputLine = in.readLine()) != null) {
                // readLine strips line terminators, so a multi-line body arrives as one joined
                // string.
                response.append(inputLine);
            }
            Logger.d("FairyHttpEngine [" + connection.getURL().toString() + " response] " + response.toString());
            // Copied into a final local so the anonymous runnable can capture it.
            final StringBuilder finalResponse = response;
            postToMain(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(finalResponse.toString());
                }
            });
        } catch (IOException e) {
            // The error is logged inside the runnable, so the log line appears on the main thread
            // after the callback returns.
            postToMain(new Runnable() {
                @Override
                public void run() {
                    callback.onError(e);
                    Logger.e("request IOException e =" + e.getMessage());
                }
            });
        } catch (Exception e) {
            final Exception finE = e;
            postToMain(new Runnable() {
                @Override
                public void run() {
                    callback.onError(finE);
                    Logger.e("request Exception e =" + finE.getMessage());
                }
            });
        } finally {
            if (connection != null) {
                // Disconnect runs on every path, including failures.
                connection.disconnect();
            }
        }
    }

    /**
     *
     * @return the key-value paramMap to use for requests.
     */
    public HashMap<String, String> getParamMap() {
        // Later pairs overwrite earlier ones with the same key, e.g. a=1 then a=2 leaves {a=2};
        // HashMap also accepts a null key.
        HashMap<String, String> params = new HashMap<String, String>();
        for (int i = 0, size = this.params.size(); i < size; i++) {
            Pair<String, String> pair = this.params.get(i);
            params.put(pair.first, pair.second);
        }
        return params;
    }

    /**
     * Add the files to upload.
     *
     * @param key
     * @param filePath
     * @return this engine
     */
    public AsyncHttpEngine addFile(String key, String filePath) {
        // A null key lets writeFileParts name the field pic1, pic2 and so on by position.
        if (files == null) files = new ArrayList<Pair<String, String> >();
        files.add(new Pair<String, String>(key, filePath));
        return this;
    }

    /**
     * Gets an image asynchronously.
     *
     * @param imageUrl the image url.
     * @param callback the image callback.
     */
    public static void fetchImage(final String imageUrl,
                                  final ResultCallback callback) {
        // The download runs on the shared pool; unlike execute, the callback is then called on
        // that pool thread, not the main thread.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                loadImage(imageUrl, callback);
            }
        });
    }

    /**
     * Synchronous: the network call runs on the caller's thread. Only an HTTP 200 reply is
     * decoded; any other status, or a body that does not decode to a bitmap, returns without
     * calling either callback method.
     */
    public static void loadImage(String imageUrl, ResultCallback callback) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(imageUrl).openConnection();
            try {
                conn.setRequestProperty("Connection", "Keep-Alive");
                int responseCode = conn.getResponseCode();
                Logger.d("FairyHttpEngine [" + imageUrl + " request responseCode]", Integer.valueOf(responseCode));
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // Gets the bitmap data of the image.
                    InputStream in = conn.getInputStream();
                    Bitmap bitmap;
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                    if (bitmap != null) {
                        callback.onResult(bitmap);
                    }
                }
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            // Any exception in the try, including one thrown by onResult itself, is passed to
            // onError.
            Logger.e("requestImg IOException e =" + e.getMessage());
            callback.onError(e);
        } catch (Exception e) {
            Logger.e("requestImg Exception e =" + e.getMessage());
            callback.onError(e);
        }
    }

    /**
     * Execute the request asynchronously.
     *
     * @param callback the callback.
     */
    public void execute(final ResultCallback callback) {
        // The callback must be stored before the task is queued, because the runnables posted by
        // performRequest read it when the request finishes.
        this.callback = callback;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                runRequest(AsyncHttpEngine.this);//走onResult or onError
            }
        });
    }

    public static void runRequest(AsyncHttpEngine engine) {
        // Runs the request on the calling thread; results are still delivered through the
        // main-looper handler.
        engine.performRequest();
    }
}
