// Stand-in for the TapTap SDK (not served by any registry): only the members this project calls.
package com.taptap.sdk.db

/** Advertising ids: neither is available here. */
class TapDB private constructor() {
    fun getOAID(): String? = null
    fun getGAID(): String? = null

    companion object {
        private val instance = TapDB()

        @JvmStatic
        fun getInstance(): TapDB = instance
    }
}
