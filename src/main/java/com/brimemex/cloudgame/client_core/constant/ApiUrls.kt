/*
 * Holds the full endpoint URLs for the cloud game, cashier and order services, all built from one
 * host. The object's init block fills them on first access. Each later init() call, which
 * CGCallback.onError makes after a failed request, rebuilds every URL on the other host. Callers
 * only read the properties, and only init() can set them.
 */
package com.brimemex.cloudgame.client_core.constant

import com.brimemex.cloudgame.common.util.AppContext
import com.brimemex.cloudgame.common.util.ChannelUtils

object ApiUrls {
    /**
     * Starts true, so the first build, from the init block, uses the user host and leaves the flag
     * false; the next init() then picks the sapi host.
     */
    private var useUserDomain = true

    var initConfigUrl: String? = null
        private set

    var userInfoUrl: String? = null
        private set


    var startUrl: String? = null
        private set

    var productInfoUrl: String? = null
        private set

    var gameProductListUrl: String? = null
        private set

    var earnBillingUrl: String? = null
        private set

    var consumeBillingUrl: String? = null
        private set

    var giveUrl: String? = null
        private set

    var untreatedCountUrl: String? = null
        private set

    var receiveGiveUrl: String? = null
        private set

    var paymentOptionConfigUrl: String? = null
        private set

    var rechargeUrl: String? = null
        private set

    var orderQueryUrl: String? = null
        private set

    var nodeListUrl: String? = null
        private set

    var queueQuitUrl: String? = null
        private set

    /**
     * This block must stay below the property declarations: their null initializers run in source
     * order and would wipe out URLs set by an earlier init block.
     */
    init {
        init()
    }

    // 每次调用在两个域名之间切换
    fun init() {
        // Successive calls alternate hosts (user, sapi, user, …). Every URL is rebuilt, so all
        // endpoints always share one host.
        // The application's meta-data cg_user_host / cg_sapi_host replace the hosts when present.
        val context = AppContext.getContext()
        // A null context or a missing meta-data value falls back to the built-in default for that
        // host.
        val host = if (useUserDomain) context?.let { ChannelUtils.getMetaString(it, "cg_user_host") } ?: "https://user.cloudgame.example"
            else context?.let { ChannelUtils.getMetaString(it, "cg_sapi_host") } ?: "https://sapi.cloudgame.example"
        useUserDomain = !useUserDomain
        initConfigUrl = "$host/cloud/game/initConfig"
        userInfoUrl = "$host/cloud/game/getUserInfo"
        startUrl = "$host/cloud/game/start"
        productInfoUrl = "$host/cloud/game/query/duration/productInfo"
        gameProductListUrl = "$host/cloud/game/query/gameProductList"
        earnBillingUrl = "$host/cloud/game/query/duration/earnBilling"
        consumeBillingUrl = "$host/cloud/game/query/duration/consumeBilling"
        paymentOptionConfigUrl = "$host/m/cashier/queryPaymentOptionConfig"
        rechargeUrl = "$host/m/cashier/cloud/game/duration/recharge"
        giveUrl = "$host/cloud/game/query/duration/give"
        untreatedCountUrl = "$host/cloud/game/query/duration/give/untreatedCount"
        receiveGiveUrl = "$host/cloud/game/receive/duration/give"
        orderQueryUrl = "$host/m/newCharge/order/query"
        nodeListUrl = "$host/cloud/game/query/nodeList"
        queueQuitUrl = "$host/cloud/game/queue/quit"
    }
}
