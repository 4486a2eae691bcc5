/*
 * Base fragment that finds its ViewModel class from the subclass's first type argument, inflates
 * either a data-binding layout or a reused plain view, and maps ViewModel states to loading
 * callbacks. onViewCreated creates the ViewModel before the parent class runs. initialize then
 * observes the ViewModel's stateLiveData and loadingState, builds the views and loads data, in
 * that order. Subclasses give the layout id through provideLayoutResId, which getLayoutId passes
 * on.
 */
package com.brimemex.cloudgame.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.brimemex.cloudgame.common.http.RequestState
import java.lang.reflect.ParameterizedType

abstract class BaseVMFragment<VM : BaseViewModel>(private val useDataBinding: Boolean = false) :
        BaseKtFragment() {

    protected lateinit var binding: ViewDataBinding
    protected lateinit var viewModel: VM

    /**
     * Passes the fragment as the ViewModelStoreOwner, so the ViewModel is kept in this fragment's
     * own store.
     */
    private fun createViewModel(): VM = ViewModelProvider(this).get(resolveViewModelClass<Class<VM>>(this))

    abstract fun provideLayoutResId(): Int

    // 取父类声明的第一个泛型参数（ViewModel的Class）
    fun <VM> resolveViewModelClass(obj: Any): VM {
        // Works only when the runtime class directly extends this class with concrete type
        // arguments; otherwise this cast throws ClassCastException.
        val superClass = obj.javaClass.genericSuperclass as ParameterizedType
        return superClass.actualTypeArguments[0] as VM
    }


    abstract fun initViews(savedInstanceState: Bundle? = null)
    open fun onLoadingStart() {}
    open fun onLoadingEnd() {}
    open fun onLoadingError() {}
    open fun onLoadingFailed() {}

    private fun observeLoadingState() {
        viewModel.stateLiveData.observe(this, {
            // Failed and Failure each call their own hook and then onLoadingEnd; any state not
            // listed calls nothing.
            when (it) {
                is RequestState.Loading -> {
                    onLoadingStart()
                }
                is RequestState.Failed -> {
                    onLoadingFailed()
                    onLoadingEnd()
                }
                is RequestState.Failure -> {
                    onLoadingError()
                    onLoadingEnd()
                }
            }
        })
        viewModel.loadingState.observe(this, {
            if (it) {
                showLoading()
            } else {
                hideLoading()
            }
        })
    }
    open fun showLoading() {

    }

    open fun hideLoading() {

    }


    abstract fun loadData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return if (useDataBinding) {
            binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
            binding.lifecycleOwner = this
            binding.root
        } else {
            // The plain view is cached and reused, so it is first removed from any old parent,
            // because Android will not add a view that already has a parent.
            if (getCachedView() == null) {
                val view = inflater.inflate(getLayoutId(), container, false)
                setCachedView(view)
            } else {
                (getCachedView()?.parent as ViewGroup?)?.removeView(getCachedView())
            }
            getCachedView()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initialize reads viewModel, so it must be assigned before that runs; reading the
        // lateinit field earlier throws UninitializedPropertyAccessException.
        viewModel = createViewModel()

        super.onViewCreated(view, savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return provideLayoutResId()
    }

    override fun initialize(savedInstanceState: Bundle?){
        // Observing first means the states that loadData posts reach the callbacks.
        observeLoadingState()
        initViews(savedInstanceState)
        loadData()
    }
}
