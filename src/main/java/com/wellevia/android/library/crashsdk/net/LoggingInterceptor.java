package com.wellevia.android.library.crashsdk.net;

import okhttp3.b0;
import okhttp3.d0;
import okhttp3.w;
import com.wellevia.android.library.crashsdk.utils.ResultJsonUtils;

import java.io.IOException;

/**
 * Logs each outgoing request and its response, then returns the response unchanged.
 */
public final class LoggingInterceptor implements w {

    public static com.wellevia.android.library.crashsdk.log.Logger2 LOG = com.wellevia.android.library.crashsdk.log.Logger2.newLogger("CrashSDK.NetCoreAPI");

    @Override
    public d0 a(w.a chain) throws IOException {
        b0 request = chain.request();

        long t1 = System.nanoTime();
        LOG.debug("NET-REQUEST:" + ResultJsonUtils.format("Sending request %s on %s%n%s", request.k(), chain.connection(), request.d()));
        d0 response = chain.a(request);

        long t2 = System.nanoTime();

        // The nanoTime difference divided by 1e6 gives milliseconds; for example, 2500000 ns logs
        // as 2.5ms.
        LOG.debug("NET-RESPONSE:" + response + "\n" + ResultJsonUtils.format("Received response for %s in %.1fms%n%s", response.w().k(), (t2 - t1) / 1e6d, response.k()));

        return response;
    }
}
