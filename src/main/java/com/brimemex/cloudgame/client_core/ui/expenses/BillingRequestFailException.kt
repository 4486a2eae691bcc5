package com.brimemex.cloudgame.client_core.ui.expenses

/**
 * The server answered a billing page with a failure code (as opposed to a network failure); the
 * lists show their empty state for it.
 */
class BillingRequestFailException(val code: Int, message: String?) : Exception(message)
