package com.brimemex.cloudgame.client_core.ui.pay

import com.brimemex.cloudgame.client_core.bean.OrderInfo

/**
 * A created order together with the pay type it was created for.
 */
data class PayOrderResponse(val orderInfo: OrderInfo, val payType: Int)
