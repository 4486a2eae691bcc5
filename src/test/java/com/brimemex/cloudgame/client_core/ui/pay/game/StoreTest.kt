/*
 * Shows CloudGameStoreFragment on tab 1 under Robolectric and waits for its CloudStoreFragment to
 * list five products. It taps pay and waits for the pay-type dialog, then selects tab 0 and waits
 * for GameStoreFragment to list four. The store swaps pages by hiding fragments, so the final
 * check finds the cloud page still present but hidden.
 */
package com.brimemex.cloudgame.client_core.ui.pay.game

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.brimemex.cloudgame.LocalTestSupport
import com.brimemex.cloudgame.client_core.R
import com.brimemex.cloudgame.client_core.ui.pay.CloudPayTypeFragment
import com.brimemex.cloudgame.common.util.ClickGuard
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The store (the channel shows CloudGameStoreFragment for pay) opens on the cloud store
 * with the products of the local backend, whose pay button opens the pay-type dialog; the game
 * store tab lists the game products.
 */
@RunWith(RobolectricTestRunner::class)
class StoreTest {

    @Test
    fun cloudStoreAndGameStoreListProducts() {
        LocalTestSupport.startNetwork()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val store = CloudGameStoreFragment()
        store.arguments = Bundle().apply { putInt("tab", 1) }
        store.show(activity.supportFragmentManager, "pay_dialog")

        // A lambda, so each wait reads the child fragment manager anew.
        val fm = { store.childFragmentManager }
        LocalTestSupport.waitFor {
            // The view check skips a fragment that is added but has no view yet.
            val cloud = fm().fragments.firstOrNull { it is CloudStoreFragment && it.view != null }
            cloud != null && cloud.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.adapter!!.itemCount == 5
        }
        val cloud = fm().fragments.first { it is CloudStoreFragment }
        // Zeroed before the tap, as every tap in these pay tests does.
        ClickGuard.lastClickTime = 0L
        cloud.requireView().findViewById<android.view.View>(R.id.btnPay)!!.performClick()
        LocalTestSupport.waitFor { fm().findFragmentByTag("cloud_pay_type") is CloudPayTypeFragment }

        store.requireView().findViewById<TabLayout>(R.id.tabLayout)!!.getTabAt(0)!!.select()
        LocalTestSupport.waitFor {
            // The game page must be the visible one, not a hidden earlier instance.
            val game = fm().fragments.firstOrNull { it is GameStoreFragment && !it.isHidden && it.view != null }
            game != null && game.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.adapter!!.itemCount == 4
        }
        assertTrue(fm().fragments.first { it is CloudStoreFragment }.isHidden)
    }
}
