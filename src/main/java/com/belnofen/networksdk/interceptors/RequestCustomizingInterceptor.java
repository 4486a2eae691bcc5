/*
 * Finds the per-interface config for each Retrofit call and reshapes the request before it goes
 * on. The config comes from Retrofit's Invocation tag, keyed by the canonical name of the
 * interface declaring the called method; requests with no tag or config pass through untouched.
 * Timeouts are applied by replacing the chain, and the business interceptors run in a private
 * BizChain that ends on that replaced chain, so they see the rewritten URL and new timeouts.
 */
package com.belnofen.networksdk.interceptors;

import android.text.TextUtils;

import com.belnofen.networksdk.config.ApiConfigInfo;
import com.belnofen.networksdk.config.ApiConfigManager;
import com.belnofen.networksdk.config.TimeoutConfig;
import com.belnofen.networksdk.utils.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Invocation;

/**
 * Applies the ApiConfigInfo of the service interface a request comes from: its @BaseUrl in place of
 * the placeholder base, its connect/read/write timeouts, then its @Interceptors in order.
 */
public class RequestCustomizingInterceptor implements Interceptor {

    /**
     * Only requests whose host equals this are rewritten; other hosts keep their URL even when the
     * interface has a base URL.
     */
    private static final String PLACEHOLDER_HOST = "invalid_url.com";

    /**
     * One instance per interceptor class, shared by all requests and interfaces, so such
     * interceptors run concurrently.
     */
    private final Map<Class<? extends Interceptor>, Interceptor> bizInstances = new ConcurrentHashMap<>();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Invocation invocation = request.tag(Invocation.class);
        ApiConfigInfo info = invocation == null ? null
                : ApiConfigManager.getInstance().get(invocation.method().getDeclaringClass().getCanonicalName());
        if (info == null) {
            return chain.proceed(request);
        }
        HttpUrl base = TextUtils.isEmpty(info.getBaseUrl()) ? null : HttpUrl.parse(info.getBaseUrl());
        if (base != null && PLACEHOLDER_HOST.equals(request.url().host())) {
            // A base path of /v2/ becomes /v2, so a request path /user/1 turns into /v2/user/1 on
            // the base's scheme, host and port, with the query kept.
            String basePath = base.encodedPath().replaceAll("/$", "");
            HttpUrl url = request.url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port())
                    .encodedPath(basePath + request.url().encodedPath()).build();
            request = request.newBuilder().url(url).build();
        }
        TimeoutConfig timeout = info.getTimeout();
        if (timeout != null) {
            // Only positive values replace the chain's timeout; 0 from an unset or short @Timeout
            // array keeps the client's value.
            if (timeout.getConnectTimeout() > 0) {
                chain = chain.withConnectTimeout(timeout.getConnectTimeout(), TimeUnit.MILLISECONDS);
            }
            if (timeout.getReadTimeout() > 0) {
                chain = chain.withReadTimeout(timeout.getReadTimeout(), TimeUnit.MILLISECONDS);
            }
            if (timeout.getWriteTimeout() > 0) {
                chain = chain.withWriteTimeout(timeout.getWriteTimeout(), TimeUnit.MILLISECONDS);
            }
        }
        // Rebuilt per request in annotation order; classes that could not be instantiated are left
        // out rather than failing the call.
        List<Interceptor> biz = new ArrayList<>();
        if (info.getBizInterceptors() != null) {
            for (Class<? extends Interceptor> clazz : info.getBizInterceptors()) {
                Interceptor interceptor = instance(clazz);
                if (interceptor != null) {
                    biz.add(interceptor);
                }
            }
        }
        // With an empty list, BizChain at index 0 proceeds straight on the outer chain.
        return new BizChain(chain, biz, 0, request).proceed(request);
    }

    /**
     * Needs a no-arg constructor usable by reflection; on failure it logs, returns null and caches
     * nothing, so the next request tries again.
     */
    private Interceptor instance(Class<? extends Interceptor> clazz) {
        Interceptor interceptor = bizInstances.get(clazz);
        if (interceptor == null) {
            try {
                interceptor = clazz.getDeclaredConstructor().newInstance();
                bizInstances.put(clazz, interceptor);
            } catch (Exception e) {
                Logger.e("cannot create interceptor " + clazz.getName(), e);
            }
        }
        return interceptor;
    }

    /** Runs the business interceptors in turn, then hands the request back to the client's chain. */
    private static final class BizChain implements Interceptor.Chain {
        private final Interceptor.Chain outer;
        private final List<Interceptor> interceptors;
        private final int index;
        private final Request request;

        BizChain(Interceptor.Chain outer, List<Interceptor> interceptors, int index, Request request) {
            this.outer = outer;
            this.interceptors = interceptors;
            this.index = index;
            this.request = request;
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public Response proceed(Request request) throws IOException {
            // Past the last business interceptor the request, possibly replaced by them, returns
            // to the client's chain for the remaining interceptors and the network call.
            if (index >= interceptors.size()) {
                return outer.proceed(request);
            }
            // With interceptors A and B: index 0 calls A with a chain at 1, A's proceed calls B
            // with a chain at 2, and B's proceed reaches the outer chain.
            return interceptors.get(index).intercept(new BizChain(outer, interceptors, index + 1, request));
        }

        @Override
        public Connection connection() {
            return outer.connection();
        }

        @Override
        public Call call() {
            return outer.call();
        }

        @Override
        public int connectTimeoutMillis() {
            return outer.connectTimeoutMillis();
        }

        @Override
        public Interceptor.Chain withConnectTimeout(int timeout, TimeUnit unit) {
            // Keeps the same index, so a timeout set by a business interceptor is carried into the
            // final outer.proceed.
            return new BizChain(outer.withConnectTimeout(timeout, unit), interceptors, index, request);
        }

        @Override
        public int readTimeoutMillis() {
            return outer.readTimeoutMillis();
        }

        @Override
        public Interceptor.Chain withReadTimeout(int timeout, TimeUnit unit) {
            return new BizChain(outer.withReadTimeout(timeout, unit), interceptors, index, request);
        }

        @Override
        public int writeTimeoutMillis() {
            return outer.writeTimeoutMillis();
        }

        @Override
        public Interceptor.Chain withWriteTimeout(int timeout, TimeUnit unit) {
            return new BizChain(outer.withWriteTimeout(timeout, unit), interceptors, index, request);
        }
    }
}
