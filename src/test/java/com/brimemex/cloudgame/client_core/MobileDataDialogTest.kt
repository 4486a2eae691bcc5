/*
 * Shows MobileDataDialog on a bare AppCompatActivity, presses its negative button and checks the
 * order of callbacks. The choice callback and the visibility listener append to one list. The main
 * looper is idled after showing and again after the click, so the fragment transaction and the
 * dismissal have run before the view is read or the list is compared.
 */
package com.brimemex.cloudgame.client_core

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.brimemex.cloudgame.client_core.databinding.DialogMobileDataBinding
import com.brimemex.cloudgame.client_core.ui.MobileDataDialog
import com.brimemex.cloudgame.client_core.widget.DialogVisibilityListener
import com.brimemex.cloudgame.client_core.widget.MobileDataCallback
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Mobile-data prompt: declining reports the choice and closes the prompt, and the
 * visibility listener hears the dismissal (home then asks for the node list).
 */
@RunWith(RobolectricTestRunner::class)
class MobileDataDialogTest {

    @Test
    fun declineReportsAndDismisses() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val events = mutableListOf<String>()
        val dialog = MobileDataDialog()
        dialog.setCallback(object : MobileDataCallback {
            override fun onMobileDataAccepted(fragment: DialogFragment) { events.add("accepted") }
            override fun onMobileDataDeclined(fragment: DialogFragment) { events.add("declined") }
        })
        dialog.setDialogListener(object : DialogVisibilityListener {
            override fun onShow(dialogFragment: DialogFragment) { events.add("shown") }
            override fun onDismiss(dialogFragment: DialogFragment) { events.add("dismissed") }
        })
        // showDialog goes through the fragment manager, so the dialog's view exists only after the
        // idle below, and requireView would throw before it.
        dialog.showDialog(activity.supportFragmentManager, "mobile_data")
        shadowOf(Looper.getMainLooper()).idle()
        // Binding the dialog's existing view reaches btnNegative by its generated field instead of
        // a findViewById lookup.
        DialogMobileDataBinding.bind(dialog.requireView()).btnNegative.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The choice is reported before the dismissal, so a caller hears the decision while the
        // prompt is still up.
        assertEquals(listOf("shown", "declined", "dismissed"), events)
    }
}
