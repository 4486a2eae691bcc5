/*
 * Activity base that, when data binding is off, builds the ViewModel itself and then creates the
 * ViewBinding named by the subclass's second type argument. It calls that class's static
 * inflate(LayoutInflater) through reflection and sets the binding's root as the content view.
 */
package com.brimemex.cloudgame.common.base

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

abstract class BaseViewBindingVMActivity<VM : BaseViewModel,VB : ViewBinding> : BaseVMActivity<VM>() {
    protected lateinit var binding: VB

    override fun initContentView() {
        if (isDataBindingEnabled()) {
            super.initContentView()
        } else {
            viewModel = createViewModel()
            // 反射调用VB的静态inflate(LayoutInflater)方法创建binding
            val superClass = javaClass.genericSuperclass
            // If the superclass has no type arguments, no content view is set.
            if (superClass is ParameterizedType) {
                val cls = superClass.actualTypeArguments[1]

                val method = (cls as Class<*>).getMethod("inflate", LayoutInflater::class.java)

                binding = method.invoke(layoutResId2, layoutInflater) as VB
                setContentView(binding.root)
            }
        }
    }
}
