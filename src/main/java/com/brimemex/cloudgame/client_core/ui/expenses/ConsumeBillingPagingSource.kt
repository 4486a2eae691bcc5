/*
 * Feeds ApiPagingSource pages of consumed game time. Each page is requested from consumeBilling
 * with the page number in its params.
 */
package com.brimemex.cloudgame.client_core.ui.expenses

import android.content.Context
import com.brimemex.cloudgame.client_core.bean.ConsumeBillingInfo
import com.brimemex.cloudgame.client_core.constant.ApiUrls
import com.brimemex.cloudgame.client_core.net.ApiService
import com.brimemex.cloudgame.client_core.net.RequestParams

/** Pages (from 1) of the game time the user consumed. */
class ConsumeBillingPagingSource(
    private val context: Context,
    private val apiService: ApiService,
) : ApiPagingSource<ConsumeBillingInfo, ConsumeBillingInfo.ConsumeBillingDataBean>() {

    override fun call(page: Int) =
        apiService.consumeBilling(ApiUrls.consumeBillingUrl, RequestParams.buildPageParams(context, page))

    override fun data(result: ConsumeBillingInfo) = result.data

    /**
     * A null next flag counts as false, so the list ends after that page.
     */
    override fun hasNext(result: ConsumeBillingInfo) = result.next == true
}
