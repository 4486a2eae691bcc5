/*
 * Base Retrofit callback for requests whose body is a ResponseCommon; it sorts each outcome into
 * one of three hooks. Transport failures and non-2xx status codes go to onError. A 2xx reply whose
 * body code is 0 goes to onSuccess. Everything else goes to onOtherResponse, with null when there
 * is no body.
 */
package com.brimemex.cloudgame.client_core.net

import android.widget.Toast

import com.brimemex.cloudgame.client_core.StringRes
import com.brimemex.cloudgame.client_core.bean.ResponseCommon
import com.brimemex.cloudgame.client_core.constant.ApiUrls
import com.brimemex.cloudgame.common.util.AppContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class CGCallback<T> : Callback<ResponseCommon<T>> {
    override fun onFailure(call: Call<ResponseCommon<T>>?, throwable: Throwable?) {
        // Only the message is kept; the throwable itself is not attached as the cause.
        onError(throwable?.message, CGHttpException(throwable?.message))
    }

    override fun onResponse(call: Call<ResponseCommon<T>>?, response: Response<ResponseCommon<T>>?) {
        // A null response maps to -1, which fails the 2xx check and is reported as an error.
        val code = response?.code() ?: -1
        if (code in 200..299) {
            if (code == 204 || code == 205) {
                onOtherResponse(null)
                return
            }
        } else {
            onError("response code is $code", CGHttpException("response code is" + code))
            return
        }

        val body = response?.body()
        when {
            body == null -> {
                onOtherResponse(null)
            }
            body.code == 0 -> {
                onSuccess(body)
            }
            else -> {
                onOtherResponse(body)
            }
        }
    }

    open fun onOtherResponse(responseCommon: ResponseCommon<T>?) {
    }

    abstract fun onSuccess(responseCommon: ResponseCommon<T>)

    /**
     * Subclasses that override without calling super skip both the host switch and the toast.
     */
    open fun onError(msg: String?, exception: Exception?) {
        // 请求失败时切换域名
        ApiUrls.init()
        AppContext.getContext()?.let {
            Toast.makeText(
                it,
                it.getString(StringRes.cg_tips_network_error),
                Toast.LENGTH_LONG
            ).show()
        }
    }
}
