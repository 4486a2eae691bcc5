/*
 * Builds one shared Retrofit client on the first init and hands out interface proxies from it. The
 * OkHttp client is set up with logging, request-customizing, progress and event listeners, plus an
 * optional disk cache. obtainService also reads class-level annotations from each API interface
 * into an ApiConfigInfo. It stores that in ApiConfigManager under the interface's canonical name,
 * once per name. init must precede obtainService, since retrofit and loggingInterceptor are only
 * assigned during the first init.
 */
package com.belnofen.networksdk.impl;

import android.content.Context;
import android.text.TextUtils;

import com.belnofen.networksdk.IOneNet;
import com.belnofen.networksdk.InitConfig;
import com.belnofen.networksdk.annotations.BaseUrl;
import com.belnofen.networksdk.annotations.CallTimeout;
import com.belnofen.networksdk.annotations.DNSTimeout;
import com.belnofen.networksdk.annotations.Interceptors;
import com.belnofen.networksdk.annotations.PreferIpv4;
import com.belnofen.networksdk.annotations.Timeout;
import com.belnofen.networksdk.config.ApiConfigInfo;
import com.belnofen.networksdk.config.ApiConfigManager;
import com.belnofen.networksdk.config.TimeoutConfig;
import com.belnofen.networksdk.event.ConnectionEventListeners;
import com.belnofen.networksdk.interceptors.OneNetHttpLoggingInterceptor;
import com.belnofen.networksdk.interceptors.RequestCustomizingInterceptor;
import com.belnofen.networksdk.interceptors.RequestProgressInterceptor;
import com.belnofen.networksdk.interceptors.ResponseProgressInterceptor;
import com.belnofen.networksdk.utils.AppContextHolder;
import com.belnofen.networksdk.utils.Logger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

/*
*
  1.初始化OneNetHttpLoggingInterceptor
  2.初始化retrofit
  3.IOnenet工具包初始化

* */

public class OneNetServiceImpl implements IOneNet {

    /**
     * Null until the first init; every service proxy is created from this one instance.
     */
    private Retrofit retrofit;
    /**
     * Guards initializeOnce so concurrent or repeated init calls build the client only once.
     */
    private AtomicBoolean initialized = new
            AtomicBoolean(false);

    /**
     * Kept as a field so init can change its level on every call, not just the first.
     */
    private OneNetHttpLoggingInterceptor
            loggingInterceptor;

    private void createRetrofit(InitConfig config) {

        // Created before the client so init can read it right after createRetrofit returns.
        loggingInterceptor = new OneNetHttpLoggingInterceptor();

        // Application interceptors run once per call, while the network interceptors run only for
        // requests that actually hit the network. Responses served from the cache therefore bypass
        // both progress interceptors.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new RequestCustomizingInterceptor())
                .addInterceptor(loggingInterceptor)
                .addNetworkInterceptor(new RequestProgressInterceptor())
                .addNetworkInterceptor(new

                        ResponseProgressInterceptor())
                // 缓存到应用的外部缓存目录下,大小100MB
                .cache(isCacheEnabled(config) ? new Cache(AppContextHolder.getContext().getExternalCacheDir(),
                        100 * 1024 * 1024) : null)
                .eventListenerFactory(ConnectionEventListeners.FACTORY)
                .build();

        // Only fields marked @Expose are serialized or parsed; unannotated fields of request and
        // response models are ignored.
        Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();
        // Retrofit.Builder refuses to build without a base URL, so a fixed one is set here for all
        // services. Each interface's own @BaseUrl value goes into its ApiConfigInfo instead.
        retrofit = new Retrofit.Builder()
                .baseUrl("https://invalid_url.com")
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    /**
     * Relies on AppContextHolder already being initialised, which initializeOnce does before
     * calling createRetrofit. getExternalCacheDir returns null when external storage is
     * unavailable, so caching is switched off then instead of creating a Cache with no directory.
     */
    private boolean isCacheEnabled(InitConfig config){
        boolean flag = config.isEnableCache();
        return flag && AppContextHolder.getContext().getExternalCacheDir() != null;
    }


    //工具初始化

    private void initializeOnce(Context context, InitConfig config){
        //只初始化一次
        if (initialized.compareAndSet(false, true)){
            // This must run before createRetrofit, because the cache setup reads the context from
            // AppContextHolder.
            AppContextHolder.init(context);// 初始化全局上下文
            //retrofit初始化
            createRetrofit(config);
        }
    }

    @Override
    public void init(Context context, InitConfig config){
        // The debug settings below run on every call, so a later init can toggle logging even
        // though the client is not rebuilt.
        initializeOnce(context, config);
        Logger.setDebug(config.isDebugMode());
        loggingInterceptor.setLevel(config.isDebugMode() ?
                OneNetHttpLoggingInterceptor.Level.BODY : OneNetHttpLoggingInterceptor.Level.NONE);
    }


    /**
     * 从注解中的配置出发,构造一组ApiConfigInfo
     *
     */


    private <T> ApiConfigInfo buildConfig(Class<T> clazz){
        // Each annotation is optional; when one is absent its builder setter is skipped or a zero
        // default is passed.
        ApiConfigInfo.Builder builder = new ApiConfigInfo.Builder();
        //解析Baseurl
        builder.setBaseUrl(resolveBaseUrl(clazz));

        //是否优先使用IPV4
        PreferIpv4 preferIpv4 = clazz.getAnnotation(PreferIpv4.class);
        if (preferIpv4 != null){
            builder.isPreferIpv4(preferIpv4.value());
        }

        //解析业务拦截器
        Interceptors interceptors = clazz.getAnnotation(Interceptors.class);
        if (interceptors != null){
            builder.setBizInterceptors(Arrays.asList(interceptors.value()));

        }

        //超时时间设置
        Timeout timeout = clazz.getAnnotation(Timeout.class);
        // Without @Timeout the TimeoutConfig receives three zeros.
        int[] timeouts = timeout != null ? timeout.value() : new int[] {0,0,0};

        CallTimeout callTimeout = clazz.getAnnotation(CallTimeout.class);
        int ct = callTimeout != null ? callTimeout.value() : 0;

        DNSTimeout dnsTimeout = clazz.getAnnotation(DNSTimeout.class);
        int dnst = dnsTimeout != null ? dnsTimeout.value() : 0;

        // The call and DNS timeouts default to 0 when their annotations are missing.
        builder.setTimeout(new TimeoutConfig(ct,
                dnst, timeouts));

        return builder.build();
    }




    /**
     * 从注解中解析Baseurl
     */
    private <T> String resolveBaseUrl(Class<T> clazz){
        // Returns the @BaseUrl value, or an empty string when the interface has no such
        // annotation.
        String baseurl = "";
        if (TextUtils.isEmpty(baseurl)){
            BaseUrl annotation = clazz.getAnnotation(BaseUrl.class);
            if (annotation != null){
                baseurl = annotation.value();
            }
        }
        return baseurl;
    }

    /**
     * 根据注解 Api 获取对应Api接口的动态代理服务
     *
     * @param clazz Api接口class
     * @param <T>   Api接口类型
     */

    @Override
    public <T> T obtainService(Class<T> clazz){

        // The config is built only the first time an interface name is seen, so later annotation
        // changes on the same class are not picked up.
        try {
            if (!ApiConfigManager.getInstance().contains(clazz.getCanonicalName())){
                ApiConfigManager.getInstance().put(clazz.getCanonicalName(), buildConfig(clazz));
            }
        } catch (Exception e){
            // A failure while building or storing the config is printed and swallowed; the proxy
            // is still returned without a stored config.
            e.printStackTrace();
        }
        // Throws if init has not run, since retrofit is still null.
        return retrofit.create(clazz);
    }
}
