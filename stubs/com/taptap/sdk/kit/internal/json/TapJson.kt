// Stand-in for the TapTap SDK (not served by any registry): only the members this project calls.
package com.taptap.sdk.kit.internal.json

import kotlinx.serialization.json.Json

/** The SDK JSON reader: lenient about unknown keys. */
object TapJson {
    val json: Json = Json { ignoreUnknownKeys = true }
}
