// Stand-in for the TapTap SDK (not served by any registry): only the members this project calls.
package com.taptap.sdk.update

/** Told when the user leaves the game update; a() is the name the SDK gives that call. */
interface TapTapUpdateCallback {
    fun a()
}
