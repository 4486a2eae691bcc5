// Stand-in for the TapTap SDK (not served by any registry): only the members this project calls.
package com.taptap.sdk.login

/** A signed-in TapTap user. */
class TapTapAccount(
    val tapTapToken: AccessToken,
    val openid: String,
    val unionid: String,
    val name: String?,
    val avatar: String?,
    val email: String?,
) {
    fun getAccessToken(): AccessToken = tapTapToken
}
