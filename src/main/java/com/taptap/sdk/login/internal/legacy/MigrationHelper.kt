/*
 * Rebuilds a TapTapAccount from two legacy JSON strings, one for the token and one for the
 * profile. migrate parses the token first and builds an AccessToken from it. Only then does it
 * parse the profile and combine the two. Any empty string, parse error or missing required field
 * makes it return null. Parse errors are logged, while field errors are not.
 */
package com.taptap.sdk.login.internal.legacy

import android.text.TextUtils
import com.taptap.sdk.kit.internal.TapLogger
import com.taptap.sdk.kit.internal.json.TapJson
import com.taptap.sdk.login.AccessToken
import com.taptap.sdk.login.TapTapAccount
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive

object MigrationHelper {
    /**
     * Empty input gives an empty set rather than a set holding one empty string.
     */
    private fun convertScopeStringToSet(scopesString: String): Set<String> {
        // Split the whitespace-separated scope string into a Set<String>
        // Example: "scope_1 scope_2 scope_3" ->  setOf("scope_1", "scope_2", "scope_3")
        return if (TextUtils.isEmpty(scopesString)) {
            hashSetOf()
        } else {
            try {
                // Repeated scopes collapse because the result is a set. dropLastWhile removes
                // trailing empty pieces, so "a b " becomes {"a", "b"}.
                scopesString.split("\\s+".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().toHashSet()
            } catch (e: Exception) {
                hashSetOf()
            }
        }
    }

    fun migrate(tokenString: String, profileString: String): TapTapAccount? {
        val legacyTapTapToken: JsonObject = (
            if (tokenString.isEmpty()) {
                null
            } else {
                try {
                    TapJson.json.decodeFromString<JsonObject>(tokenString)
                } catch (e: Exception) {
                    TapLogger.loge("TapJson", throwable = e)
                    null
                }
            }
        ) ?: return null
        // getValue throws on a missing key and jsonPrimitive throws on a non-primitive value.
        // runCatching turns either into null, so all five token fields are required.
        val accessToken = kotlin.runCatching {
            AccessToken(
                kid = legacyTapTapToken.getValue("kid").jsonPrimitive.content,
                tokenType = legacyTapTapToken.getValue("token_type").jsonPrimitive.content,
                macKey = legacyTapTapToken.getValue("mac_key").jsonPrimitive.content,
                macAlgorithm = legacyTapTapToken.getValue("mac_algorithm").jsonPrimitive.content,
                permissions = convertScopeStringToSet(
                    legacyTapTapToken.getValue("scope").jsonPrimitive.content,
                ),
            )
        }.getOrNull() ?: return null

        // The profile is parsed only after the token succeeds, so a bad token returns null without
        // reading profileString.
        val legacyTapTapProfile: JsonObject = (
            if (profileString.isEmpty()) {
                null
            } else {
                try {
                    TapJson.json.decodeFromString<JsonObject>(profileString)
                } catch (e: Exception) {
                    TapLogger.loge("TapJson", throwable = e)
                    null
                }
            }
        ) ?: return null
        // openid and unionid are required, while name, avatar and email may be absent and then
        // become null.
        return kotlin.runCatching {
            TapTapAccount(
                tapTapToken = accessToken,
                openid = legacyTapTapProfile.getValue("openid").jsonPrimitive.content,
                unionid = legacyTapTapProfile.getValue("unionid").jsonPrimitive.content,
                name = legacyTapTapProfile["name"]?.jsonPrimitive?.content,
                avatar = legacyTapTapProfile["avatar"]?.jsonPrimitive?.content,
                email = legacyTapTapProfile["email"]?.jsonPrimitive?.content,
            )
        }.getOrNull()
    }
}
