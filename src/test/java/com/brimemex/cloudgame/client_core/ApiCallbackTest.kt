/*
 * Checks the order in which ApiCallback reacts to a reply whose body code is 10004. A bus observer
 * and the overridden callback hooks all append to one list, the reply is passed straight into
 * onResponse, and the main looper is drained before the list is compared.
 */
package com.brimemex.cloudgame.client_core

import android.os.Looper
import com.brimemex.cloudgame.client_core.bean.ResponseCommon
import com.brimemex.cloudgame.client_core.bean.event.LogoutEvent
import com.brimemex.cloudgame.client_core.net.ApiCallback
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Response

/**
 * Error path: a login-expired reply (10004) is spread as a LogoutEvent first and then still reaches
 * onResult.
 */
@RunWith(RobolectricTestRunner::class)
class ApiCallbackTest {

    @Test
    fun loginExpiredPostsLogoutThenResult() {
        val events = mutableListOf<String>()
        // observeForever needs no lifecycle owner, so this observer hears posts for the rest of
        // the test and writes into the same list as the callback, which lets one assertion check
        // the order.
        LiveEventBus.get(LogoutEvent::class.java).observeForever { events.add("logout") }
        val callback = object : ApiCallback<String>() {
            override fun onSuccess(responseCommon: ResponseCommon<String>) {
                events.add("success")
            }

            override fun onResult(response: ResponseCommon<String>?) {
                events.add("result:" + response?.code)
            }
        }
        @Suppress("UNCHECKED_CAST")
        val body = Gson().fromJson("{\"code\":10004,\"message\":\"expired\"}", ResponseCommon::class.java)
            as ResponseCommon<String>
        callback.onResponse(null, Response.success(body))
        // Idling runs what was posted to the main looper, so a logout delivered by a post is in
        // the list before the comparison.
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly two entries are expected, logout before result, so onSuccess must not run for
        // 10004.
        assertEquals(listOf("logout", "result:10004"), events)
    }
}
