package com.brimemex.cloudgame.common.base

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.brimemex.cloudgame.common.http.RequestState
import java.lang.reflect.ParameterizedType

abstract class BaseVMActivity<VM : BaseViewModel>(useDataBinding: Boolean = false) :
    BaseKtActivity() {

    var _useBinding: Boolean = useDataBinding
    lateinit var mViewModel: VM
    lateinit var mBinding: ViewDataBinding

    abstract fun provideLayoutResId(): Int

    override fun getLayoutResId(): Int = provideLayoutResId()

    override fun initContentView() {
        // The ViewModel is created before the layout, so binding and observers can use it.
        mViewModel = createViewModel()
        if (_useBinding) {
            // mBinding is set only on this path; reading it when binding is off throws.
            mBinding = DataBindingUtil.setContentView(this, getLayoutResId())
            // Lets LiveData in binding expressions follow this activity's lifecycle.
            mBinding.lifecycleOwner = this
        } else {
            super.initContentView()
        }
    }

    override fun isDataBindingEnabled(): Boolean = _useBinding

    override fun initComponents() {
        // Observers are registered before initData so states posted during loading are delivered.
        observeLoadingState()
        initView()
        initData()
    }

    abstract fun initView()

    fun observeLoadingState() {
        mViewModel.run {
            stateLiveData.observe(this@BaseVMActivity) {
                dispatchUiState(requestState = it)
            }
            loadingState.observe(this@BaseVMActivity) { showLoading ->
                when {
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
    open fun onLoadingStart() {}
    open fun onLoadingEnd() {}

    // onStateChanged only follows the first two states
    private fun dispatchUiState(requestState: RequestState) {
        when (requestState) {
            is RequestState.Loading ->
                onStateLoading()
            is RequestState.Failed ->
                onStateSuccess()
            is RequestState.Failure -> {
                onStateFailure()
                return
            }
            else -> return
        }
        onStateChanged()
    }

    abstract fun initData()

    open fun createViewModel(): VM {
        return ViewModelProvider(this)
            .get(resolveViewModelType(this))
    }

    // First type argument of the subclass's generic superclass
    fun <T> resolveViewModelType(obj: Any): T = (obj.javaClass.genericSuperclass as ParameterizedType)
        .actualTypeArguments[0] as T
}
