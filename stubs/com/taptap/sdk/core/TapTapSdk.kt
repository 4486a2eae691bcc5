// Stand-in for the TapTap SDK (not served by any registry): only the members this project calls.
package com.taptap.sdk.core

import android.content.Context
import android.util.Log

/** Keeps the options of the last init; login and update need an init with a client id first. */
object TapTapSdk {
    @Volatile
    var options: TapTapSdkOptions? = null
        private set

    @JvmStatic
    fun init(context: Context, options: TapTapSdkOptions) {
        this.options = options
        if (options.enableLog) {
            Log.d("TapTapSdk", "init clientId=" + options.clientId)
        }
    }

    @JvmStatic
    fun isInitialized(): Boolean = !options?.clientId.isNullOrEmpty()
}
