/*
 * Runs under Robolectric and checks that a service from ApiServiceManager takes its base URL,
 * timeouts and interceptors from annotations on its interface. CaptureInterceptor answers every
 * call with 200 "pong" without calling proceed, and keeps the request URL and read timeout in
 * static fields. Each test reads those fields right after its own execute, and both tests init the
 * manager first.
 */
package com.belnofen.networksdk;

import static org.junit.Assert.assertEquals;

import com.belnofen.networksdk.annotations.BaseUrl;
import com.belnofen.networksdk.annotations.Interceptors;
import com.belnofen.networksdk.annotations.Timeout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceManagerTest {

    /** Answers in place of the network and keeps what the request looked like. */
    public static final class CaptureInterceptor implements Interceptor {
        /**
         * These fields are static, so values left by one test stay until the next intercepted call
         * overwrites them.
         */
        static String url;
        static int readTimeout;

        @Override
        public Response intercept(Chain chain) {
            url = chain.request().url().toString();
            readTimeout = chain.readTimeoutMillis();
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create("pong", MediaType.get("text/plain"))).build();
        }
    }

    /**
     * The host and port are used only as text here, because the interceptor supplies the response.
     */
    @BaseUrl("http://127.0.0.1:18580")
    @Timeout({1000, 2000, 3000})
    @Interceptors(CaptureInterceptor.class)
    public interface PingService {
        @GET("ping")
        Call<ResponseBody> ping();
    }

    @BaseUrl("http://127.0.0.1:18580/api/v1/")
    @Interceptors(CaptureInterceptor.class)
    public interface PrefixedService {
        @GET("ping")
        Call<ResponseBody> ping();
    }

    /** A base URL with a path keeps that path in front of the method's path. */
    @Test
    public void serviceProxyKeepsTheBasePath() throws Exception {
        ApiServiceManager.getInstance().init(RuntimeEnvironment.getApplication(), new InitConfig.Builder().setDebugMode(true).build());
        ApiServiceManager.getInstance().obtainService(PrefixedService.class).ping().execute();
        // The base path ends in '/', so the relative "ping" is appended after "api/v1/" rather
        // than replacing it.
        assertEquals("http://127.0.0.1:18580/api/v1/ping", CaptureInterceptor.url);
    }

    /**
     * The service proxy sends its calls to the interface's @BaseUrl, with its timeouts, through
     * its own interceptors.
     */
    @Test
    public void serviceProxyAppliesTheInterfaceAnnotations() throws Exception {
        ApiServiceManager.getInstance().init(RuntimeEnvironment.getApplication(), new InitConfig.Builder().setDebugMode(true).build());
        retrofit2.Response<ResponseBody> response = ApiServiceManager.getInstance().obtainService(PingService.class).ping().execute();
        assertEquals("pong", response.body().string());
        assertEquals("http://127.0.0.1:18580/ping", CaptureInterceptor.url);
        // With @Timeout {1000, 2000, 3000} the chain reports 2000 ms as its read timeout, so the
        // second value sets the read timeout.
        assertEquals(2000, CaptureInterceptor.readTimeout);
    }
}
