/*
 * Feeds ApiPagingSource pages of obtained time. The constructor's durationType goes into every
 * page request, so one source lists only one type. Showing the other type needs a new source.
 */
package com.brimemex.cloudgame.client_core.ui.expenses

import android.content.Context
import com.brimemex.cloudgame.client_core.bean.EarnBillingInfo
import com.brimemex.cloudgame.client_core.constant.ApiUrls
import com.brimemex.cloudgame.client_core.net.ApiService
import com.brimemex.cloudgame.client_core.net.RequestParams

/** Pages (from 1) of the time the user obtained, of one duration type (0 free, 1 recharged). */
class EarnBillingPagingSource(
    private val context: Context,
    private val durationType: Int,
    private val apiService: ApiService,
) : ApiPagingSource<EarnBillingInfo, EarnBillingInfo.EarnBillingDataBean>() {

    override fun call(page: Int) = apiService.earnBilling(
        ApiUrls.earnBillingUrl, RequestParams.buildDurationPageParams(context, durationType, page)
    )

    override fun data(result: EarnBillingInfo) = result.data

    /**
     * A null next flag counts as false and ends the list.
     */
    override fun hasNext(result: EarnBillingInfo) = result.next == true
}
