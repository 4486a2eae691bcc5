/*
 * Lists the payment options for a card, creates a recharge order and queries an order's status,
 * all through one ApiService taken from ApiServiceManager. Each method enqueues an asynchronous
 * call whose callbacks post outcomes to the LiveData fields a screen observes. The payType
 * argument is carried into the posted objects, so observers can tell which pay type an order or
 * query result belongs to. fetchPayTypes also drives the httpResult state inherited from
 * BaseViewModel. startRecharge shows loading and hides it again in each of its three overridden
 * callbacks.
 */
package com.brimemex.cloudgame.client_core.ui.pay

import android.content.Context
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.belnofen.networksdk.ApiServiceManager
import com.brimemex.cloudgame.client_core.bean.OrderInfo
import com.brimemex.cloudgame.client_core.bean.PayTypeInfo
import com.brimemex.cloudgame.client_core.bean.ProductInfo
import com.brimemex.cloudgame.client_core.bean.ResponseCommon
import com.brimemex.cloudgame.client_core.constant.ApiUrls
import com.brimemex.cloudgame.client_core.net.ApiService
import com.brimemex.cloudgame.client_core.net.CGCallback
import com.brimemex.cloudgame.client_core.net.RequestParams
import com.brimemex.cloudgame.common.base.BaseViewModel
import com.brimemex.cloudgame.common.http.HttpResult

class CloudPayTypeViewModel : BaseViewModel() {
    /**
     * One service instance per view model, shared by all three requests.
     */
    private val apiService: ApiService =
        ApiServiceManager.getInstance().obtainService(ApiService::class.java)

    /**
     * Posted from a successful payment-option response exactly as received, with no empty check.
     */
    val payTypes = MutableLiveData<List<PayTypeInfo>>()

    val payResult = MutableLiveData<PayOrderResponse>()

    /**
     * Receives the payType given to queryOrder when the order query succeeds; non-success
     * responses go to queryResult instead.
     */
    val errorCode = MutableLiveData<Int>()

    /**
     * Filled only from a non-success order query; a null response yields code 0 and an empty
     * message, e.g. PayErrorInfo(0, "", payType).
     */
    val queryResult = MutableLiveData<PayErrorInfo>()

    /**
     * Does nothing when context is null, because the query parameters are built from it. onError
     * is not overridden here, so network failures get only CGCallback's own handling and neither
     * LiveData is posted.
     */
    fun queryOrder(context: Context?, orderId: Long, payType: Int) {
        context?.let {
            apiService.orderQuery(
                ApiUrls.orderQueryUrl,
                RequestParams.buildOrderQueryParams(context, orderId)
            ).enqueue(object : CGCallback<Void>() {
                override fun onOtherResponse(response: ResponseCommon<Void>?) {
                    super.onOtherResponse(response)
                    queryResult.postValue(
                        PayErrorInfo(
                            response?.code ?: 0,
                            response?.message ?: "",
                            payType
                        )
                    )
                }

                override fun onSuccess(response: ResponseCommon<Void>) {
                    errorCode.postValue(payType)
                }
            })
        }
    }

    /**
     * Every outcome ends by setting Queued. Because each assignment to value is synchronous,
     * active observers first see Empty or Error on failure and then Queued.
     */
    fun fetchPayTypes(context: Context, cardId: Int) {
        apiService.paymentOptionConfig(ApiUrls.paymentOptionConfigUrl, RequestParams.buildRechargeParams(context, cardId))
            .enqueue(object : CGCallback<List<PayTypeInfo>>() {
                override fun onSuccess(response: ResponseCommon<List<PayTypeInfo>>) {
                    payTypes.postValue(response.result)
                    // After success Queued is the only state set, so the list itself arrives
                    // through payTypes.
                    httpResult().value = HttpResult.Queued()
                }

                override fun onOtherResponse(response: ResponseCommon<List<PayTypeInfo>>?) {
                    super.onOtherResponse(response)
                    httpResult().value = HttpResult.Empty()
                    httpResult().value = HttpResult.Queued()
                }

                override fun onError(msg: String?, throwable: Exception?) {
                    super.onError(msg, throwable)
                    httpResult().value = HttpResult.Error()
                    httpResult().value = HttpResult.Queued()
                }
            })
    }

    fun startRecharge(context: Context, productInfo: ProductInfo, payType: Int) {
        showLoading()
        // True only when payType equals 6, e.g. payType 3 gives false; the flag goes to
        // buildOrderParams.
        val pay6Entry = payType == 6
        apiService.recharge(
            ApiUrls.rechargeUrl,
            RequestParams.buildOrderParams(context, productInfo, payType, pay6Entry)
        )
            .enqueue(object : CGCallback<OrderInfo>() {
                override fun onSuccess(response: ResponseCommon<OrderInfo>) {
                    hideLoading()
                    // Pairs the created order with the requested pay type for the observer.
                    payResult.postValue(PayOrderResponse(response.result, payType))
                }

                override fun onError(msg: String?, throwable: Exception?) {
                    super.onError(msg, throwable)
                    hideLoading()
                }

                // Unlike the other overrides this skips super and shows the server message as a
                // long toast, using the context passed to startRecharge.
                override fun onOtherResponse(response: ResponseCommon<OrderInfo>?) {
                    hideLoading()
                    Toast.makeText(
                        context,
                        response?.message,
                        Toast.LENGTH_LONG
                    ).show()
                }
            })
    }
}
