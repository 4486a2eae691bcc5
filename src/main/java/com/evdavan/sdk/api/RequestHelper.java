/*
 * Sends HTTP requests described by an HttpConfig, and multipart uploads, returning the body of a
 * 2xx answer as bytes or UTF-8 text. Any non-2xx status or IOException gives null instead. Every
 * public method builds its connection through open, which applies the config's proxy, timeouts,
 * user agent and headers. Every public method reads the answer through readBody, which checks the
 * status and buffers the whole body. Each public method disconnects its connection in a finally
 * block, whether the request worked or not.
 */
package com.evdavan.sdk.api;

import android.content.Context;

import com.evdavan.sdk.util.LogUtil2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

/**
 * Sends the account service's HTTP requests: method 0 is a GET with the parameters in the query,
 * method 1 a form POST; uploads are multipart. A failed request gives null.
 */
public class RequestHelper {
    private static final String TAG = "RequestHelper";

    /**
     * Used only to build the HttpConfig that gives the upload methods their proxy, timeouts and
     * headers.
     */
    private final Context context;

    public RequestHelper(Context context) {
        this.context = context;
    }

    /** The answer's text, or null when the request failed. */
    public String send(HttpConfig config) {
        byte[] body = download(config);
        // Decodes the body as UTF-8 whatever charset the answer declares; a null from download
        // passes through as null.
        return body == null ? null : new String(body, StandardCharsets.UTF_8);
    }

    /** The answer's bytes, or null when the request failed. */
    public byte[] download(HttpConfig config) {
        HttpURLConnection connection = null;
        try {
            // A null query means there are no parameters at all, so no query string is added and a
            // POST body is left empty.
            String query = config.getParams() == null ? null : config.encodeParams();
            String url = config.getUrl();
            // Any method value other than 1 is sent as a GET.
            boolean post = config.getMethod() == 1;
            if (!post && query != null && query.length() > 0) {
                // The parameters are appended to any query the URL already has: "a/p?x=1" with
                // query "y=2" becomes "a/p?x=1&y=2", and "a/p" becomes "a/p?y=2".
                url = url + (url.contains("?") ? "&" : "?") + query;
            }
            // The method and output flag are set after open but before getOutputStream, which
            // connects; after that point they can no longer be changed.
            connection = open(config, url);
            if (post) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write((query == null ? "" : query).getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            // Gives null for a non-2xx status as well as on an IOException, so callers cannot tell
            // the two apart.
            return readBody(connection);
        } catch (IOException e) {
            // Logs the config's URL, without the query appended for a GET.
            LogUtil2.warn(TAG, "request failed: " + config.getUrl() + " " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Posts the parameters and one file (form field {@code paramName}) as multipart form data; the
     * answer's text, or null when the request failed.
     */
    public String uploadFile(String url, Map<String, String> params, boolean silent, String paramName, String filePath) {
        // A fresh random boundary for each request: the prefix plus the UUID's 32 hex digits with
        // the dashes removed.
        String boundary = "----evdavan" + UUID.randomUUID().toString().replace("-", "");
        HttpURLConnection connection = null;
        try {
            // Built with method 1 only so that open can apply the config's settings; the
            // parameters are written below as form parts, not encoded by the config.
            HttpConfig config = new HttpConfig(context, url, (short) 1, params);
            connection = open(config, url);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            OutputStream out = connection.getOutputStream();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    // An entry with a null value produces no part at all.
                    if (e.getValue() == null) {
                        continue;
                    }
                    // Each part is a delimiter line, a Content-Disposition header, a blank line,
                    // the value and then CRLF.
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                            + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
                }
            }
            File file = filePath == null ? null : new File(filePath);
            // When filePath is null or is not a regular file, the request is still sent, carrying
            // only the parameter parts and the closing delimiter.
            if (file != null && file.isFile()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + paramName
                        + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                        .getBytes(StandardCharsets.UTF_8));
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
                // Ends the file's bytes before the next delimiter.
                out.write("\r\n".getBytes(StandardCharsets.UTF_8));
            }
            // The closing delimiter is the boundary with a trailing "--".
            out.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            out.close();
            byte[] body = readBody(connection);
            return body == null ? null : new String(body, StandardCharsets.UTF_8);
        } catch (IOException e) {
            // silent only hides this message; readBody still logs a non-2xx status.
            if (!silent) {
                LogUtil2.warn(TAG, "upload failed: " + url + " " + e);
            }
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Like uploadFile, with the file's bytes given directly. */
    public String uploadBytes(String url, Map<String, String> params, String field, String fileName, String mediaType, byte[] content) {
        String boundary = "----evdavan" + UUID.randomUUID().toString().replace("-", "");
        HttpURLConnection connection = null;
        try {
            HttpConfig config = new HttpConfig(context, url, (short) 1, params);
            connection = open(config, url);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            OutputStream out = connection.getOutputStream();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (e.getValue() != null) {
                        out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                                + "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
                    }
                }
            }
            // The file part is always written; a null content array gives an empty part with the
            // given name and type.
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field + "\"; filename=\""
                    + fileName + "\"\r\nContent-Type: " + mediaType + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            if (content != null) {
                out.write(content);
            }
            // The leading CRLF ends the content before the closing delimiter.
            out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
            out.close();
            byte[] body = readBody(connection);
            return body == null ? null : new String(body, StandardCharsets.UTF_8);
        } catch (IOException e) {
            LogUtil2.warn(TAG, "upload failed: " + url + " " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Uses the config's proxy when it has one and connects directly otherwise. Headers are set
     * after User-Agent, so a "User-Agent" entry in the headers map replaces it.
     */
    private static HttpURLConnection open(HttpConfig config, String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) (config.getProxy() == null
                ? new URL(url).openConnection() : new URL(url).openConnection(config.getProxy()));
        connection.setConnectTimeout(config.getConnectTimeout());
        connection.setReadTimeout(config.getReadTimeout());
        connection.setRequestProperty("User-Agent", config.getUserAgent());
        if (config.getHeaders() != null) {
            for (Map.Entry<String, String> e : config.getHeaders().entrySet()) {
                connection.setRequestProperty(e.getKey(), e.getValue());
            }
        }
        return connection;
    }

    private static byte[] readBody(HttpURLConnection connection) throws IOException {
        // Sends the request if it has not gone out yet and waits for the status line.
        int code = connection.getResponseCode();
        // Accepts only 200 to 299: a 204 gives an empty array, while a 304 or 404 gives null.
        if (code < 200 || code >= 300) {
            LogUtil2.warn(TAG, "HTTP " + code + " from " + connection.getURL());
            return null;
        }
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // Reads until read returns -1 at the end of the stream, buffering the whole body in
        // memory.
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }
}
