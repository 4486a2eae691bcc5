/*
 * An OkHttp interceptor that retries failed requests sent to the base host held by NetCoreAPI and
 * passes every other request straight through. A request gets one normal attempt. If that attempt
 * throws or returns a non-success status, up to maxRetries more attempts follow. Each one waits
 * with an exponential sleep first, unless it runs on the main thread. The last response is
 * returned as it is, or the last IOException is rethrown when no response is held.
 */
package com.wellevia.android.library.crashsdk.net;

import android.os.Looper;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import com.wellevia.android.library.crashsdk.log.Logger;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RetryInterceptor implements Interceptor {
    public static Logger logger = Logger.newLogger("CrashSDK.NetCoreAPI");

    /**
     * Holds the attempt number of each request while its retry loop runs, and the entry is removed
     * when the loop ends.
     */
    public Map<Request, Integer> retryCounts = new ConcurrentHashMap<Request, Integer>();
    public int maxRetries;

    public RetryInterceptor(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // Hosts that isInUrlBase rejects get a single attempt, and any error goes back to OkHttp
        // unchanged.
        if (!isInUrlBase(request.url().host())) {
            return chain.proceed(request);
        }

        Response response = null;

        try {
            //首次执行请求
            response = chain.proceed(request);

            if (response.isSuccessful()) {
                return response;
            }

            //关闭当前返回的 response
            response.close();

        } catch (IOException ex) {
            // An IOException on the first attempt is only printed, and control falls into the
            // retry loop instead of failing.
            ex.printStackTrace();
        }

        //开启重试
        retryCounts.put(request, 0);
        // Attempts are counted from here, so the total number of calls is 1 + maxRetries. With
        // maxRetries of 0 the loop never runs, and the method throws "Unknown error".
        int retryCount = 0;
        response = null;
        IOException exception = null;

        logger.debug("APP-RETRY start：" + request);

        //执行重试流程，非主线程时按指数退避等待
        while (retryCount < maxRetries) {
            retryCount++;
            retryCounts.put(request, retryCount);

            try {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    // The delay doubles with each attempt: 2000 ms before retry 1, 4000 ms before
                    // retry 2 and 8000 ms before retry 3. On the main thread there is no wait at
                    // all.
                    Thread.sleep((long) (1000 * Math.pow(2, retryCount)));
                }
            } catch (InterruptedException ex) {
                ex.printStackTrace();
                // Restores the interrupt flag and stops retrying. If no response is held at that
                // point, the method then throws.
                Thread.currentThread().interrupt();
                break;
            }

            try {
                response = chain.proceed(request);

                // The final attempt's response is kept even when it is unsuccessful, so the caller
                // sees the real status and must close that response.
                if (response.isSuccessful() || retryCount >= maxRetries) {
                    break;
                }

                //关闭当前返回的 response
                response.close();
                // Setting it to null after closing keeps a closed response from being returned if
                // the next attempt throws.
                response = null;

            } catch (IOException ex) {
                // Only the latest exception is kept, and it is rethrown only when no response is
                // held after the loop.
                exception = ex;
                ex.printStackTrace();
            }

            logger.debug("APP-RETRY：" + request);
        }

        //重试结束
        retryCounts.remove(request);

        if (response == null) {
            throw exception == null ? new IOException("Unknown error") : exception;
        }

        return response;
    }

    /**
     * Returns false when URL_BASE is null, and otherwise true only if URL_BASE contains the given
     * host.
     */
    public final boolean isInUrlBase(String url) {
        if(NetCoreAPI.INSTANCE.URL_BASE == null) {
            return false;
        }

        return NetCoreAPI.INSTANCE.URL_BASE.contains(url);
    }
}
