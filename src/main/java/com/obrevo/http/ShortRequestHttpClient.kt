/*
 * Builds the OkHttp client for short requests, with connect, read and write timeouts each set to
 * mTimeOut seconds, 2 here.
 */
package com.obrevo.http

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

class ShortRequestHttpClient : BaseHttpClient() {
    override fun createOkHttpClient(): OkHttpClient {
        return createOkHttpBuilder("ShortHttpRequest")
            .connectTimeout(mTimeOut.toLong(), TimeUnit.SECONDS)
            .readTimeout(mTimeOut.toLong(), TimeUnit.SECONDS)
            .writeTimeout(mTimeOut.toLong(), TimeUnit.SECONDS)
            .build()
    }

    override fun setOkHttpClient(client: OkHttpClient) {
        this.client = client
    }

    companion object {
        private const val mTimeOut = 2
    }
}
