/*
 * Fragment base that builds its view binding and view model by reflection from its two type
 * arguments, then replaces the parent's init chain with a longer ordered one. Request states map
 * to loading and failure hooks, and a lazy-load hook fires on the first resume.
 */
package com.brimemex.cloudgame.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.brimemex.cloudgame.common.http.HttpResult
import com.brimemex.cloudgame.common.http.RequestState
import java.lang.reflect.ParameterizedType

/**
 * Fragment whose view is the binding of the second type argument (its static
 * inflate(LayoutInflater, ViewGroup, boolean)) and whose view model is of the first. After the
 * view exists: initViews, initView, setupAdapter, setupViews, the state observers, startObserve,
 * observeData, initData. onLazyLoad runs on the first resume.
 */
abstract class BaseViewBindingVMFragment<VM : BaseViewModel, VB : ViewBinding> : BaseKtFragment() {

    private var _binding: VB? = null

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws.
     */
    val binding: VB
        get() = _binding!!

    lateinit var viewModel: VM

    /**
     * Kept per instance and never reset, so a view recreated on the same fragment does not trigger
     * onLazyLoad again.
     */
    private var lazyLoaded = false

    open fun provideLayoutResId(): Int = 0

    override fun getLayoutId(): Int = provideLayoutResId()

    open fun getLogTag(): String = javaClass.simpleName

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Index 0 is the view model class and 1 the binding class, both read from the direct
        // superclass, so concrete subclasses must name them there.
        val types = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments
        // Boolean::class.java is the primitive boolean class, matching the generated static
        // inflate; invoke gets a null receiver because the method is static.
        val method = (types[1] as Class<*>).getMethod(
            "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java
        )
        @Suppress("UNCHECKED_CAST")
        _binding = method.invoke(null, inflater, container, false) as VB
        // Runs on each view creation, but the provider returns the view model already stored for
        // this fragment.
        @Suppress("UNCHECKED_CAST")
        viewModel = ViewModelProvider(this).get(types[0] as Class<VM>)
        return _binding!!.root
    }

    override fun initialize(savedInstanceState: Bundle?) {
        initViews(savedInstanceState)
        initView(savedInstanceState)
        setupAdapter()
        setupViews(savedInstanceState)
        observeState()
        startObserve()
        observeData()
        initData()
    }

    private fun observeState() {
        viewModel.stateLiveData.observe(viewLifecycleOwner) {
            // Empty counts as a load failure here; Queued and any other state are ignored.
            when (it) {
                is RequestState.Loading -> {
                    onLoadingStart()
                    showLoading()
                }
                is HttpResult.Empty, is HttpResult.Error, is RequestState.Failed, is RequestState.Failure -> {
                    onLoadFailed()
                    showError()
                }
                else -> {}
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Only the first resume of this instance triggers onLazyLoad.
        if (!lazyLoaded) {
            lazyLoaded = true
            onLazyLoad()
        }
    }

    override fun onDestroyView() {
        // Dropping the reference lets the destroyed view hierarchy be freed while the fragment
        // lives on.
        super.onDestroyView()
        _binding = null
    }

    open fun initViews(savedInstanceState: Bundle?) {}

    open fun setupAdapter() {}

    open fun setupViews(savedInstanceState: Bundle?) {}

    open fun startObserve() {}

    open fun observeData() {}

    open fun onLazyLoad() {}

    open fun onLoadingStart() {}

    open fun onLoadFailed() {}

    open fun showLoading() {}

    open fun showError() {}
}
