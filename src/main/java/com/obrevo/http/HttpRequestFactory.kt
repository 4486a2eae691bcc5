package com.obrevo.http

/** The SDK's HTTP clients: one with default timeouts, one for the background report workers. */
object HttpRequestFactory {
    private val defaultClient: BaseHttpClient by lazy {
        CustomizeHttpRequestImpl.Builder().setTag("DefaultRequest").create()
    }
    private val workManagerClient: BaseHttpClient by lazy { ShortRequestHttpClient() }

    fun getDefaultTimeoutHttpRequest(): BaseHttpClient = defaultClient

    fun getWorkManagerHttpRequest(): BaseHttpClient = workManagerClient
}
