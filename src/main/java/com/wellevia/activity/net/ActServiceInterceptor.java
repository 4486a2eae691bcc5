/*
 * Logs the method, URL and status of each request once it completes, passing the response on
 * untouched.
 */
package com.wellevia.activity.net;

import com.wellevia.activity.utils.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request of the SDK's services and its status.
 */
public class ActServiceInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // Logged only after proceed returns, so a request that throws IOException leaves no line
        // here.
        Logger.d("ActService " + request.method() + " " + request.url() + " -> " + response.code());
        return response;
    }
}
