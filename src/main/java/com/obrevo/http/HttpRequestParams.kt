/*
 * A mutable settings bag whose three timeouts start at 10 000 ms and whose retry flag starts on,
 * while the DNS, interceptor and listener stay null unless set.
 */
package com.obrevo.http

import okhttp3.Dns
import okhttp3.EventListener
import okhttp3.Interceptor

/** Settings of a CustomizeHttpRequestImpl; timeouts in ms. */
class HttpRequestParams {
    var tag: String? = null
    var connectTimeout: Long = 10_000
    var readTimeout: Long = 10_000
    var writeTimeout: Long = 10_000
    var retryOnConnectionFailure: Boolean = true
    var dns: Dns? = null
    var customInterceptor: Interceptor? = null
    var eventListener: EventListener? = null

    override fun toString(): String {
        // Shows only the tag, the timeouts and the retry flag.
        return "HttpRequestParams(tag=$tag, connectTimeout=$connectTimeout, readTimeout=$readTimeout, " +
                "writeTimeout=$writeTimeout, retryOnConnectionFailure=$retryOnConnectionFailure)"
    }
}
