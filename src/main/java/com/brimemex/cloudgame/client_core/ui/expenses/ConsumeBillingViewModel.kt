/*
 * Builds a paged stream of consumption billing records for a screen to collect. Each call creates
 * a Pager whose factory makes a fresh ConsumeBillingPagingSource from the application context and
 * the shared apiService. The resulting flow is cached in viewModelScope, so collectors share
 * loaded pages while the ViewModel lives.
 */
package com.brimemex.cloudgame.client_core.ui.expenses

import android.content.Context
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import com.belnofen.networksdk.ApiServiceManager
import com.brimemex.cloudgame.client_core.bean.ConsumeBillingInfo
import com.brimemex.cloudgame.client_core.net.ApiService
import com.brimemex.cloudgame.common.base.BaseViewModel
import kotlinx.coroutines.flow.Flow

/**
 * description :消费计费ViewModel
 */
class ConsumeBillingViewModel : BaseViewModel() {

    /**
     * Obtained once per ViewModel and handed to every paging source the factory builds.
     */
    private val apiService: ApiService =
        ApiServiceManager.getInstance().obtainService(ApiService::class.java)

    /**
     * Calling this again builds a separate Pager with its own cache instead of reusing the earlier
     * flow. The source receives the application context, not the caller's, so it does not hold on
     * to an Activity.
     */
    fun getConsumeBillingPager(context: Context): Flow<PagingData<ConsumeBillingInfo.ConsumeBillingDataBean>> {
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
            // 用新建的 PagingSource 作为数据源，并且将 apiService 传递进去
            pagingSourceFactory = { ConsumeBillingPagingSource(context.applicationContext, apiService) }
        ).flow.cachedIn(viewModelScope)
        // cachedIn() 将分页数据缓存在 viewModelScope 中
    }
}
