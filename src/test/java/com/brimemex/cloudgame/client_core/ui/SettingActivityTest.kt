/*
 * There are two tests. The first opens SettingActivity on its own, taps one item in each of three
 * lists, turns on the start switch and then reads SettingPrefs and AppState. The second reaches
 * the settings page from the home screen's icon. It opens a new page for each tap and each check,
 * so the switch it reads shows only what was stored before.
 */
package com.brimemex.cloudgame.client_core.ui

import android.view.View
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.brimemex.cloudgame.LocalTestSupport
import com.brimemex.cloudgame.client_core.AppState
import com.brimemex.cloudgame.client_core.R
import com.brimemex.cloudgame.client_core.constant.SettingType
import com.brimemex.cloudgame.client_core.util.CloudGameConfig
import com.brimemex.cloudgame.client_core.util.SettingPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The settings screen stores each choice under its own setting: a resolution (also
 * taken by AppState), a frame rate, the network display and the start switch; the 720P switch,
 * from the home screen's settings icon, keeps its choice.
 */
@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {

    /**
     * Lays the list out at exactly 3000×400, so the row at position gets bound. The !! fails if
     * that row isn't laid out within this area.
     */
    private fun item(list: RecyclerView, position: Int): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 3000, 400)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun eachChoiceIsStoredUnderItsSetting() {
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val resolutions = activity.findViewById<RecyclerView>(R.id.resolutionListView)!!
        // The resolution row is chosen by the enum's ordinal, which only works while the list's
        // order follows SettingType.Resolution.
        item(resolutions, SettingType.Resolution.HIGH.ordinal).findViewById<View>(R.id.txShowText)!!.performClick()
        item(activity.findViewById(R.id.frameListView)!!, 1).findViewById<View>(R.id.txShowText)!!.performClick()
        item(activity.findViewById(R.id.netStateListView)!!, 2).findViewById<View>(R.id.lyNetItem)!!.performClick()
        activity.findViewById<CompoundButton>(R.id.startSwitch)!!.isChecked = true

        assertEquals(SettingType.RESOLUTION_HIGH_ID, SettingPrefs.getResolutionId(activity))
        assertEquals(SettingType.RESOLUTION_HIGH_ID, AppState.getInstance().resolutionId)
        // Worked values: tapping index 1 of the frame list stores 60, and the lyNetItem at index 2
        // of the network list stores 12.
        assertEquals(60, SettingPrefs.getFrameRate(activity))
        assertEquals(12, SettingPrefs.getNetState(activity))
        assertTrue(SettingPrefs.isStartSwitchOn(activity))
        assertTrue(AppState.getInstance().isEnabled)
    }

    @Test
    fun the720pSwitchKeepsItsChoiceFromHome() {
        LocalTestSupport.startNetwork()
        val home = LocalTestSupport.signIn("setting-720p")
        // Each call taps the settings icon and builds a new SettingActivity from the intent it
        // started. The switch it returns therefore shows the stored choice, not the state of an
        // earlier page.
        fun switch720p(): CompoundButton {
            home.findViewById<View>(R.id.ivSetting)!!.performClick()
            val page = Robolectric.buildActivity(SettingActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
            return page.findViewById(R.id.switch720p)!!
        }
        // The first round turns the switch on and the second turns it off again, so the rounds
        // depend on the switch starting off. Each round reopens the page to check that the choice
        // was kept.
        for (on in listOf(true, false)) {
            switch720p().performClick()
            assertEquals(on, CloudGameConfig.is720pStart(home))
            assertEquals(on, switch720p().isChecked)
        }
    }
}
