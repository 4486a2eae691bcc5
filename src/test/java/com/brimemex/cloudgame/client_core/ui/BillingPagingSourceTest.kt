/*
 * Runs EarnBillingPagingSource.load against an ApiService made with a dynamic Proxy whose every
 * method returns a FixedCall carrying one Gson-parsed reply. The load helper builds a fresh source
 * on each call and blocks on the suspend load with a Refresh of the given key and a load size of
 * 4. Each test therefore checks one LoadResult on its own, either a Page's data and keys or an
 * Error's throwable.
 */
package com.brimemex.cloudgame.client_core.ui

import androidx.paging.PagingSource
import com.brimemex.cloudgame.client_core.bean.EarnBillingInfo
import com.brimemex.cloudgame.client_core.bean.ResponseCommon
import com.brimemex.cloudgame.client_core.net.ApiService
import com.brimemex.cloudgame.client_core.ui.expenses.BillingRequestFailException
import com.brimemex.cloudgame.client_core.ui.expenses.EarnBillingPagingSource
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import okio.Timeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.lang.reflect.Proxy

/**
 * Expenses record paging rules: a page with "next" leads to the following page, the last
 * page ends the list, a failure code becomes BillingRequestFailException (the empty state).
 */
@RunWith(RobolectricTestRunner::class)
class BillingPagingSourceTest {

    /**
     * FixedCall answers synchronously: execute returns a success with the fixed body, enqueue
     * calls back on the calling thread, and clone returns the same object, so every run gives the
     * same reply.
     */
    private class FixedCall<T>(private val body: T) : Call<T> {
        override fun execute(): Response<T> = Response.success(body)
        override fun enqueue(callback: Callback<T>) = callback.onResponse(this, execute())
        override fun isExecuted() = true
        override fun cancel() {}
        override fun isCanceled() = false
        override fun clone(): Call<T> = this
        override fun request(): Request = Request.Builder().url("http://127.0.0.1/").build()
        override fun timeout(): Timeout = Timeout.NONE
    }

    private fun service(json: String): ApiService {
        @Suppress("UNCHECKED_CAST")
        val body = Gson().fromJson(json, EarnBillingResponse::class.java) as ResponseCommon<EarnBillingInfo>
        // The handler ignores which method was called and its arguments, so whatever ApiService
        // method the source uses gets this one reply.
        return Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, _, _ ->
            FixedCall(body)
        } as ApiService
    }

    /**
     * A concrete subclass fixes the type argument, so Gson can read result as EarnBillingInfo
     * instead of a raw map.
     */
    private class EarnBillingResponse : ResponseCommon<EarnBillingInfo>()

    private fun load(json: String, key: Int?) = runBlocking {
        EarnBillingPagingSource(RuntimeEnvironment.getApplication(), 0, service(json))
            .load(PagingSource.LoadParams.Refresh(key, 4, false))
    }

    @Test
    fun pageWithNextPointsAtTheFollowingPage() {
        // With key 2 and next true, the page sits between pages 1 and 3, so prevKey is the key
        // minus one and nextKey the key plus one.
        val page = load("{\"code\":0,\"result\":{\"next\":true,\"data\":[{\"productName\":\"gift\",\"duration\":30}]}}", 2)
            as PagingSource.LoadResult.Page
        assertEquals("gift", page.data[0].productName)
        assertEquals(1, page.prevKey)
        assertEquals(3, page.nextKey)
    }

    @Test
    fun lastPageEndsAndFailureCodeIsABillingFailure() {
        // A null key is a first load, and next false makes nextKey null, which ends the list.
        val last = load("{\"code\":0,\"result\":{\"next\":false,\"data\":[]}}", null) as PagingSource.LoadResult.Page
        assertNull(last.nextKey)
        // Code 1 is a failure that comes back as an Error result instead of being thrown out of
        // load.
        val failed = load("{\"code\":1,\"message\":\"no records\"}", null) as PagingSource.LoadResult.Error
        assertTrue(failed.throwable is BillingRequestFailException)
    }
}
