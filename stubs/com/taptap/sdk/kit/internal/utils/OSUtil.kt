// Stand-in for the TapTap SDK (not served by any registry): only the members this project calls.
package com.taptap.sdk.kit.internal.utils

import android.os.Build

/** The maker OS on top of Android; not told apart here, so the brand and the Android release. */
object OSUtil {
    @JvmStatic
    fun getCustomOS(brand: String): String = brand

    @JvmStatic
    fun getCustomOSVersion(brand: String): String = Build.VERSION.RELEASE
}
