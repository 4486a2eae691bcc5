// Stand-in for the TapTap SDK (not served by any registry): only the members this project calls.
package com.taptap.sdk.login

/** A TapTap MAC access token. */
data class AccessToken(
    val kid: String,
    val tokenType: String,
    val macKey: String,
    val macAlgorithm: String,
    val permissions: Set<String>,
)
