// Stand-in for the TapTap SDK (not served by any registry): only the members this project calls.
package com.taptap.sdk.update

import android.app.Activity

/** There is no TapTap store on this device, so the update is left at once: the callback hears a(). */
object TapTapUpdate {
    @JvmStatic
    fun updateGame(activity: Activity, callback: TapTapUpdateCallback) {
        callback.a()
    }
}
