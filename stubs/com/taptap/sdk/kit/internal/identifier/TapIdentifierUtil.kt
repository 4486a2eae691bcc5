// Stand-in for the TapTap SDK (not served by any registry): only the members this project calls.
package com.taptap.sdk.kit.internal.identifier

import android.content.Context
import android.provider.Settings
import java.util.UUID

/** Device and install ids. */
object TapIdentifierUtil {
    private val installUuid = UUID.randomUUID().toString()

    @JvmStatic
    fun getInstallUUID(): String = installUuid

    @JvmStatic
    fun getAndroidID(context: Context): String? =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    @JvmStatic
    fun getUniqueDeviceId(context: Context): String = getAndroidID(context) ?: installUuid

    @JvmStatic
    fun getOpenId(): String? = null
}
