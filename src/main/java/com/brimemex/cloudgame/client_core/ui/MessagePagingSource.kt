/*
 * Feeds ApiPagingSource one page of the message list per request. Each request goes to
 * giveDurationList with the page number in its params.
 */
package com.brimemex.cloudgame.client_core.ui

import android.content.Context
import com.brimemex.cloudgame.client_core.bean.GiveDurationResult
import com.brimemex.cloudgame.client_core.constant.ApiUrls
import com.brimemex.cloudgame.client_core.net.ApiService
import com.brimemex.cloudgame.client_core.net.RequestParams
import com.brimemex.cloudgame.client_core.ui.expenses.ApiPagingSource

/** Pages (from 1) of the time gifted to the user (the message list). */
class MessagePagingSource(
    private val context: Context,
    private val apiService: ApiService,
) : ApiPagingSource<GiveDurationResult, GiveDurationResult.GiveDurationInfo>() {

    override fun call(page: Int) =
        apiService.giveDurationList(ApiUrls.giveUrl, RequestParams.buildPageParams(context, page))

    override fun data(result: GiveDurationResult) = result.data

    /**
     * The flag is compared to true, so a missing next flag ends the list.
     */
    override fun hasNext(result: GiveDurationResult) = result.next == true
}
