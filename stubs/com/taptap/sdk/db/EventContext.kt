// Stand-in for the TapTap SDK (not served by any registry): only the members this project calls.
package com.taptap.sdk.db

import java.util.concurrent.atomic.AtomicLong

/** The analytics session and the running index of its events. */
class EventContext(val sessionId: String) {
    val eventIndex = AtomicLong()
}
