/*
 * Sends one HTTP request over an HttpURLConnection. The constructor opens and configures the
 * connection, fluent setters add headers, body and form parts, and execute or executeAsync runs
 * sendRequest. sendRequest chooses GET, plain POST or multipart POST, reads the reply as UTF-8
 * text and disconnects in its finally block, so each instance serves a single request. Failures
 * become an empty string, set failed and post onError to the main thread. Steps of 3000 ms or
 * more, and non-200 replies when a context is set, are posted as events through EventManager.
 */
package com.wellevia.dfga.sdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.wellevia.dfga.sdk.core.generate.EventManager;
import com.wellevia.dfga.sdk.manager.DomainManager;
import com.wellevia.dfga.sdk.utils.ExceptionUtils;
import com.wellevia.dfga.sdk.utils.GzipUtils;
import com.wellevia.dfga.sdk.utils.Logger;
import com.wellevia.dfga.sdk.utils.NamedThreadFactory;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpEngine
{
    public static final String ENCODING_GZIP = "gzip";
    public static final String CONTENT_TYPE_GZIP = "application/x-gzip;charset=UTF-8;";
    public static final String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded;charset=UTF-8;json";
    private static final String CRLF = "\r\n";
    private static final String LOG_TAG = "---DfgaHttpEngine---";
    private static final long SLOW_THRESHOLD_MS = 3000L;
    /**
     * Core size 2 with no upper bound and a SynchronousQueue: each task is handed straight to an
     * idle thread or a new one and is never queued, and threads above the core two end after 60
     * seconds idle.
     */
    private static Executor EXECUTOR = new ThreadPoolExecutor(2, 
            Integer.MAX_VALUE, 
            60, 
            TimeUnit.SECONDS, 
            new SynchronousQueue(), 
            new NamedThreadFactory("DfgaHttp-Thread"));
    private HttpURLConnection connection;
    private Context context;
    private boolean closed;
    /**
     * Set by sendRequest's catch blocks on the thread that ran the request; executeAsync reads it
     * on that same thread to skip onSuccess after onError has been posted.
     */
    private volatile boolean failed;
    /**
     * Entries here make sendRequest take the multipart path and are written as parts after
     * multipartParts.
     */
    private List<Pair<String, String>> extraParams = new ArrayList();
    /**
     * Written before extraParams in the multipart body, and the only list getPartsMap returns.
     */
    private List<Pair<String, String>> multipartParts = new ArrayList();
    /**
     * Sent only by the plain POST path; multipart and GET requests only log it.
     */
    private String body = "";
    private boolean logEnabled = true;
    /**
     * Bound to the main looper, so runnables posted from the worker thread run on the main thread.
     */
    private Handler mainHandler;
    private ResultCallback<String> callback;
    
    public static String runRequest(HttpEngine engine)
    {
        return engine.sendRequest();
    }
    
    public HttpEngine(UrlBuilder urlBuilder, HttpMethod method) {
        this(urlBuilder.toUrl(), method);
    }
    
    /**
     * Any exception, such as a URL that can't be parsed or opened, is logged and swallowed;
     * connection then stays null, every later method checks for that, and sendRequest returns an
     * empty string.
     */
    public HttpEngine(String url, HttpMethod method)
    {
        try
        {
            // Created first so it exists even when opening the connection fails, since
            // postToMainThread depends on it.
            this.mainHandler = new Handler(Looper.getMainLooper());
            
            this.connection = openConnection(url);
            if (method == HttpMethod.GET) {
                this.connection.setRequestMethod("GET");
            } else {
                this.connection.setRequestMethod("POST");
                // Output must be enabled for a POST, otherwise getOutputStream in the POST paths
                // is refused.
                this.connection.setDoOutput(true);
            }
            this.connection.setUseCaches(false);
        }
        catch (Exception e)
        {
            Logger.w(ExceptionUtils.getStackTraceString(e));
        }
    }
    
    /**
     * Only configures the connection; no network traffic happens until the output stream or the
     * response code is first requested. Both timeouts are 5000 ms.
     */
    private HttpURLConnection openConnection(String url) throws IOException {
        URL requestUrl = new URL(url);
        HttpURLConnection conn = (HttpURLConnection)requestUrl.openConnection();
        conn.setDoInput(true);
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        return conn;
    }
    
    /**
     * With gzip true, the request carries the gzip encoding and gzip content type.
     * sendPostRequest reads Content-Encoding back to decide whether to compress the body.
     */
    public HttpEngine(String url, HttpMethod method, boolean gzip)
    {
        this(url, method);
        if (this.connection == null) {
            return;
        }
        if (gzip) {
            this.connection.setRequestProperty("Content-Encoding", ENCODING_GZIP);
        }
        // Content-Type is always set here, but a multipart send replaces it with its own boundary
        // type.
        this.connection.setRequestProperty("Content-Type", gzip ? CONTENT_TYPE_GZIP : CONTENT_TYPE_FORM);
    }
    
    /**
     * Dispatches on the method stored in the connection and returns the response text, or an empty
     * string on failure. OutOfMemoryError is caught on its own so a large upload is skipped
     * instead of ending the thread; only the Exception path also files an error report, and only
     * when a context was set.
     */
    private String sendRequest()
    {
        long startTime = System.currentTimeMillis();
        if (this.connection == null) {
            return "";
        }
        try
        {
            if (this.logEnabled) {
                Logger.d(LOG_TAG + "\n---DfgaHttpEngine---request:\n" + "url-> " + this.connection.getURL().toString() + "\n" + "connectTimeout-> " + this.connection.getConnectTimeout() + "\n" + "readTimeout-> " + this.connection.getReadTimeout() + "\n" + "method-> " + this.connection.getRequestMethod() + "\n" + "body-> " + this.body + "\n");
            }
            if (this.connection.getRequestMethod().equals("GET")) {
                return sendGetRequest();
            }
            if (this.connection.getRequestMethod().equals("POST")) {
                // Any added param or part switches a POST to multipart, and then body is not sent.
                if ((this.extraParams.size() > 0) || (this.multipartParts.size() > 0)) {
                    return sendMultipartRequest();
                }
                return sendPostRequest();
            }
        }
        catch (OutOfMemoryError outOfMemoryError)
        {
            Logger.w("dfga http out of memory in request(), skip this upload.");
            this.failed = true;
            postToMainThread(new Runnable()
            {
                public void run()
                {
                    if (HttpEngine.this.callback != null) {
                        HttpEngine.this.callback.onError(outOfMemoryError);
                    }
                }
            });
        }
        catch (Exception e)
        {
            Logger.w("dfga http error :" + e.getMessage());
            this.failed = true;
            postToMainThread(new Runnable()
            {
                public void run()
                {
                    if (HttpEngine.this.callback != null) {
                        HttpEngine.this.callback.onError(e);
                    }
                    if (HttpEngine.this.context != null) {
                        // -1 is passed in place of an HTTP status.
                        HttpEngine.reportFailure(HttpEngine.this, "request()", startTime, -1, HttpEngine.this.connection
                                .getURL().toString(), "Failed to connect to the server", e);
                    }
                }
            });
        }
        finally
        {
            // Runs after success as well, so the connection is not reusable once the request is
            // done.
            if (this.connection != null) {
                this.connection.disconnect();
            }
        }
        return "";
    }
    
    private String sendGetRequest()
            throws IOException
    {
        // GET writes no body; getResponseCode in readResponse sends the request.
        return readResponse();
    }
    
    private String sendPostRequest()
            throws IOException
    {
        long startTime = System.currentTimeMillis();
        // Opening the output stream connects, so this step is timed and reported when it reaches
        // 3000 ms.
        OutputStream out = this.connection.getOutputStream();
        reportSlowRequest("getOutputStream", startTime);
        String contentEncoding = this.connection.getRequestProperty("Content-Encoding");
        // The header comes from the gzip constructor or setHeader; without it the body goes out
        // uncompressed.
        if ((contentEncoding != null) && (contentEncoding.equals(ENCODING_GZIP))) {
            out.write(GzipUtils.compress(this.body));
        } else {
            out.write(this.body.getBytes());
        }
        return readResponse();
    }
    
    /**
     * With boundary B and part (a, 1) the bytes are --B CRLF, Content-Disposition: form-data;
     * name="a" CRLF, then CRLF, 1, CRLF. A null key, as addExtraParams creates, is written as the
     * text null.
     */
    private void writeMultipartParts(String boundary, DataOutputStream out)
            throws IOException
    {
        // Copies the list so multipartParts itself is not changed when extraParams are appended.
        List<Pair<String, String>> parts = new ArrayList(this.multipartParts);
        parts.addAll(this.extraParams);
        int count = parts.size();
        for (int index = 0; index < count; index++)
        {
            Pair<String, String> part = parts.get(index);
            
            writeString(out, "--" + boundary + CRLF);
            writeString(out, "Content-Disposition: form-data; name=\"" + part.first + "\"" + CRLF);
            writeString(out, CRLF);
            writeString(out, part.second);
            writeString(out, CRLF);
            out.flush();
        }
    }
    
    private void writeString(DataOutputStream out, String text)
            throws IOException
    {
        byte[] bytes = text.getBytes("utf8");
        out.write(bytes);
    }
    
    private String sendMultipartRequest()
            throws IOException
    {
        if ((this.extraParams.size() > 0) || (this.multipartParts.size() > 0))
        {
            String boundary = generateBoundary();
            
            // Must happen before getOutputStream, because request headers can't be changed once
            // the connection is open.
            this.connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            DataOutputStream out = new DataOutputStream(this.connection.getOutputStream());
            writeMultipartParts(boundary, out);
            // The closing delimiter --B-- ends the body and is written without a trailing CRLF.
            writeString(out, "--" + boundary + "--");
            out.flush();
        }
        return readResponse();
    }
    
    /**
     * 16 random bytes encoded with Base64 NO_WRAP give a 24-character boundary with no
     * line breaks.
     */
    private static String generateBoundary()
    {
        Random random = new Random();
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
    
    /**
     * Waits for the status, then reads the whole body in 2048-byte chunks and decodes it as UTF-8.
     * The body is returned for error statuses too, so a caller gets a server error page as its
     * result text.
     */
    private String readResponse()
            throws IOException
    {
        long startTime = System.currentTimeMillis();
        // Sends the request if it has not been sent yet and blocks until the status line arrives,
        // bounded by the read timeout.
        int code = this.connection.getResponseCode();
        
        reportSlowRequest("getResponseCode", startTime);
        
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        
        // Statuses of 400 and above carry their body in the error stream; getInputStream would
        // throw for them.
        InputStream in = code >= HttpURLConnection.HTTP_BAD_REQUEST ? this.connection.getErrorStream() : this.connection.getInputStream();
        // The error stream is null when the server sent no body, so this returns early and such a
        // response is not reported.
        if (in == null)
        {
            Logger.w("inputStream is null and code is " + code);
            return "";
        }
        byte[] chunk = new byte[2048];
        int read = 0;
        while ((read = in.read(chunk, 0, chunk.length)) != -1) {
            buffer.write(chunk, 0, read);
        }
        String response = new String(buffer.toByteArray(), "utf8");
        
        String url = this.connection.getURL().toString();
        // Any status other than 200, including other 2xx codes, is reported, but only when a
        // context was set.
        if ((code != HttpURLConnection.HTTP_OK) && (this.context != null)) {
            reportErrorDetail("getResult()", startTime, code, url, this.connection.getResponseMessage(), new Exception("Exception"));
        }
        Logger.d(LOG_TAG + 
                "\nresponse:" + 
                "url-> " + this.connection.getURL().toString() + "\n" + 
                "method-> " + this.connection.getRequestMethod() + "\n" + 
                "body-> " + this.body + "\n" + 
                "response-> " + response + "\n");
        return response;
    }
    
    /**
     * Posts a latency event once a step takes 3000 ms or more. For example, a step that ends 3200
     * ms after startTime is sent with latency "3200". Backslashes are removed from the CL-Eve
     * value first.
     */
    private void reportSlowRequest(String step, long startTime)
    {
        long latency = System.currentTimeMillis() - startTime;
        if (latency >= SLOW_THRESHOLD_MS)
        {
            String clEve = "";
            String url = "";
            if (this.connection != null)
            {
                clEve = this.connection.getRequestProperty("CL-Eve");
                url = this.connection.getURL().toString();
            }
            Map stats = new HashMap();
            if (!TextUtils.isEmpty(clEve)) {
                stats.put("CL-Eve", clEve.replace("\\", ""));
            }
            stats.put("url", url);
            stats.put("latency", String.valueOf(latency));
            
            // Posted even when context is null, unlike the error reports, which are made only with
            // a context.
            EventManager.getInstance().postEvent(this.context, 8, String.valueOf(2009), step, stats);
        }
    }
    
    private void reportErrorDetail(String whichMethod, long startTime, int code, String url, String message, Exception e)
    {
        // Only the status code and e.toString() under stackTrace reach the report.
        HashMap stats = new HashMap();
        stats.put("stackTrace", e.toString());
        
        reportStats(String.valueOf(code), stats);
    }
    
    /**
     * Adds the CL-Eve header value, stripped of backslashes, to extraStats and posts a network
     * error event with the request URL and status code.
     */
    private void reportStats(String code, Map<String, String> extraStats)
    {
        String CLEve = "";
        String nextUrl = "";
        if (this.connection != null)
        {
            CLEve = this.connection.getRequestProperty("CL-Eve");
            nextUrl = this.connection.getURL().toString();
        }
        // 对于该域名错误不再上报
        for (String s : DomainManager.getDomains()) {
            // A substring match, so a URL on any listed domain, with any path or query, is
            // skipped.
            if (nextUrl.contains(s))
                return;
        }
        if (extraStats == null) {
            extraStats = new HashMap<>();
        }
        if (!TextUtils.isEmpty(CLEve)) {
            extraStats.put("CL-Eve", CLEve.replace("\\", ""));
        }
        EventManager.getInstance().postNetErrorDetail(this.context, 8, nextUrl, String.valueOf(code), "", "", "",
                extraStats, 2);
    }
    
    private void postToMainThread(Runnable r)
    {
        this.mainHandler.post(r);
    }
    
    /**
     * Opens the stream straight from the connection, bypassing sendRequest, so nothing is logged,
     * timed or reported; returns null without a connection or on IOException.
     */
    public InputStream getInputStream()
    {
        if (this.connection == null) {
            return null;
        }
        try
        {
            return this.connection.getInputStream();
        }
        catch (IOException e)
        {
            Logger.w(e.toString());
        }
        return null;
    }
    
    /**
     * Includes only multipartParts, not extraParams; a repeated key keeps its last value.
     */
    public HashMap<String, String> getPartsMap()
    {
        HashMap parts = new HashMap();
        int count = this.multipartParts.size();
        for (int index = 0; index < count; index++)
        {
            Pair<String, String> part = this.multipartParts.get(index);
            parts.put(part.first, part.second);
        }
        return parts;
    }
    
    public HttpEngine setContext(Context context)
    {
        this.context = context;
        return this;
    }
    
    /**
     * Goes to extraParams, so it too makes the POST multipart, and these parts are written after
     * those from addPart.
     */
    public HttpEngine addParam(String key, String param)
    {
        this.extraParams.add(new Pair(key, param));
        return this;
    }
    
    public HttpEngine addPart(String key, String value)
    {
        this.multipartParts.add(new Pair(key, value));
        return this;
    }
    
    /**
     * addRequestProperty keeps earlier values for the same key, whereas setHeader replaces them;
     * both do nothing without a connection and must be called before the request is sent.
     */
    public HttpEngine addHeader(String headerKey, String headerValue)
    {
        if (this.connection != null) {
            this.connection.addRequestProperty(headerKey, headerValue);
        }
        return this;
    }
    
    public HttpEngine setHeader(String headerKey, String headerValue)
    {
        if (this.connection != null) {
            this.connection.setRequestProperty(headerKey, headerValue);
        }
        return this;
    }
    
    /**
     * Each string becomes a part with a null key; a null list is ignored.
     */
    public HttpEngine addExtraParams(List<String> urlParams)
    {
        if (urlParams == null) {
            return this;
        }
        List list = new ArrayList();
        for (String str : urlParams) {
            list.add(new Pair(null, str));
        }
        this.extraParams.addAll(list);
        return this;
    }
    
    public HttpEngine setBody(String body)
    {
        this.body = body;
        return this;
    }
    
    /**
     * Runs the request on the calling thread and returns the body, or an empty string on failure.
     */
    public String execute()
    {
        String result = sendRequest();
        
        Logger.d("request raw content: " + result);
        
        return result;
    }
    
    /**
     * cb must not be null: onSuccess is called on it without a check. A failed request has
     * already posted onError, so it gets no onSuccess.
     */
    public void executeAsync(final ResultCallback<String> cb)
    {
        // Stored before the task starts, so the error runnables posted by sendRequest can find it.
        this.callback = cb;
        EXECUTOR.execute(new Runnable()
        {
            public void run()
            {
                final String result = HttpEngine.runRequest(HttpEngine.this);
                // A missing connection returns an empty string without setting failed, so cb then
                // gets onSuccess with an empty string.
                if (HttpEngine.this.failed) {
                    return;
                }
                
                HttpEngine.this.mainHandler.post(new Runnable()
                {
                    public void run()
                    {
                        HttpEngine.this.callback.onSuccess(result);
                    }
                });
            }
        });
    }
    
    public static HttpURLConnection getConnection(HttpEngine httpEngine)
    {
        return httpEngine.connection;
    }
    
    public static Handler getMainHandler(HttpEngine httpEngine)
    {
        return httpEngine.mainHandler;
    }
    
    public static ResultCallback getCallback(HttpEngine httpEngine)
    {
        return httpEngine.callback;
    }
    
    public static Context getContext(HttpEngine httpEngine)
    {
        return httpEngine.context;
    }
    
    public static void reportFailure(HttpEngine httpEngine, String whichMethod, long startTime, int code, String url, String message, Exception e)
    {
        httpEngine.reportErrorDetail(whichMethod, startTime, code, url, message, e);
    }
    
    /**
     * The constructor maps GET to GET and any other value, that is POST, to POST with output
     * enabled.
     */
    public static enum HttpMethod
    {
        POST,  GET;
        
        private HttpMethod() {}
    }
}
