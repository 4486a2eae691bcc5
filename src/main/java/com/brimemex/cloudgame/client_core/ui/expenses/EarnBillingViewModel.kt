/*
 * Builds a paged stream of earned-duration records filtered by a durationType value. The Pager
 * factory creates an EarnBillingPagingSource from the application context, that durationType and
 * the shared apiService. It loads four items per page without placeholders, and the flow is cached
 * in viewModelScope.
 */
package com.brimemex.cloudgame.client_core.ui.expenses

import android.content.Context
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.belnofen.networksdk.ApiServiceManager
import com.brimemex.cloudgame.client_core.bean.EarnBillingInfo
import com.brimemex.cloudgame.client_core.net.ApiService
import com.brimemex.cloudgame.common.base.BaseViewModel
import kotlinx.coroutines.flow.Flow

/**
 * description :赚取的时长
 */
class EarnBillingViewModel : BaseViewModel() {
    /**
     * Fetched once from ApiServiceManager and reused by every paging source this ViewModel
     * creates.
     */
    private val apiService: ApiService =
        ApiServiceManager.getInstance().obtainService(ApiService::class.java)
    /**
     * The factory captures durationType, so refreshes of this flow keep the same value. A
     * different value needs a new call and yields a new flow.
     */
    fun getEarnBillingPager(context: Context,durationType :Int): Flow<PagingData<EarnBillingInfo.EarnBillingDataBean>> {
        return Pager(
            config = PagingConfig(
                // PageSize 表示一次可以加载多少个数据
                pageSize = 4,
                // false:不使用占位符，只展示已加载的数据
                enablePlaceholders = false,
                // 初始加载的数据数量，其默认值为分页大小 pageSize 的三倍，这里取 pageSize 的大小。
                initialLoadSize = 4,
            ),
            // 初始加载的 key，这里写 null
            null,
            // 用新建的 PagingSource 作为数据源，并且将 durationType 和 apiService 传递进去
            pagingSourceFactory = { EarnBillingPagingSource(context.applicationContext,durationType, apiService) }
        ).flow.cachedIn(viewModelScope)
        // cachedIn() 将分页数据缓存在 viewModelScope 中
    }
}
