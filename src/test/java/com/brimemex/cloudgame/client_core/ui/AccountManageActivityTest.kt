/*
 * Builds AccountManageActivity and drives its account list by adapter position. Position 1 starts
 * the expenses record, position 4 adds a DescDialog fragment, and a LogoutEvent posted on the bus
 * finishes the activity. The main looper is idled wherever the result arrives through a post
 * rather than at once.
 */
package com.brimemex.cloudgame.client_core.ui

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.brimemex.cloudgame.client_core.R
import com.brimemex.cloudgame.client_core.bean.event.LogoutEvent
import com.brimemex.cloudgame.client_core.ui.expenses.ExpensesRecordActivity
import com.jeremyliao.liveeventbus.LiveEventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Account management lists its entries (security, expenses, feedback, agreement,
 * description); the expenses entry opens the expenses record, the description entry the
 * description dialog, and a logout closes the screen.
 */
@RunWith(RobolectricTestRunner::class)
class AccountManageActivityTest {

    @Test
    fun entriesOpenTheirPagesAndLogoutCloses() {
        val activity = Robolectric.buildActivity(AccountManageActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_account_manage)!!
        // The list is measured and laid out by hand at 1000 by 3000 pixels so it creates holders
        // for its rows; without a layout pass findViewHolderForAdapterPosition finds nothing and
        // returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 3000)
        assertEquals(5, list.adapter!!.itemCount)

        // The started intent is read from the activity's shadow, so the expenses record itself is
        // never created.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(ExpensesRecordActivity::class.java.name,
            shadowOf(activity).nextStartedActivity.component!!.className)

        // Position 4 is the last of the five entries; the dialog arrives through a fragment
        // transaction, which is why the looper is idled before the check.
        list.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.supportFragmentManager.fragments.any { it is DescDialog })

        LiveEventBus.get(LogoutEvent::class.java).post(LogoutEvent())
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }
}
