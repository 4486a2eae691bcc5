/*
 * Base fragment that inflates the subclass's layout and, once the view exists, runs the init hooks
 * through the overridable initialize. It also holds one view reference that callers store and
 * read.
 */
package com.brimemex.cloudgame.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Inflates getLayoutId() and, once the view exists, runs initialize: initView, then initData.
 */
abstract class BaseKtFragment : Fragment() {

    private var cachedView: View? = null

    fun getCachedView(): View? = cachedView

    fun setCachedView(view: View?) {
        cachedView = view
    }

    /**
     * Zero means no layout, so onCreateView returns null; with no view, onViewCreated and
     * therefore initialize never run.
     */
    open fun getLayoutId(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return if (getLayoutId() != 0) inflater.inflate(getLayoutId(), container, false) else null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initialize(savedInstanceState)
    }

    open fun initialize(savedInstanceState: Bundle?) {
        initView(savedInstanceState)
        initData()
    }

    open fun initView(savedInstanceState: Bundle?) {}

    open fun initData() {}
}
