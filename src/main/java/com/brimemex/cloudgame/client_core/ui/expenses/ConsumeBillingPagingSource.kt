package com.brimemex.cloudgame.client_core.ui.expenses

import android.content.Context
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.brimemex.cloudgame.client_core.bean.ConsumeBillingInfo
import com.brimemex.cloudgame.client_core.constant.ApiUrls
import com.brimemex.cloudgame.client_core.net.ApiService
import com.brimemex.cloudgame.client_core.net.RequestParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Pages (from 1) of the game time the user consumed. A
 * failure code gives BillingRequestFailException, a failed call its own exception.
 */
class ConsumeBillingPagingSource(
    private val context: Context,
    private val apiService: ApiService,
) : PagingSource<Int, ConsumeBillingInfo.ConsumeBillingDataBean>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ConsumeBillingInfo.ConsumeBillingDataBean> {
        val page = params.key ?: 1
        return try {
            val response = withContext(Dispatchers.IO) {
                apiService.consumeBilling(
                    ApiUrls.consumeBillingUrl,
                    RequestParams.buildPageParams(context, page)
                ).execute()
            }
            val body = response.body()
            if (!response.isSuccessful || body == null || body.code != 0) {
                LoadResult.Error(BillingRequestFailException(body?.code ?: response.code(), body?.message))
            } else {
                val result = body.result
                LoadResult.Page(
                    data = result?.data ?: emptyList(),
                    prevKey = if (page == 1) null else page - 1,
                    nextKey = if (result?.next == true) page + 1 else null
                )
            }
        } catch (e: Exception) {
            LoadResult.Error(e)
        }
    }

    override fun getRefreshKey(state: PagingState<Int, ConsumeBillingInfo.ConsumeBillingDataBean>): Int? = null
}
