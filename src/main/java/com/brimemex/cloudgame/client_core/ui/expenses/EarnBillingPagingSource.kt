package com.brimemex.cloudgame.client_core.ui.expenses

import android.content.Context
import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.brimemex.cloudgame.client_core.bean.EarnBillingInfo
import com.brimemex.cloudgame.client_core.constant.ApiUrls
import com.brimemex.cloudgame.client_core.net.ApiService
import com.brimemex.cloudgame.client_core.net.RequestParams
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Pages (from 1) of the time the user obtained, of one duration type (0 free, 1 recharged). A
 * failure code gives BillingRequestFailException, a failed call its own exception.
 */
class EarnBillingPagingSource(
    private val context: Context,
    private val durationType: Int,
    private val apiService: ApiService,
) : PagingSource<Int, EarnBillingInfo.EarnBillingDataBean>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, EarnBillingInfo.EarnBillingDataBean> {
        val page = params.key ?: 1
        return try {
            val response = withContext(Dispatchers.IO) {
                apiService.earnBilling(
                    ApiUrls.earnBillingUrl,
                    RequestParams.buildDurationPageParams(context, durationType, page)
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

    override fun getRefreshKey(state: PagingState<Int, EarnBillingInfo.EarnBillingDataBean>): Int? = null
}
