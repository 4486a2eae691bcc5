/*
 * At BODY, logs method, URL and request body before proceeding, then status, final URL, elapsed
 * time and at most 64 KiB of the response body; at NONE the request passes straight through.
 */
package com.belnofen.networksdk.interceptors;

import com.belnofen.networksdk.utils.Logger;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/** Logs requests and responses: NONE logs nothing, BODY logs the line, status and bodies. */
public class OneNetHttpLoggingInterceptor implements Interceptor {

    public enum Level { NONE, BODY }

    private static final long MAX_BODY = 64 * 1024;

    /**
     * Volatile so a setLevel on one thread is seen by calls running on others.
     */
    private volatile Level level = Level.NONE;

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        StringBuilder sb = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url());
        RequestBody body = request.body();
        if (body != null) {
            Buffer buffer = new Buffer();
            body.writeTo(buffer);
            // Body bytes are decoded as UTF-8 whatever the content type.
            sb.append('\n').append(buffer.readString(StandardCharsets.UTF_8));
        }
        Logger.d(sb.toString());
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        // Nanoseconds to whole milliseconds, truncated: 2,499,999 ns logs as 2ms.
        long tookMs = (System.nanoTime() - start) / 1_000_000;
        Logger.d("<-- " + response.code() + ' ' + response.request().url() + " (" + tookMs + "ms)\n"
                + response.peekBody(MAX_BODY).string());
        return response;
    }
}
