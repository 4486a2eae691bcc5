/*
 * An OkHttp interceptor that logs each request's URL, connection and headers, passes the request
 * on unchanged, then logs the response with its URL, headers and elapsed time.
 */
package com.wellevia.android.library.crashsdk.net;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import com.wellevia.android.library.crashsdk.utils.ResultJsonUtils;

import java.io.IOException;

public final class LoggingInterceptor implements Interceptor {

    public static com.wellevia.android.library.crashsdk.log.Logger LOG = com.wellevia.android.library.crashsdk.log.Logger.newLogger("CrashSDK.NetCoreAPI");

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        long t1 = System.nanoTime();
        LOG.debug("NET-REQUEST:" + ResultJsonUtils.formatString("Sending request %s on %s%n%s", request.url(), chain.connection(), request.headers()));
        Response response = chain.proceed(request);

        long t2 = System.nanoTime();

        // Elapsed time is the nanoTime difference divided by 1e6, shown in milliseconds to one
        // decimal, e.g. 2,500,000 ns prints 2.5ms.
        LOG.debug("NET-RESPONSE:" + response + "\n" + ResultJsonUtils.formatString("Received response for %s in %.1fms%n%s", response.request().url(), (t2 - t1) / 1e6d, response.headers()));

        return response;
    }
}
