/*
 * Logs the declared length of each request body, then passes the request on unchanged;
 * contentLength is asked for only when debug is on and can be -1 when the size is unknown.
 */
package com.belnofen.networksdk.interceptors;

import com.belnofen.networksdk.utils.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Network interceptor that logs how many bytes a request sends. */
public class RequestProgressInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.body() != null && Logger.isDebug()) {
            Logger.d("upload " + request.url() + " " + request.body().contentLength() + " bytes");
        }
        return chain.proceed(request);
    }
}
