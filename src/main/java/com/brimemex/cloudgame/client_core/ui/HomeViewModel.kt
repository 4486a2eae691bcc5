package com.brimemex.cloudgame.client_core.ui

import android.content.Context
import android.view.WindowInsets
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brimemex.cloudgame.client_core.AppState
import com.brimemex.cloudgame.client_core.bean.InitConfig
import com.brimemex.cloudgame.client_core.bean.NodeBean
import com.brimemex.cloudgame.client_core.bean.ResponseCommon
import com.brimemex.cloudgame.client_core.bean.StartGameInfo
import com.brimemex.cloudgame.client_core.bean.UntreatedCountInfo
import com.brimemex.cloudgame.client_core.bean.UserInfo
import com.brimemex.cloudgame.client_core.constant.ApiUrls
import com.brimemex.cloudgame.client_core.net.CGCallback
import com.brimemex.cloudgame.client_core.net.RequestParams
import com.brimemex.cloudgame.client_core.ui.queue.QueuingViewModel

/**
 * The home screen's requests: the init config, the user info (stored in AppState), the count of
 * untreated gifts, and the node check and game start it shares with the queue.
 */
class HomeViewModel : QueuingViewModel() {

    private val initConfig = MutableLiveData<InitConfig>()
    private val userInfoLoaded = MutableLiveData<Boolean>()
    private val untreatedCount = MutableLiveData<UntreatedCountInfo>()

    fun initConfigLiveData(): LiveData<InitConfig> = initConfig

    /**
     * Posts the flag given to fetchUserInfo once the user info has been stored.
     */
    fun userInfoLoadedLiveData(): LiveData<Boolean> = userInfoLoaded

    fun nodeListLiveData(): LiveData<List<NodeBean>> = nodeBeanListLiveData

    fun startGameInfoLiveData(): LiveData<StartGameInfo> = startGameInfoLiveData

    fun untreatedCountLiveData(): LiveData<UntreatedCountInfo> = untreatedCount

    /**
     * Replies of the start request whose code is not 0 (20001: no time left).
     */
    fun errorLiveData(): LiveData<ResponseCommon<*>> = responseCommonLiveData

    fun fetchInitConfig(context: Context) {
        apiService.initConfig(ApiUrls.initConfigUrl, RequestParams.buildPublicParams(context))
            .enqueue(object : CGCallback<InitConfig>() {
                override fun onSuccess(responseCommon: ResponseCommon<InitConfig>) {
                    responseCommon.result?.let { initConfig.postValue(it) }
                }
            })
    }

    fun fetchUserInfo(context: Context, notify: Boolean) {
        apiService.getUserInfo(ApiUrls.userInfoUrl, RequestParams.buildUserParams(context))
            .enqueue(object : CGCallback<UserInfo>() {
                override fun onSuccess(responseCommon: ResponseCommon<UserInfo>) {
                    AppState.getInstance().postUserInfo(responseCommon.result)
                    userInfoLoaded.postValue(notify)
                }
            })
    }

    fun fetchUntreatedCount(context: Context) {
        apiService.untreatedCount(ApiUrls.untreatedCountUrl, RequestParams.buildUserParams(context))
            .enqueue(object : CGCallback<UntreatedCountInfo>() {
                override fun onSuccess(responseCommon: ResponseCommon<UntreatedCountInfo>) {
                    untreatedCount.postValue(responseCommon.result)
                }
            })
    }

    /**
     * Keeps the nodes of the cloud-game SDK's list that the server also lists, with its status.
     */
    fun processNodeList(context: Context, list: List<NodeBean>) {
        fetchNodeList(context, list)
    }

    fun startGame(context: Context, nodeBean: NodeBean, insets: WindowInsets?) {
        startCloudGame(context, nodeBean, insets)
    }
}
