/*
 * Shows and hides a full-screen spinner through a fragment manager. showLoadingDialog adds a new
 * instance under TAG only when that manager finds none there, and hideLoadingDialog dismisses
 * whatever instance TAG finds. show and dismiss are the same two calls under other names.
 */
package com.brimemex.cloudgame.client_core.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.brimemex.cloudgame.client_core.StyleRes
import com.brimemex.cloudgame.client_core.databinding.CgDialogStartLoadingBinding

/**
 * A non-cancelable spinner shown over the screen while a request runs. The static helpers keep one
 * instance per fragment manager under TAG.
 */
class LoadingDialog : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog window is built, so that the full-screen
        // style takes effect.
        setStyle(STYLE_NO_TITLE, StyleRes.CloudGame_Full_DialogFragment_Style)
        // Back presses and outside touches do not close it; only hideLoadingDialog or dismiss
        // does.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return CgDialogStartLoadingBinding.inflate(inflater, container, false).root
    }

    /**
     * Shows the dialog unless it is already added or the manager's state is saved.
     */
    fun showSafely(manager: FragmentManager, tag: String) {
        // The instance is not added again when it is already added, and nothing is added while the
        // manager is saved. A fragment already registered under the tag also stops the add.
        if (isAdded || manager.isStateSaved || manager.findFragmentByTag(tag) != null) {
            return
        }
        // The commit is asynchronous, so a second call made right after may not find the tag yet.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
    }

    fun safeShow(manager: FragmentManager, tag: String) = showSafely(manager, tag)

    companion object {
        const val TAG = "dialog_loading"

        @JvmStatic
        fun showLoadingDialog(manager: FragmentManager) {
            if (manager.findFragmentByTag(TAG) == null) {
                LoadingDialog().showSafely(manager, TAG)
            }
        }

        @JvmStatic
        fun hideLoadingDialog(manager: FragmentManager) {
            (manager.findFragmentByTag(TAG) as? LoadingDialog)?.dismissAllowingStateLoss()
        }

        @JvmStatic
        fun show(manager: FragmentManager) = showLoadingDialog(manager)

        @JvmStatic
        fun dismiss(manager: FragmentManager) = hideLoadingDialog(manager)
    }
}
