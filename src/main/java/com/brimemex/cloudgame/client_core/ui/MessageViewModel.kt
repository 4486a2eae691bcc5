/*
 * Supplies a paged stream of GiveDurationInfo records. A Pager pulls pages from
 * MessagePagingSource, which uses the ApiService obtained once per ViewModel. The stream is cached
 * in viewModelScope.
 */
package com.brimemex.cloudgame.client_core.ui

import android.content.Context

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn

import com.belnofen.networksdk.ApiServiceManager
import com.brimemex.cloudgame.client_core.bean.GiveDurationResult
import com.brimemex.cloudgame.client_core.net.ApiService
import com.brimemex.cloudgame.common.base.BaseViewModel

import kotlinx.coroutines.flow.Flow

class MessageViewModel: BaseViewModel() {

    private val apiService = ApiServiceManager.getInstance().obtainService(ApiService::class.java)

    /**
     * Each call builds a new Pager; pages and the initial load are both 4 items, with no
     * placeholders. The factory creates a fresh source on each invalidation and passes the
     * application context so no activity is retained.
     */
    fun getGiveDurationPager(context: Context): Flow<PagingData<GiveDurationResult.GiveDurationInfo>> {
        return Pager(config = PagingConfig(
            pageSize = 4,
            initialLoadSize = 4,
            enablePlaceholders = false
        ), pagingSourceFactory = {
            MessagePagingSource(context.applicationContext,apiService)
        }).flow.cachedIn(viewModelScope)
    }

}
