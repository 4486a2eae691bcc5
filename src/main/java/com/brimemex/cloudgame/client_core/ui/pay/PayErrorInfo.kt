package com.brimemex.cloudgame.client_core.ui.pay

/**
 * A failed order query: the server's code and message and the pay type that was queried.
 */
data class PayErrorInfo(val code: Int, val msg: String, val payType: Int)
