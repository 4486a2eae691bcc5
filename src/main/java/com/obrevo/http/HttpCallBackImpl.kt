/*
 * Turns a raw successful HTTP body into a WLHttpBase result and splits the outcome: a parse error
 * or null gives onFailure -1100, a response whose isResponseSuccess is false passes on its own
 * errorCode and errorMsg, and an exception thrown by onSuccess gives -1102.
 */
package com.obrevo.http

import com.obrevo.utils.WLCGGsonUtils
import java.lang.reflect.Type
import okhttp3.Call

abstract class HttpCallBackImpl<T : WLHttpBase<*>> : ResponseSuccessFulCallback() {

    // 未指定解析类型时按 WLHttpBase 解析
    private fun getClassTypeImpl(): Type? {
        // Stores the fallback in the inherited classType, so later calls reuse it.
        if (classType == null) classType = WLHttpBase::class.java
        return classType
    }

    override fun onCallbackSuccess(call: Call, result: String) {
        var httpData: WLHttpBase<*>? = null
        try {
            httpData = WLCGGsonUtils.parseObject(result, getClassTypeImpl()) as WLHttpBase<*>?
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (null == httpData) {
            onFailure(call, -1100, getClassTypeImpl().toString() + " is null")
            return
        }
        if (httpData.isResponseSuccess) {
            try {
                onSuccess(httpData as T)
            } catch (e: Exception) {
                e.printStackTrace()
                onFailure(call, -1102, e.toString())
            }
        } else {
            onFailure(call, httpData.errorCode, httpData.errorMsg)
        }
    }

    abstract fun onSuccess(data: T)
}
