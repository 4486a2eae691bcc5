/*
 * Proceeds first, then logs the response body's declared length, which is -1 when no length was
 * sent; the response itself is returned untouched.
 */
package com.belnofen.networksdk.interceptors;

import com.belnofen.networksdk.utils.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/** Network interceptor that logs how many bytes a response brings. */
public class ResponseProgressInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (response.body() != null && Logger.isDebug()) {
            Logger.d("download " + response.request().url() + " " + response.body().contentLength() + " bytes");
        }
        return response;
    }
}
