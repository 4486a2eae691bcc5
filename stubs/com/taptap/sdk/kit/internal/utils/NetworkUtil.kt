// Stand-in for the TapTap SDK (not served by any registry): only the members this project calls.
package com.taptap.sdk.kit.internal.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/** Kind of the current connection. */
object NetworkUtil {
    private fun caps(context: Context): NetworkCapabilities? {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.getNetworkCapabilities(cm.activeNetwork)
    }

    /** "wifi", "mobile", "ethernet", "none" or "other". */
    @JvmStatic
    fun getConnectedType(context: Context): String {
        val caps = caps(context) ?: return "none"
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "mobile"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
            else -> "other"
        }
    }

    /** The mobile network type is not read; "unknown". */
    @JvmStatic
    fun getNetworkType(context: Context): String = "unknown"
}
