/*
 * Exception raised for failed network requests.
 */
package com.brimemex.cloudgame.client_core.net

class CGHttpException : Exception {

    /**
     * Set only by the two-argument constructor; the other constructors leave it null.
     */
    private var realThrowable: Throwable? = null

    constructor(exception: Exception) : super(exception)

    constructor(message: String?) : super(message)

    constructor(message: String?, realThrowable: Exception) : super(message, realThrowable) {
        this.realThrowable = realThrowable
    }

    fun getRealException(): Throwable? {
        return realThrowable
    }
}
