/*
 * Dialog base that gets its view model from its own type argument, inflates a layout, then runs a
 * fixed chain of hooks once the view exists. The view model's request-state and loading LiveData
 * are observed for the view's lifetime and routed to show methods. Each hook does nothing unless
 * overridden.
 */
package com.brimemex.cloudgame.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.brimemex.cloudgame.common.http.HttpResult
import com.brimemex.cloudgame.common.http.RequestState
import java.lang.reflect.ParameterizedType

/**
 * Dialog with a view model of the first type argument (created in onCreate). After the view is
 * created: initView, setupViews, initPayer, the state observers, startObserve, initData.
 * Empty shows the empty views, Error/Failed/Failure the network error; loadingState drives
 * showLoading/hideLoading.
 */
abstract class BaseVMDialogFragment<VM : BaseViewModel> : DialogFragment() {

    lateinit var mViewModel: VM

    /**
     * JvmName gives this getter a JVM name other than getViewModel, which the function below
     * already takes; the log-tag and layout-id pairs use the same device.
     */
    @get:JvmName("viewModelValue")
    val viewModel: VM
        get() = mViewModel

    fun getViewModel(): VM = mViewModel

    @get:JvmName("logTagValue")
    val logTag: String
        get() = getLogTag()

    open fun getLogTag(): String = javaClass.simpleName

    abstract fun getLayoutId(): Int

    @get:JvmName("layoutIdValue")
    val layoutId: Int
        get() = getLayoutId()

    open fun isDataBindingEnabled(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // VM is read from the direct superclass, so a concrete subclass must name it there; any
        // subclass deeper down or still generic makes this cast fail.
        @Suppress("UNCHECKED_CAST")
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VM>
        // Scoped to this fragment, so a configuration change hands back the same view model
        // instance.
        mViewModel = ViewModelProvider(this).get(type)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(savedInstanceState)
        setupViews(savedInstanceState)
        initPayer()
        observeState()
        startObserve()
        initData()
    }

    private fun observeState() {
        // Bound to viewLifecycleOwner, so observers go away with the view and a recreated view
        // registers a fresh pair, not duplicates.
        mViewModel.stateLiveData.observe(viewLifecycleOwner) {
            // Error, Failed and Failure share one screen; Loading and Queued change nothing here.
            when (it) {
                is HttpResult.Empty -> {
                    showEmptyView()
                    showEmptyData()
                }
                is HttpResult.Error, is RequestState.Failed, is RequestState.Failure -> showNetworkError()
                else -> {}
            }
        }
        mViewModel.loadingState.observe(viewLifecycleOwner) {
            if (it) showLoading() else hideLoading()
        }
    }

    override fun onDestroyView() {
        // Runs before super, while the view still exists.
        onReleaseResources()
        super.onDestroyView()
    }

    open fun initView(savedInstanceState: Bundle?) {}

    open fun setupViews(savedInstanceState: Bundle?) {}

    open fun initPayer() {}

    open fun startObserve() {}

    open fun initData() {}

    open fun showLoading() {}

    open fun hideLoading() {}

    open fun showDataView() {}

    open fun showEmptyView() {}

    open fun showEmptyData() {}

    open fun showNetworkError() {}

    open fun onReleaseResources() {}
}
