/*
 * Adapts HttpCallBack into two callbacks that run on the main thread. onResponse reads the body
 * text once and sends a successful response with non-empty text to onCallbackSuccess. HTTP errors
 * and empty successful bodies go through onFailure, which logs the URL and posts onFail. classType
 * is resolved once, at construction, from the subclass's generic argument.
 */
package com.obrevo.http

import android.text.TextUtils
import com.obrevo.utils.WLCGConfigUtils
import com.obrevo.utils.WLCGTAGUtils
import com.obrevo.utils.log.WLLog
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import okhttp3.Call
import okhttp3.Response

abstract class ResponseSuccessFulCallback : HttpCallBack {
    private val TAG: String = WLCGTAGUtils.buildHttpLogTAG("Callback")
    var classType: Type? = null

    init {
        // Resolve the subclass's generic type argument, if any
        try {
            val superclass: Type? = javaClass.genericSuperclass
            // Only the direct superclass is inspected, so a subclass that is not parameterized
            // leaves classType null.
            if (superclass != null && superclass is ParameterizedType) {
                classType = superclass.actualTypeArguments[0]
            }
        } catch (e: RuntimeException) {
            WLLog.e(TAG, e.stackTraceToString())
        }
    }

    abstract fun onCallbackSuccess(call: Call, result: String)

    abstract fun onFail(code: Int, msg: String)

    override fun onFailure(call: Call, errorCode: Int, message: String) {
        var url: String? = null
        try {
            // Reading the URL is guarded so that a failure here still lets the error be logged and
            // delivered.
            url = call.request().url.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        WLLog.e(TAG, "onFailure,url=" + url + ",code=" + errorCode + ",msg=" + message)
        WLCGConfigUtils.runOnMainThread(Runnable { onFail(errorCode, message) })
    }

    override fun onResponse(call: Call, response: Response) {
        var result = ""
        try {
            // A missing body or a read error leaves result empty, which a successful response then
            // reports as code -1101.
            result = response.body?.string() ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (response.isSuccessful) {
            if (TextUtils.isEmpty(result)) {
                onFailure(call, -1101, "result string is null")
                return
            }
            WLCGConfigUtils.runOnMainThread(Runnable { onCallbackSuccess(call, result) })
        } else {
            onFailure(call, response.code, result)
        }
    }

}
