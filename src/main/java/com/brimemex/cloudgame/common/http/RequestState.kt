package com.brimemex.cloudgame.common.http

/**
 * State of a request as the screens observe it: Loading while it runs, Failed when the server
 * answered with a failure, Failure when no usable answer came (network or parse error).
 * HttpResult adds the list states on the same LiveData.
 */
open class RequestState {
    class Loading : RequestState()
    class Failed : RequestState()
    class Failure : RequestState()
}
