/*
 * Runs an HTTP request synchronously on the calling thread and reports the outcome through an
 * optional ResultCallback on that same thread. The constructor opens and configures the
 * connection, addParams copies a map into the param list, and execute writes the body, reads the
 * whole response and disconnects. When pictures or text parts are present it writes a multipart
 * body, and for POST with params it writes a URL-encoded form body. Exceptions raised in execute,
 * including the one from a null connection left by a failed constructor, end in onError when a
 * callback is given.
 */
package com.wellevia.activity.net;

import android.graphics.BitmapFactory;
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

public class HttpRequestEngine {
    /**
     * Pairs of optional field name and local image path, written as multipart file parts in order.
     */
    private final List<Pair<String, String>> pictures = new ArrayList<>();
    /**
     * Pairs of name and value written as multipart text fields before the files.
     */
    private final List<Pair<String, String>> textParts = new ArrayList<>();
    /**
     * Pairs copied from the maps passed to addParams, duplicates kept; encodeParams reduces them
     * to one value per key.
     */
    private final List<Pair<String, String>> params = new ArrayList<>();
    private HttpURLConnection connection;
    private ProgressTracker progressTracker;
    /**
     * Running byte total across all pictures, handed to the progress tracker after each chunk.
     */
    private long uploadedBytes = 0;
    private long sentBytes = 0;

    /**
     * @param url
     * @param method POST or GET
     */
    public HttpRequestEngine(String url, HttpMethod method) {
        try {
            // On failure connection stays null and the catches only log; execute then fails on its
            // first use of the connection and reports through onError.
            this.connection = openConnection(url, method);

            if (method == HttpMethod.GET) {
                connection.setRequestMethod("GET");
                // GET fixes a form content type now; POST leaves it to execute, which sets it for
                // the body it writes.
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            } else {
                connection.setRequestMethod("POST");
            }
            connection.setRequestProperty("contentType", "utf-8");
            connection.setUseCaches(false);

            // -1 selects the default chunk length, so the body streams without a precomputed
            // Content-Length.
            connection.setChunkedStreamingMode(-1);

            progressTracker = new ProgressTracker();
        } catch (IOException e) {
            Logger.d("CosHttpEngine IOException e = " +e.getMessage());
        } catch (Exception e) {
            Logger.d("CosHttpEngine Exception e = " +e.getMessage());
        }
    }

    public enum HttpMethod {
        POST, GET
    }

    /**
     * 16 random bytes in Base64 without wrapping give a 24-character boundary ending in '='
     * padding.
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
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding bounds only reads the header, so outMimeType is known without allocating
        // pixels.
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(imgFileName, options);
        String result = options.outMimeType;
        String suffix = ".jpg";
        if (!TextUtils.isEmpty(result)) {
            // Cuts the 6-character "image/" prefix, e.g. "image/jpeg" becomes "jpeg"; a file that
            // is not a readable image keeps ".jpg".
            suffix = result.substring(6, result.length());
        }
        return suffix;
    }



    /**
     * @param url
     * @param method used POST or GET
     * @return
     * @throws IOException
     */
    private HttpURLConnection openConnection(String url, HttpMethod method) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        if (method == HttpMethod.POST) {
            // Only POST enables output; a GET connection cannot carry a body.
            conn.setDoOutput(true);
        }
        conn.setDoInput(true);
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.setRequestProperty("Cache-Control", "no-cache");
        // Connect and read each time out after 10000 ms, raising an IOException that execute
        // reports through onError.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        return conn;
    }


    /**
     * Write text parameters in a multipart request.
     *
     */
    private void writeTextParts(String boundary, DataOutputStream outputStream) throws IOException {
        // Each field is the boundary line, a Content-Disposition with the name, a blank line, the
        // raw value and a CRLF.
        for (int i = 0, textPartsSize = textParts.size(); i < textPartsSize; i++) {
            Pair<String, String> pair = textParts.get(i);
            writeString(outputStream, "--" + boundary + "\r\n");
            writeString(outputStream, "Content-Disposition: form-data; name=\"" + pair.first
                    + "\"\r\n");
            writeString(outputStream, "\r\n");
            writeString(outputStream, pair.second);
            writeString(outputStream, "\r\n");
            outputStream.flush();
        }
    }

    /**
     * Writes a string to the current output stream.
     *
     * @param outputStream the outputStream.
     * @param string       the string to write.
     * @throws IOException if an I/O error occurs writing the string.
     */
    private void writeString(DataOutputStream outputStream, String string)
            throws IOException {
        outputStream.write(string.getBytes("utf8"));
    }


    /**
     * Write files parameters in a multipart request.
     *
     */
    private void writeFileParts(String boundary, DataOutputStream outputStream)
            throws IOException {
        for (int i = 0, size = pictures.size(); i < size; i++) {
            Pair<String, String> pair = pictures.get(i);
            // A missing file makes the FileInputStream constructor throw FileNotFoundException,
            // which aborts the request into onError.
            File file = new File(pair.second);

            FileInputStream input = new FileInputStream(file);

            writeString(outputStream, "--" + boundary + "\r\n");
            // An unnamed picture is numbered by its 1-based position, e.g. the second becomes
            // pic2.
            String fieldName = pair.first != null ? pair.first : "pic" + (i + 1);
            String fileType = getImageExtension(pair.second);
            // For a readable image the name is a random UUID plus the subtype, e.g. <uuid>.png for
            // "image/png".
            String fileName = UUID.randomUUID().toString() + "." + fileType;
            writeString(outputStream, "Content-Disposition: form-data; name=\""
                    + fieldName + "\"; filename=\"" + fileName + "\"\r\n");
            writeString(outputStream, "\r\n");

            // Sending a file
            final byte[] bytes = new byte[8192];

            int n;

            // Copies 8192-byte chunks, flushing after each so the reported total follows what was
            // handed to the connection.
            while ((n = input.read(bytes)) != -1) {
                outputStream.write(bytes, 0, n);
                outputStream.flush();
                // Accumulates across pictures, e.g. a 9000-byte picture reports 8192 and 9000, and
                // the next one continues from 9000.
                final long uploadedBytes = this.uploadedBytes += n;
                progressTracker.notifyProgress(uploadedBytes);
            }
            outputStream.flush();
            // The CRLF closes this part so the next boundary begins on a new line.
            outputStream.writeBytes("\r\n");
            outputStream.flush();
            input.close();
        }
    }


    /**
     * @return param string
     */
    private String encodeParams() {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        // getParamMap is a HashMap, so pairs come out in hash order and a repeated key sends only
        // its last value.
        for (Map.Entry<String, String> entry : getParamMap().entrySet()) {
            if (first)
                first = false;
            else
                sb.append("&");
            try {
                // Null keys and values become empty strings; URLEncoder maps spaces to '+' and
                // reserved characters to %XX, e.g. "a b" to "a+b".
                sb.append(URLEncoder.encode((entry.getKey() != null ? entry.getKey() : ""), "UTF-8"));
                sb.append("=");
                sb.append(URLEncoder.encode((entry.getValue() != null ? entry.getValue() : ""), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                Logger.e("getPostDataString UnsupportedEncodingException e =" + e.getMessage());
            } catch (Exception e) {
                Logger.e("getPostDataString Exception e =" + e.getMessage());
            }
        }

        return sb.toString();
    }

    /**
     * Add parameters
     *
     * @param map
     * @return this engine
     */
    public HttpRequestEngine addParams(Map map) {
        // Keys and values are cast to String, so a non-String entry throws ClassCastException out
        // of this call; pairs follow the map's iteration order.
        for (Object aMap : map.entrySet()) {
            Map.Entry e = (Map.Entry) aMap;
            params.add(new Pair<>((String) e.getKey(), (String) e.getValue()));
        }

        return this;
    }


    /**
     * Perform the request.
     */
    public void execute(ResultCallback callback) {
        try {
            int responseCode;
            // A null connection from a failed constructor throws NullPointerException here, which
            // the generic catch turns into onError.
            Logger.d("CosHttpEngine Http request %s sent:%s", connection.getRequestMethod(), connection.getURL().toString());

            List<String> filePaths = new ArrayList<>();
            for (int i = 0, size = pictures.size(); i < size; i++) {
                Pair<String, String> pair = pictures.get(i);
                filePaths.add(pair.second);
            }

            // Sizes are summed before any bytes go out, giving the tracker its total up front.
            progressTracker.measureFiles(filePaths);

            if (pictures.size() > 0 || textParts.size() > 0) {
                String boundary = generateBoundary();
                // Set before getOutputStream because headers are fixed once the connection starts.
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

                DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());

                writeTextParts(boundary, outputStream);

                writeFileParts(boundary, outputStream);

                // With the "--" prefix below this writes "--boundary--", the multipart terminator,
                // without a trailing CRLF.
                final String closingBoundary = boundary + "--";

                writeString(outputStream, "--" + closingBoundary);

                outputStream.flush();
            }

            if (params.size() > 0 && "POST".equals(connection.getRequestMethod())) {
                // Params travel as a URL-encoded body, e.g. a=1&b=2.
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

                DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());

                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(outputStream, "UTF-8"));

                String params;
                params = encodeParams();

                writer.write(params);
                writer.flush();
                // Closing the writer finishes the request body before the response is read.
                writer.close();
                outputStream.close();
            }


            Logger.d("CosHttpEngine [" + connection.getURL().toString() + " params] " + (params != null ? params.toString() : null));
            // Blocks until the status line arrives or the read timeout expires.
            responseCode = connection.getResponseCode();
            Logger.d("CosHttpEngine [" + connection.getURL().toString() + " responseCode] " + responseCode);
            // For 4xx and 5xx replies getInputStream throws, so those end in onError instead of
            // onResult.
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String inputLine;
            StringBuilder response = new StringBuilder();
            while ((inputLine = in.readLine()) != null) {
                // readLine drops line terminators, so the lines are joined without separators.
                response.append(inputLine);
            }
            Logger.d("CosHttpEngine [" + connection.getURL().toString() + " response] " + response.toString());
            // The callback is optional; with null the response is only logged.
            if (callback != null) {
                callback.onResult(response.toString());
            }
        } catch (IOException e) {
            if (callback != null) {
                callback.onError(e);
            }
            Logger.e("request IOException e =" + e.getMessage());
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(e);
            }
            Logger.e("request Exception e =" + e.getMessage());
        } finally {
            if (connection != null) {
                // Disconnects on every path, so the engine serves one request.
                connection.disconnect();
            }
        }
    }

    /**
     * @return the key-value paramMap to use for requests.
     */
    public HashMap<String, String> getParamMap() {
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0, size = this.params.size(); i < size; i++) {
            Pair<String, String> pair = this.params.get(i);
            params.put(pair.first, pair.second);
        }
        return params;
    }


}
