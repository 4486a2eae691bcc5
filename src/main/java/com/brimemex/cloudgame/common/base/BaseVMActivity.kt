/*
 * Base activity that creates its ViewModel from the subclass's generic type argument. It sets the
 * content view either through data binding or through the parent class. It connects the
 * ViewModel's request-state and loading LiveData to hooks that subclasses can override.
 * initComponents fixes the start-up order: observers first, then view setup, business setup, extra
 * observers and data loading.
 */
package com.brimemex.cloudgame.common.base

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.brimemex.cloudgame.common.http.RequestState
import java.lang.reflect.ParameterizedType

abstract class BaseVMActivity<VM : BaseViewModel>(useDataBinding: Boolean = false) :
    BaseKtActivity() {

    /**
     * This flag picks the content-view path in initContentView. mBinding is assigned only when it
     * is true, so reading mBinding otherwise throws.
     */
    var _useBinding: Boolean = useDataBinding
    lateinit var viewModel: VM
    lateinit var mBinding: ViewDataBinding

    open fun provideLayoutResId(): Int = getLayoutId()

    val layoutResId2: Int
        get() = getLayoutResId()

    /**
     * This resolves to provideLayoutResId, which defaults to getLayoutId, so a subclass may
     * override either one. layoutResId2 returns the same value.
     */
    override fun getLayoutResId(): Int = provideLayoutResId()

    override fun initContentView() {
        // The ViewModel is created before the content view is set. It must exist before
        // initComponents runs, because observeLoadingState reads it first.
        viewModel = createViewModel()
        if (_useBinding) {
            mBinding = DataBindingUtil.setContentView(this, getLayoutResId())
            mBinding.lifecycleOwner = this
        } else {
            super.initContentView()
        }
    }

    override fun isDataBindingEnabled(): Boolean = _useBinding

    override fun initComponents() {
        observeLoadingState()
        initView()
        initViews()
        initBusiness()
        startObserve()
        initData()
    }

    open fun initView() {}

    open fun initBusiness() {}

    open fun startObserve() {}

    open fun showLoading() {}

    open fun hideLoading() {}

    fun observeLoadingState() {
        viewModel.run {
            stateLiveData.observe(this@BaseVMActivity) {
                dispatchUiState(requestState = it)
            }
            loadingState.observe(this@BaseVMActivity) { showLoading ->
                when {
                    // A true value goes through onLoadingStart to showLoading, and false goes
                    // through onLoadingEnd to hideLoading. Both default to doing nothing.
                    showLoading -> onLoadingStart()
                    else -> onLoadingEnd()
                }
            }
        }
    }

    open fun onStateLoading() {}
    open fun onStateSuccess() {}
    open fun onStateFailure() {}
    open fun onStateChanged() {}
    open fun onLoadingStart() {
        showLoading()
    }
    open fun onLoadingEnd() {
        hideLoading()
    }

    // onStateChanged only follows the first two states
    private fun dispatchUiState(requestState: RequestState) {
        // Loading calls onStateLoading and then onStateChanged. Failed calls onStateFailure and
        // then onStateChanged. Failure calls only onStateFailure. Any other state calls no hook.
        when (requestState) {
            is RequestState.Loading ->
                onStateLoading()
            is RequestState.Failed ->
                onStateFailure()
            is RequestState.Failure -> {
                onStateFailure()
                return
            }
            else -> return
        }
        onStateChanged()
    }

    /**
     * ViewModelProvider(this) scopes the instance to this activity. For class GameActivity :
     * BaseVMActivity<GameViewModel>(), resolveViewModelType yields GameViewModel. A subclass whose
     * direct superclass is not parameterized fails the ParameterizedType cast.
     */
    open fun createViewModel(): VM {
        return ViewModelProvider(this)
            .get(resolveViewModelType(this))
    }

    // First type argument of the subclass's generic superclass
    fun <T> resolveViewModelType(obj: Any): T = (obj.javaClass.genericSuperclass as ParameterizedType)
        .actualTypeArguments[0] as T
}
