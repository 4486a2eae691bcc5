// Stand-in for the TapTap SDK (not served by any registry): only the members this project calls.
package com.taptap.sdk.login

import android.app.Activity
import com.taptap.sdk.core.TapTapSdk
import com.taptap.sdk.kit.internal.callback.TapTapCallback
import com.taptap.sdk.kit.internal.exception.TapTapException

/**
 * Plain sign-in: without an init that names a client id it fails; otherwise it signs in a local
 * account for that client, with the scopes asked for.
 */
object TapTapLogin {
    @JvmStatic
    fun loginWithScopes(activity: Activity, scopes: Array<String>, callback: TapTapCallback<TapTapAccount>) {
        val clientId = TapTapSdk.options?.clientId
        if (clientId.isNullOrEmpty()) {
            callback.onFail(TapTapException("TapTapSdk is not initialized"))
            return
        }
        val token = AccessToken("kid-$clientId", "mac", "mac-key-$clientId", "hmac-sha-1", scopes.toSet())
        callback.onSuccess(TapTapAccount(token, "openid-$clientId", "unionid-$clientId", "TapTap user", null, null))
    }
}
