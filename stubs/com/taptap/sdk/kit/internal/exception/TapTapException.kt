// Stand-in for the TapTap SDK (not served by any registry): only the members this project calls.
package com.taptap.sdk.kit.internal.exception

/** A failed TapTap call. */
class TapTapException(message: String) : Exception(message)
