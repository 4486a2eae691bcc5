// Stand-in for the TapTap SDK (not served by any registry): only the members this project calls.
package com.taptap.sdk.kit.internal.callback

import com.taptap.sdk.kit.internal.exception.TapTapException

/** Outcome of a TapTap call. */
interface TapTapCallback<T> {
    fun onSuccess(data: T)
    fun onFail(exception: TapTapException)
    fun onCancel()
}
