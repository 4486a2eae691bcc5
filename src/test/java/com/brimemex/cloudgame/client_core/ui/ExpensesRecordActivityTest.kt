/*
 * Two Robolectric tests build a screen, drain the main looper and then check how its views are put
 * together: the expenses record's tab layout and pager, and the adapter behind the messages list.
 * Each test initialises the network manager first, before building its activity, and idles the
 * looper after setup so queued work has run before any view is read.
 */
package com.brimemex.cloudgame.client_core.ui

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.belnofen.networksdk.ApiServiceManager
import com.belnofen.networksdk.InitConfig
import com.brimemex.cloudgame.client_core.databinding.ActivityExpensesRecordBinding
import com.brimemex.cloudgame.client_core.ui.expenses.ExpensesRecordActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The expenses record opens with its three paged lists (free obtained, consumed,
 * paid obtained) and the messages screen opens with its paged list behind the footer adapter.
 */
@RunWith(RobolectricTestRunner::class)
class ExpensesRecordActivityTest {

    /**
     * Sets up the ApiServiceManager singleton with the test application and a default-built
     * InitConfig; both tests call it before building their activity.
     */
    private fun initNetwork() {
        ApiServiceManager.getInstance().init(RuntimeEnvironment.getApplication(), InitConfig.Builder().build())
    }

    @Test
    fun expensesRecordOpensWithThreeTabs() {
        initNetwork()
        val activity = Robolectric.buildActivity(ExpensesRecordActivity::class.java).setup().get()
        // Runs every task waiting on the main looper, so work queued during setup is done before
        // the assertions read the views.
        shadowOf(Looper.getMainLooper()).idle()
        // The first child of the content frame is the inflated layout root, so binding it gives
        // typed access to the tab layout and the pager.
        val binding = ActivityExpensesRecordBinding.bind(
            activity.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0)
        )
        assertEquals(3, binding.tabLayout.tabCount)
        assertEquals("游戏时长消耗", binding.tabLayout.getTabAt(1)!!.text)
        // Three tabs and three pager items: one page for each tab, so index 1 above is the second
        // page's tab.
        assertEquals(3, binding.viewPager.adapter!!.itemCount)
    }

    @Test
    fun messagesOpenWithPagedList() {
        initNetwork()
        val activity = Robolectric.buildActivity(MessageActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = activity.findViewById<RecyclerView>(com.brimemex.cloudgame.client_core.R.id.rvMessage)!!
        // Only the adapter's type is checked, not its contents.
        assertTrue(list.adapter is androidx.recyclerview.widget.ConcatAdapter)
    }
}
