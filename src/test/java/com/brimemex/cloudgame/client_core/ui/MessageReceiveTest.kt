/*
 * One test signs in through LocalTestSupport and opens MessageActivity. It then follows the first
 * row's receive button from its receive label, through the confirm dialog, to its received label,
 * with waitFor polling each asynchronous step.
 */
package com.brimemex.cloudgame.client_core.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brimemex.cloudgame.LocalTestSupport
import com.brimemex.cloudgame.client_core.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * The messages screen lists the day's gifted time from the local backend; receiving it
 * is confirmed by the server and the row then shows it received.
 */
@RunWith(RobolectricTestRunner::class)
class MessageReceiveTest {

    @Test
    fun giftIsReceived() {
        LocalTestSupport.startNetwork()
        LocalTestSupport.signIn("message-test")
        val activity = Robolectric.buildActivity(MessageActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvMessage)!!
        // On each call, the lambda measures and lays out the list at exactly 1000×3000, so rows
        // get bound without a drawn frame. It returns null until row 0 exists.
        val button = {
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1000, 3000)
            list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.btnReceive)
        }
        LocalTestSupport.waitFor { button()?.text == activity.getString(R.string.cg_receive) }
        button()!!.performClick()

        LocalTestSupport.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        // The dialog's positive button is looked up by the resource name "positive" in the app's
        // package, not by a generated id.
        dialog.findViewById<View>(dialog.resources.getIdentifier("positive", "id", activity.packageName))!!.performClick()
        LocalTestSupport.waitFor { button()?.text == activity.getString(R.string.cg_received) }
        assertEquals(activity.getString(R.string.cg_received), button()!!.text.toString())
    }
}
