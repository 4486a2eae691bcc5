/*
 * Drives a cloud game queue screen: it fetches node statuses, leaves a node's queue, and submits a
 * game start request. Each request goes through the lazily obtained ApiService and is enqueued
 * asynchronously. Results reach observers only through the four LiveData fields, which are set
 * with postValue, so the callbacks may run off the main thread. fetchNodeList merges server
 * statuses into NodeBean objects the caller supplies. startCloudGame sends a JSON description of
 * the client together with a safe-zone command line derived from the display cutout.
 */
package com.brimemex.cloudgame.client_core.ui.queue

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.DisplayCutout
import android.view.WindowInsets
import androidx.lifecycle.MutableLiveData
import com.evdavan.sdk.EvdavanPlatform
import com.belnofen.networksdk.ApiServiceManager
import com.brimemex.cloudgame.client_core.CloudGameClient
import com.brimemex.cloudgame.client_core.bean.NodeBean
import com.brimemex.cloudgame.client_core.bean.NodeItem
import com.brimemex.cloudgame.client_core.bean.ResponseCommon
import com.brimemex.cloudgame.client_core.bean.StartGameInfo
import com.brimemex.cloudgame.client_core.constant.ApiUrls
import com.brimemex.cloudgame.client_core.net.ApiCallback
import com.brimemex.cloudgame.client_core.net.ApiService
import com.brimemex.cloudgame.client_core.net.RequestParams
import com.brimemex.cloudgame.client_core.util.CloudGameConfig
import com.brimemex.cloudgame.common.base.BaseViewModel
import com.brimemex.cloudgame.common.http.HttpResult
import com.brimemex.cloudgame.common.http.RequestState
import com.brimemex.cloudgame.common.util.DisplayUtil
import com.brimemex.cloudgame.common.util.GsonUtil
import com.brimemex.cloudgame.common.util.Logger2
import com.eldanex.gamesdk.WLCGConfig
import retrofit2.Callback
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap

open class QueuingViewModel : BaseViewModel() {
    private val TAG = "QueuingViewModel"

    // Obtained on first use: the home screen creates this view model before it starts the network SDK.
    val apiService: ApiService by lazy {
        ApiServiceManager.getInstance().obtainService(ApiService::class.java)
    }

    /**
     * Set only when the start request succeeds, holding the response result.
     */
    val startGameInfoLiveData: MutableLiveData<StartGameInfo> = MutableLiveData()

    /**
     * Receives the whole response whenever the start callback's onResult runs with a non-null
     * response.
     */
    val responseCommonLiveData: MutableLiveData<ResponseCommon<*>> = MutableLiveData()

    /**
     * Holds the caller's NodeBean objects that the server listed, each carrying its updated
     * status.
     */
    val nodeBeanListLiveData: MutableLiveData<List<NodeBean>> = MutableLiveData()

    /**
     * Start progress: Queued after success, and Failure or Failed otherwise.
     */
    val startGameStateLivedata: MutableLiveData<RequestState> = MutableLiveData()

    /**
     * With a null context, no request is made and only the loading indicator is hidden.
     */
    fun fetchNodeList(context: Context?, nodeBeanList: List<NodeBean>) {
        if (context == null) {
            hideLoading()
            return
        }
        apiService.nodeList(ApiUrls.nodeListUrl, RequestParams.buildUserParams(context))
            .enqueue(object : ApiCallback<Any>() {
                override fun onSuccess(responseCommon: ResponseCommon<Any>) {
                    hideLoading()

                    // The posted list follows the server's order and omits caller nodes the server
                    // did not list. For example, server items [B, A] with caller beans [A, B, C]
                    // post [B, A], with C dropped.
                    val resultList = mutableListOf<NodeBean>()
                    val list: List<NodeItem>? = responseCommon.result as List<NodeItem>?

                    if (list != null) {
                        list.forEach { item ->
                            for (nodeBean in nodeBeanList) {
                                if (item.node == nodeBean.nodeId) {
                                    // Each matched caller object is changed in place, so the
                                    // caller's own list sees the new status too.
                                    nodeBean.nodeStatus = item.nodeStatus
                                    resultList.add(nodeBean)
                                    // Only the first bean with a matching id is used for each
                                    // server item.
                                    break
                                }
                            }
                        }

                        nodeBeanListLiveData.postValue(resultList)
                    }
                }

                override fun onResult(common: ResponseCommon<Any>?) {
                    super.onResult(common)
                    hideLoading()
                }

                override fun showNetworkError(message: String?, exception: Exception?) {
                    super.showNetworkError(message, exception)
                    hideLoading()
                }
            } as Callback<ResponseCommon<List<NodeItem>>>)
    }

    /**
     * 退出排队
     */
    fun exitQueue(context: Context?, queueNodeBean: NodeBean) {
        // With a null context, the request is silently skipped. On success the call only logs;
        // failures go to ApiCallback's own handling.
        if (context == null) {
            return
        }
        apiService.quitQueue(
            ApiUrls.queueQuitUrl, RequestParams.buildNodeParams(
                context, queueNodeBean.nodeId
            )
        ).enqueue(object : ApiCallback<Void>() {
            override fun onSuccess(responseCommon: ResponseCommon<Void>) {
                Logger2.logInfo(TAG, "exitQueue: success")
            }
        })
    }

    /**
     * 启动游戏
     */
    fun startCloudGame(context: Context, nodeBean: NodeBean, insets: WindowInsets?) {
        val paramsMap: HashMap<String, String> = java.util.HashMap()
        paramsMap["node"] = nodeBean.nodeId

        val clientSubmitObject = JSONObject()
        try {
            clientSubmitObject.put("bizData", WLCGConfig.getBizData())


            // The context must be an Activity, or this cast throws ClassCastException. The short
            // side is written first, for example 1080x2400, whatever the orientation.
            val screenSize = DisplayUtil.getRealScreenSize(context as Activity)
            clientSubmitObject.put(
                "resolution",
                "${screenSize.shortSide}x${screenSize.longSide}"
            )

            clientSubmitObject.put(
                "codecType",
                WLCGConfig.getMediaCodecType().toString()
            )

            val currentAccount =
                EvdavanPlatform.getInstance().getCurrentAccount(context)

            // With no current account, the bitrate setting is looked up for user id 0.
            val bitrateId = CloudGameConfig.getBitrateId(
                context,
                currentAccount?.userId ?: 0L
            )
            clientSubmitObject.put(
                "bitRate",
                CloudGameClient.getInstance().getBitRate(bitrateId).toString()
            )

            clientSubmitObject.put(
                "fps",
                CloudGameConfig.getFps(context).toString()
            )
        } catch (e: JSONException) {
            Logger2.logWarnWithThrowable(TAG, "startCloudGame: JSONException ", e)
        }
        paramsMap["clientSubmit"] = clientSubmitObject.toString()

        val extMap: HashMap<String, String> = java.util.HashMap()
        val safeZoneSb = StringBuilder()

        // 使用 getDisplayCutout 获取刘海屏 安全区域
        var safeInsetLeft = 0
        var safeInsetRight = 0
        var safeInsetTop = 0
        var safeInsetBottom = 0
        var displayCutout: DisplayCutout? = null
        if (insets != null) {
            // getDisplayCutout exists only from API 28. On older devices, or when insets is null,
            // all four paddings stay 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                displayCutout = insets.getDisplayCutout()
            }
        }

        if (displayCutout != null) {
            safeInsetLeft = displayCutout!!.getSafeInsetLeft()
            safeInsetRight = displayCutout!!.getSafeInsetRight()
            safeInsetTop = displayCutout!!.getSafeInsetTop()
            safeInsetBottom = displayCutout!!.getSafeInsetBottom()
        }

        // With a top cutout of 88 px, this yields "-SafeZonePaddingLeft=0 -SafeZonePaddingRight=0
        // -SafeZonePaddingTop=88 -SafeZonePaddingBottom=0".
        val cmdLine =
            safeZoneSb.append("-SafeZonePaddingLeft=$safeInsetLeft")
                .append(" -SafeZonePaddingRight=$safeInsetRight")
                .append(" -SafeZonePaddingTop=$safeInsetTop")
                .append(" -SafeZonePaddingBottom=$safeInsetBottom")
                .toString()

        extMap["cmdLine"] = cmdLine

        // The command line travels as JSON under the key cmdLine, inside clientExt.
        paramsMap["clientExt"] = GsonUtil.toJson(extMap)

        // fillParams receives node, clientSubmit and clientExt to build the request body.
        val paramsBody = RequestParams.fillParams(context, paramsMap)

        apiService.start(ApiUrls.startUrl, paramsBody)
            .enqueue(object : ApiCallback<StartGameInfo>() {
                override fun onSuccess(responseCommon: ResponseCommon<StartGameInfo>) {
                    // The info is posted before the Queued state.
                    startGameInfoLiveData.postValue(responseCommon.result)
                    startGameStateLivedata.postValue(HttpResult.Queued())
                }

                // Each time onResult runs, a Failure state is posted after the response, whether
                // or not the response is null.
                override fun onResult(common: ResponseCommon<StartGameInfo>?) {
                    super.onResult(common)
                    if (common != null) {
                        responseCommonLiveData.postValue(common)
                    } else {
                        Logger2.logWarn(TAG, "startCloudGame onFail: responseCommon is null")
                    }

                    startGameStateLivedata.postValue(RequestState.Failure())
                }

                // Failed and Failure are posted back to back. LiveData delivers only the latest
                // posted value if both land before the main thread dispatches, so observers may
                // see only Failure.
                override fun showNetworkError(message: String?, exception: Exception?) {
                    super.showNetworkError(message, exception)
                    startGameStateLivedata.postValue(RequestState.Failed())
                    startGameStateLivedata.postValue(RequestState.Failure())
                }
            })
    }

}
