/*
 * Builds a configurable OkHttp client: the nested Builder fills one HttpRequestParams object,
 * create() hands that object to the private constructor, and createOkHttpClient reads it to set
 * retry, timeouts and the optional DNS, interceptor and event listener on a base builder from
 * createOkHttpBuilder.
 */
package com.obrevo.http

import com.obrevo.utils.WLCGTAGUtils
import com.obrevo.utils.log.WLLog
import java.util.concurrent.TimeUnit
import okhttp3.Dns
import okhttp3.EventListener
import okhttp3.Interceptor
import okhttp3.OkHttpClient

class CustomizeHttpRequestImpl private constructor(private val mRequestParams: HttpRequestParams) :
    BaseHttpClient() {

    private val TAG = WLCGTAGUtils.buildHttpLogTAG("CustomRequest")
    override fun createOkHttpClient(): OkHttpClient {

        WLLog.d(TAG, "createOkHttpClient: $mRequestParams")

        // All three timeouts are read as milliseconds, so setTimeout_connect(5000) gives a
        // five-second connect timeout.
        val builder = createOkHttpBuilder("CustomRequest")
            .retryOnConnectionFailure(mRequestParams.retryOnConnectionFailure)
            .connectTimeout(mRequestParams.connectTimeout, TimeUnit.MILLISECONDS)
            .readTimeout(mRequestParams.readTimeout, TimeUnit.MILLISECONDS)
            .writeTimeout(mRequestParams.writeTimeout, TimeUnit.MILLISECONDS)
        // The !! is needed because these are mutable properties of another object, which Kotlin
        // will not smart-cast after the null check; a null value leaves the base builder's setting
        // as it is.
        if (mRequestParams.dns != null) {
            builder.dns(mRequestParams.dns!!)
        }
        if (mRequestParams.customInterceptor != null) {
            builder.addInterceptor(mRequestParams.customInterceptor!!)
        }
        if (mRequestParams.eventListener != null) {
            // OkHttp holds one event listener factory, so this replaces any listener set earlier
            // on the builder.
            builder.eventListener(mRequestParams.eventListener!!)
        }

        return builder.build()
    }

    class Builder {
        /**
         * One params instance per Builder; create() passes this same instance, not a copy.
         */
        private val mRequestParams = HttpRequestParams()

        fun setTag(tag: String?): Builder {
            mRequestParams.tag = tag
            return this
        }

        fun setTimeout_connect(timeout_connect: Long): Builder {
            mRequestParams.connectTimeout = timeout_connect
            return this
        }

        fun setTimeout_read(timeout_read: Long): Builder {
            mRequestParams.readTimeout = timeout_read
            return this
        }

        fun setTimeout_wirte(timeout_wirte: Long): Builder {
            mRequestParams.writeTimeout = timeout_wirte
            return this
        }

        fun retryOnConnectionFailure(retryOnConnectionFailure: Boolean): Builder {
            mRequestParams.retryOnConnectionFailure = retryOnConnectionFailure
            return this
        }

        fun setDns(dns: Dns?): Builder {
            mRequestParams.dns = dns
            return this
        }

        fun setCustomInterceptor(customInterceptor: Interceptor?): Builder {
            mRequestParams.customInterceptor = customInterceptor
            return this
        }

        fun setListener(listener: EventListener): Builder {
            mRequestParams.eventListener = listener
            return this
        }

        fun create(): CustomizeHttpRequestImpl {
            return CustomizeHttpRequestImpl(mRequestParams)
        }
    }
}
