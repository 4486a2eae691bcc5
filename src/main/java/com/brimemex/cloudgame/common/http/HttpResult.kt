package com.brimemex.cloudgame.common.http

/**
 * Outcome of a list or poll request, posted on the view model's state LiveData: Empty (no data),
 * Error (request failed), Queued (this round is done; the next one may be scheduled).
 */
open class HttpResult : RequestState() {
    class Queued : HttpResult()
    class Empty : HttpResult()
    class Error : HttpResult()
}
