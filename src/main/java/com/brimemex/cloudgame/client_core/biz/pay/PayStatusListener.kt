package com.brimemex.cloudgame.client_core.biz.pay

/**
 * Outcome of a payment, each with the pay type (6 Ali, 9 WeChat): success, failure with the
 * payer's code and message, or cancelled by the user.
 */
interface PayStatusListener {
    fun onSuccess(payType: Int)

    fun onFail(payType: Int, code: Int, msg: String?)

    fun onCancel(payType: Int)
}
