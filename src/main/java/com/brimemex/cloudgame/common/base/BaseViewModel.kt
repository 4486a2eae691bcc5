package com.brimemex.cloudgame.common.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brimemex.cloudgame.common.http.RequestState

/**
 * stateLiveData carries RequestState and HttpResult values; loadingState says whether a loading
 * indicator should be up.
 */
open class BaseViewModel : ViewModel() {

    val stateLiveData = MutableLiveData<RequestState>()

    val loadingState = MutableLiveData<Boolean>()

    fun httpResult(): MutableLiveData<RequestState> = stateLiveData

    fun showLoading() {
        loadingState.postValue(true)
    }

    fun hideLoading() {
        loadingState.postValue(false)
    }
}
