/*
 * Callback pair: onShow and onDismiss each receive the DialogFragment whose visibility changed.
 */
package com.brimemex.cloudgame.client_core.widget

import androidx.fragment.app.DialogFragment

/**
 * dialog 出现关闭监听
 */
interface DialogVisibilityListener {

    fun onShow(dialogFragment: DialogFragment)

    fun onDismiss(dialogFragment: DialogFragment)
}
