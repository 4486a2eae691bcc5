// Stand-in for the TapTap SDK (not served by any registry): only the members this project calls.
package com.taptap.sdk.initializer.api.option

import android.content.Context
import com.taptap.sdk.initializer.api.model.RegionType

/** What the SDK modules know about the game at start-up. */
class TapTapSdkOptions(
    val context: Context,
    val gameVersion: String?,
    val channel: String?,
    val region: RegionType,
)
