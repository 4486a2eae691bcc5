package com.brimemex.cloudgame.client_core.biz.pay

import android.app.Activity
import com.brimemex.cloudgame.common.util.Logger2

/**
 * Pays an order of pay type 6 with the Alipay client. This build carries no Alipay SDK, so every
 * payment ends unpaid: the listener hears onFail with code -1.
 */
class AliPaySecurePayer {

    fun startPay(activity: Activity, payParam: String?, listener: PayStatusListener) {
        Logger2.logInfo("AliPaySecurePayer", "startPay: no Alipay client in this build")
        activity.runOnUiThread { listener.onFail(6, -1, "Alipay is not available") }
    }
}
