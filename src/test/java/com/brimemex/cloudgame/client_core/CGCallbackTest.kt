/*
 * Drives CGCallback.onResponse directly with ready-made Retrofit responses and records which hook
 * fires. The private Recorder appends one tagged string per hook, and body() turns JSON into
 * ResponseCommon values with Gson. The host-switch test clears the shared AppContext and re-runs
 * ApiUrls.init around its check, then restores both in a finally block so later tests see the
 * manifest hosts again.
 */
package com.brimemex.cloudgame.client_core

import com.brimemex.cloudgame.client_core.bean.ResponseCommon
import com.brimemex.cloudgame.client_core.constant.ApiUrls
import com.brimemex.cloudgame.common.util.AppContext
import com.brimemex.cloudgame.client_core.net.CGCallback
import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Response

/**
 * The reply rules every API screen rests on: body code 0 is success, another code goes to
 * onOtherResponse, an HTTP error goes to onError and switches the API host.
 */
@RunWith(RobolectricTestRunner::class)
class CGCallbackTest {

    /**
     * Each override appends a tag plus the value it received, so one list equality checks both
     * which hooks ran and their order.
     */
    private class Recorder : CGCallback<String>() {
        val calls = mutableListOf<String>()
        override fun onSuccess(responseCommon: ResponseCommon<String>) {
            calls.add("success:" + responseCommon.result)
        }

        override fun onOtherResponse(responseCommon: ResponseCommon<String>?) {
            calls.add("other:" + responseCommon?.code)
        }

        override fun onError(msg: String?, exception: Exception?) {
            // super stays in the call chain because the host switch checked below is expected to
            // come from the base onError.
            super.onError(msg, exception)
            calls.add("error:$msg")
        }
    }

    /**
     * Gson yields a raw ResponseCommon, so the cast is unchecked; a JSON string result is read as
     * a String, which is what the success tag prints.
     */
    private fun body(json: String): ResponseCommon<String> =
        Gson().fromJson(json, ResponseCommon::class.java) as ResponseCommon<String>

    @Test
    fun codeZeroIsSuccessAndOtherCodesAreOtherResponses() {
        val recorder = Recorder()
        recorder.onResponse(null, Response.success(body("{\"code\":0,\"result\":\"ok\"}")))
        // 20001 is not 0, so it is recorded as other:20001 and never reaches onSuccess.
        recorder.onResponse(null, Response.success(body("{\"code\":20001,\"message\":\"no time\"}")))
        assertEquals(listOf("success:ok", "other:20001"), recorder.calls)
    }

    @Test
    fun httpErrorGoesToOnErrorAndSwitchesHost() {
        // The manifest points both hosts at the local server; without a context the two literal
        // hosts show the switch.
        val app = AppContext.getContext()
        AppContext.setContext(null)
        try {
            ApiUrls.init()
            val before = ApiUrls.startUrl
            val recorder = Recorder()
            // A 500 with an empty body yields the message "response code is 500", and neither
            // onSuccess nor onOtherResponse runs.
            recorder.onResponse(null, Response.error(500, "".toResponseBody("text/plain".toMediaType())))
            assertEquals(listOf("error:response code is 500"), recorder.calls)
            // Comparing startUrl before and after shows the switch without depending on either
            // host's value.
            assertNotEquals(before, ApiUrls.startUrl)
        } finally {
            AppContext.setContext(app)
            ApiUrls.init()
        }
    }
}
