// Stand-in for the TapTap SDK (not served by any registry): only the members this project calls.
package com.taptap.sdk.kit.internal

import android.util.Log

/** Error log of the SDK. */
object TapLogger {
    @JvmStatic
    fun loge(tag: String, message: String? = null, throwable: Throwable? = null) {
        Log.e(tag, message ?: "", throwable)
    }
}
