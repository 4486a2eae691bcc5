/*
 * Renders an OkHttp request body as text by writing it into an Okio buffer and reading it back as
 * UTF-8.
 */
package com.taptap.sdk.common.network.utils

import okhttp3.Request
import okio.Buffer

object OkHttpUtils {

    fun Request.convertBody2String(): String? {
        Buffer().use { buffer ->
            // A request without a body yields null.
            return this.body?.let {
                it.writeTo(buffer)
                buffer.readString(Charsets.UTF_8)
            }
        }
    }
}
