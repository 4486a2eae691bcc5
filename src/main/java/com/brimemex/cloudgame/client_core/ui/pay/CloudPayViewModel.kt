/*
 * Loads the current user, the product list and the game product list through ApiService, each with
 * parameters from buildUserParams. Each successful result is posted to its own LiveData. Both list
 * loaders share the inherited httpResult state: a null or empty list and a non-success response
 * set Empty, and a failure sets Error. A non-empty list leaves httpResult untouched. Since both
 * loaders write the same httpResult, that state alone does not show which request produced it.
 */
package com.brimemex.cloudgame.client_core.ui.pay

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.belnofen.networksdk.ApiServiceManager
import com.brimemex.cloudgame.client_core.bean.GameProductInfo
import com.brimemex.cloudgame.client_core.bean.ProductInfo
import com.brimemex.cloudgame.client_core.bean.ResponseCommon
import com.brimemex.cloudgame.client_core.bean.UserInfo
import com.brimemex.cloudgame.client_core.constant.ApiUrls
import com.brimemex.cloudgame.client_core.net.ApiService
import com.brimemex.cloudgame.client_core.net.CGCallback
import com.brimemex.cloudgame.client_core.net.RequestParams
import com.brimemex.cloudgame.common.base.BaseViewModel
import com.brimemex.cloudgame.common.http.HttpResult

class CloudPayViewModel : BaseViewModel() {
    private val apiService: ApiService =
        ApiServiceManager.getInstance().obtainService(ApiService::class.java)

    /**
     * Posted only when the server list is non-empty; otherwise the previous value stays.
     */
    val products = MutableLiveData<List<ProductInfo>>()
    val gameProducts = MutableLiveData<List<GameProductInfo>>()

    /**
     * Set only on success, so a failed load leaves the previous user in place.
     */
    val userInfo = MutableLiveData<UserInfo>()

    /**
     * Overrides only onSuccess, so errors and non-success responses get only CGCallback's default
     * handling; context is passed on even when null.
     */
    fun loadUserInfo(context: Context?) {
        apiService.getUserInfo(ApiUrls.userInfoUrl, RequestParams.buildUserParams(context))
            .enqueue(object : CGCallback<UserInfo>() {
                override fun onSuccess(response: ResponseCommon<UserInfo>) {
                    userInfo.postValue(response.result)
                }
            })
    }

    fun loadProducts(context: Context?) {
        apiService.productInfo(ApiUrls.productInfoUrl, RequestParams.buildUserParams(context))
            .enqueue(object : CGCallback<List<ProductInfo>>() {
                override fun onSuccess(response: ResponseCommon<List<ProductInfo>>) {
                    // Null and empty are treated alike, e.g. a result of [] sets Empty and leaves
                    // products unchanged.
                    if (response.result.isNullOrEmpty()) {
                        httpResult().value = HttpResult.Empty()
                    } else {
                        products.postValue(response.result)
                    }
                }

                override fun onError(msg: String?, throwable: Exception?) {
                    super.onError(msg, throwable)
                    httpResult().value = HttpResult.Error()
                }

                // A non-success response counts as Empty, not Error, so the screen shows the empty
                // state for it.
                override fun onOtherResponse(response: ResponseCommon<List<ProductInfo>>?) {
                    super.onOtherResponse(response)
                    httpResult().value = HttpResult.Empty()
                }
            })
    }

    /**
     * Same pattern as loadProducts, but results go to gameProducts.
     */
    fun loadGameProducts(context: Context?) {
        apiService.gameProduceList(
            ApiUrls.gameProductListUrl, RequestParams.buildUserParams(context)
        ).enqueue(object : CGCallback<List<GameProductInfo>>() {
            override fun onSuccess(response: ResponseCommon<List<GameProductInfo>>) {
                if (response.result.isNullOrEmpty()) {
                    httpResult().value = HttpResult.Empty()
                } else {
                    gameProducts.postValue(response.result)
                }
            }

            override fun onError(msg: String?, throwable: Exception?) {
                super.onError(msg, throwable)
                httpResult().value = HttpResult.Error()
            }

            override fun onOtherResponse(response: ResponseCommon<List<GameProductInfo>>?) {
                super.onOtherResponse(response)
                httpResult().value = HttpResult.Empty()
            }
        })
    }
}
