/*
 * Logs each HTTP exchange that passes through OkHttp as one debug entry. The request body is
 * copied into a buffer and decoded before the call proceeds, and the call is timed around
 * chain.proceed. The response body is then buffered in full and read through a clone, so the
 * Response handed back still has an unread body. Text is decoded with the charset from the body's
 * content type, falling back to the UTF-8 charset the instance holds.
 */
package com.obrevo.http

import com.obrevo.utils.WLCGTAGUtils
import com.obrevo.utils.log.WLLog
import java.io.IOException
import java.nio.charset.Charset
import java.nio.charset.UnsupportedCharsetException
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource

class LoggingInterceptor(tag: String) : Interceptor {
    val charset: Charset
    /**
     * Overwritten in init with a tag built from the constructor argument.
     */
    var logTag: String = WLCGTAGUtils.buildHttpLogTAG("Log")

    init {
        charset = Charset.forName("UTF-8")
        logTag = WLCGTAGUtils.buildHttpLogTAG(tag)
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest: Request = chain.request()
        var request: String? = null
        val originalBody: RequestBody? = originalRequest.body
        if (originalBody != null) {
            val sent = Buffer()
            // Copies the body into a local buffer only so it can be decoded for the log; the
            // unchanged originalRequest is what proceeds.
            originalBody.writeTo(sent)
            val contentType: MediaType? = originalBody.contentType()
            var charset: Charset = charset
            if (contentType != null) {
                charset = contentType.charset(charset) ?: charset
            }
            request = sent.readString(charset)
        }
        val startNs = System.nanoTime()
        val response: Response = chain.proceed(originalRequest)
        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)
        val responseBody: ResponseBody? = response.body
        val source: BufferedSource = responseBody!!.source()
        source.request(java.lang.Long.MAX_VALUE) // Buffer the entire body.
        val buffer: Buffer = source.buffer
        val contentType: MediaType? = responseBody.contentType()
        var charset: Charset = charset
        if (contentType != null) {
            try {
                charset = contentType.charset(charset) ?: charset
            } catch (e: UnsupportedCharsetException) {
                e.printStackTrace()
            }
        }
        // Reading a clone leaves the buffered bytes in the source, so later readers of
        // response.body still get the whole body.
        val result: String = buffer.clone().readString(charset)
        WLLog.d(logTag, ("""
     -----------Http-debug-Sdk输出-----------
     method：${response.request.method}
     headers：${response.request.headers}
     url：${response.request.url}
     params: $request
     time：$tookMs
     Code: ${response.code}
     Response: $result
     """).trimIndent())
        return response
    }
}
