// Stand-in for the TapTap SDK (not served by any registry): only the members this project calls.
package com.taptap.sdk.core

/** Options TapTapSdk.init is given: the client id and token of the game and the region (0 CN). */
class TapTapSdkOptions(val clientId: String?, val clientToken: String?, val region: Int) {
    var screenOrientation: Int = 0
    var enableLog: Boolean = false
}
