/*
 * Sends GET and JSON POST requests asynchronously through one OkHttpClient that is built on first
 * use and then reused. getOkHttpClient calls the subclass's createOkHttpClient only while client
 * is null and stores the result through setOkHttpClient, so a client set beforehand is used
 * instead of a built one. Both request methods enqueue the call and pass OkHttp's outcome on to an
 * HttpCallBack, turning an IOException into code -1 with the exception text.
 */
package com.obrevo.http

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/** One lazily built OkHttpClient; subclasses choose its settings. */
abstract class BaseHttpClient {
    var client: OkHttpClient? = null

    abstract fun createOkHttpClient(): OkHttpClient

    open fun setOkHttpClient(client: OkHttpClient) {
        this.client = client
    }

    @Synchronized
    fun getOkHttpClient(): OkHttpClient {
        // Synchronized so that two first callers cannot both build a client; the first one built
        // stays stored.
        return client ?: createOkHttpClient().also { setOkHttpClient(it) }
    }

    fun createOkHttpBuilder(tag: String): OkHttpClient.Builder {
        // Every builder starts with a LoggingInterceptor carrying tag, and callers add their own
        // settings on top.
        return OkHttpClient.Builder().addInterceptor(LoggingInterceptor(tag))
    }

    /** Sends a GET; a transport failure reaches the callback as code -1. */
    fun get(url: String, callBack: HttpCallBack) {
        val request = Request.Builder().url(url).get().build()
        getOkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callBack.onFailure(call, -1, e.toString())
            }

            override fun onResponse(call: Call, response: Response) {
                callBack.onResponse(call, response)
            }
        })
    }

    /** Posts a JSON body; a transport failure reaches the callback as code -1. */
    fun post(url: String, json: String, callBack: HttpCallBack) {
        val request = Request.Builder().url(url).post(json.toRequestBody("application/json; charset=utf-8".toMediaType())).build()
        getOkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                callBack.onFailure(call, -1, e.toString())
            }

            override fun onResponse(call: Call, response: Response) {
                callBack.onResponse(call, response)
            }
        })
    }
}
