package com.brimemex.cloudgame.common.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * onCreate sets the content (initContentView: inflateBinding, which by default inflates
 * getLayoutResId()) and then runs initComponents: observeEvents, setupViews, initViews, initData.
 */
abstract class BaseKtActivity : AppCompatActivity() {

    val context: Context
        get() = this

    val activity: Activity
        get() = this

    fun getActivityContext(): Context = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initContentView()
        initComponents()
    }

    open fun getLayoutId(): Int = 0

    open fun getLayoutResId(): Int = getLayoutId()

    open fun isDataBindingEnabled(): Boolean = false

    open fun initContentView() {
        inflateBinding()
    }

    open fun inflateBinding() {
        if (getLayoutResId() != 0) {
            setContentView(getLayoutResId())
        }
    }

    open fun initComponents() {
        observeEvents()
        setupViews()
        initViews()
        initData()
    }

    open fun observeEvents() {}

    open fun setupViews() {}

    open fun initViews() {}

    open fun initData() {}

    /**
     * Closes this activity and every activity below it in the task.
     */
    fun exitApp() {
        finishAffinity()
    }
}
