package com.brimemex.cloudgame.client_core.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.brimemex.cloudgame.client_core.databinding.DialogMobileDataBinding
import com.brimemex.cloudgame.client_core.widget.DialogVisibilityListener
import com.brimemex.cloudgame.client_core.widget.MobileDataCallback

/**
 * Warns that the game runs on mobile data. Either button closes the dialog; the callback hears
 * which one was pressed and the visibility listener hears show and dismiss.
 */
class MobileDataDialog : DialogFragment() {

    private var callback: MobileDataCallback? = null
    private var dialogListener: DialogVisibilityListener? = null

    fun setCallback(callback: MobileDataCallback?) {
        this.callback = callback
    }

    fun setDialogListener(listener: DialogVisibilityListener?) {
        this.dialogListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DialogMobileDataBinding.inflate(inflater, container, false)
        binding.btnPositive.setOnClickListener {
            callback?.onMobileDataAccepted(this)
            dismissAllowingStateLoss()
        }
        binding.btnNegative.setOnClickListener {
            callback?.onMobileDataDeclined(this)
            dismissAllowingStateLoss()
        }
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        dialogListener?.onShow(this)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dialogListener?.onDismiss(this)
    }

    /**
     * Shows the dialog unless it is already added; allowed after the state is saved.
     */
    fun showDialog(manager: FragmentManager, tag: String) {
        if (isAdded || manager.findFragmentByTag(tag) != null) {
            return
        }
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
    }
}
