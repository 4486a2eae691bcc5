/*
 * Dialog fragment base that inflates the ViewBinding named by the subclass's second type argument
 * through its three-argument inflate. It clears the reference when the view lifecycle is
 * destroyed. After that, both accessors throw through !!, so callers can check hasBinding or
 * isBindingAttached first.
 */
package com.brimemex.cloudgame.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

abstract class BaseViewBindingVMDialogFragment<VM : BaseViewModel,VB : ViewBinding>
    : BaseVMDialogFragment<VM>() {

    /** 绑定View引用，注意泛型的使用 */
    private var _binding: VB? = null

    /** 观察View的生命周期，防止内存泄漏 */
    private fun observeViewLifecycle() {
        viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                _binding = null
            }
        })
    }

    /**
     * A property named binding would compile to getBinding() and clash with the function below, so
     * its getter gets a different JVM name.
     */
    @get:JvmName("bindingValue")
    val binding: VB
        get() = _binding!!

    fun getBinding(): VB = _binding!!

    /** 描述Binding实例是否有效。 */
    protected fun isBindingAttached(): Boolean {
        return isAdded && _binding != null
    }

    protected fun hasBinding(): Boolean = _binding != null

    /** 根据泛型反射调用VB的inflate方法（3个参数的重载）创建Binding对象。 */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (isDataBindingEnabled()) {
            return super.onCreateView(inflater, container, savedInstanceState)
        }

        val superClass = javaClass.genericSuperclass as ParameterizedType
        val cls = superClass.actualTypeArguments[1]

        // 3个参数的方法
        val method = (cls as Class<*>).getMethod(
            "inflate",
            LayoutInflater::class.java, ViewGroup::class.java,
            Boolean::class.java
        )

        // attachToParent is false because the root is returned from onCreateView and attached by
        // the fragment; the receiver argument is ignored for a static method.
        _binding = method.invoke(layoutId, layoutInflater, container, false) as VB

        observeViewLifecycle()

        return _binding!!.root
    }
}
