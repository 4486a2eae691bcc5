/*
 * Turns one paged endpoint into a Paging 3 source. A subclass gives the Retrofit call for a page,
 * the list inside the reply and whether another page follows. load runs that call and maps the
 * reply to a page or an error.
 */
package com.brimemex.cloudgame.client_core.ui.expenses

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.brimemex.cloudgame.client_core.bean.ResponseCommon
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call

/**
 * Pages (from 1) of one list endpoint of the cloud-game API. A failure code gives
 * BillingRequestFailException, a failed call its own exception.
 */
abstract class ApiPagingSource<R, T : Any> : PagingSource<Int, T>() {

    protected abstract fun call(page: Int): Call<ResponseCommon<R>>

    protected abstract fun data(result: R): List<T>?

    protected abstract fun hasNext(result: R): Boolean

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, T> {
        // The first load has no key, so it starts at page 1. Later keys come from prevKey and
        // nextKey below.
        val page = params.key ?: 1
        return try {
            // execute blocks the thread, so it runs on the IO dispatcher.
            val response = withContext(Dispatchers.IO) { call(page).execute() }
            val body = response.body()
            if (!response.isSuccessful || body == null || body.code != 0) {
                // The code is the server's code when a body came back, otherwise the HTTP status.
                // For example, HTTP 500 with no body gives code 500 and a null message.
                LoadResult.Error(BillingRequestFailException(body?.code ?: response.code(), body?.message))
            } else {
                val result = body.result
                // A null result gives an empty page with no next key, which ends the list. Page 1
                // has no previous key.
                LoadResult.Page(
                    data = result?.let { data(it) } ?: emptyList(),
                    prevKey = if (page == 1) null else page - 1,
                    nextKey = if (result != null && hasNext(result)) page + 1 else null
                )
            }
        } catch (e: Exception) {
            // Exceptions from the call, such as network failures, become the error that the
            // screens show as a network error.
            LoadResult.Error(e)
        }
    }

    /**
     * With no refresh key, every refresh starts again at page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, T>): Int? = null
}
