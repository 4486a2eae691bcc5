/*
 * An OkHttp interceptor that replaces the User-Agent header on each request with one built from a
 * fixed app version, the OS release, the manufacturer and the model. Each part goes through
 * sanitize, which keeps the header printable ASCII. Sanitizing also stops `;`, `(` or `)` inside a
 * value from breaking the format's delimiters.
 */
package com.brimemex.cloudgame.client_core.net

import android.os.Build
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class UserAgentInterceptor : Interceptor {

    companion object {

        /**
         * For example: `CloudGame/1.35.0 (android os 14;mobile manufacturer Google; model Pixel
         * 8)`.
         */
        private const val DEFAULT_USER_AGENT_FORMAT = "CloudGame/%s (android os %s;" +
                "mobile manufacturer %s; model %s)"

        // Replaces characters that are not allowed in the header value; blank input becomes "unknown"
        private fun sanitize(value: String?): String {
            return if (value.isNullOrBlank()) {
                "unknown"
            } else {
                // Characters outside 0x20 to 0x7e, and the three delimiters, become `_`. So `Pixel
                // (7)é` becomes `Pixel _7__`.
                val output = value.fold(StringBuilder(value.length)) { acc, c ->
                    val outputChar = when (c) {
                        in Char(0x20)..Char(0x7e) -> when (c) {
                            ';', '(', ')' -> '_'
                            else -> c
                        }

                        else -> '_'
                    }
                    acc.append(outputChar)
                }
                val result = output.toString().trim()
                if (result.isEmpty()) "unknown" else result
            }
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()

        val userAgent: String = String.format(
            DEFAULT_USER_AGENT_FORMAT,
            sanitize("1.35.0"),
            sanitize(Build.VERSION.RELEASE),
            sanitize(Build.MANUFACTURER),
            sanitize(Build.MODEL)
        )
        // header() replaces any User-Agent the caller already set rather than adding a second one.
        val newRequest = request.newBuilder()
            .header("User-Agent", userAgent)
            .build()

        return chain.proceed(newRequest)
    }

}
