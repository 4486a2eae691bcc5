/*
 * A single test drives the whole login round trip through real activities. It starts the local
 * network, builds HomeActivity and then steps the main looper with idleUntil wherever a step waits
 * on SDK or network work. Robolectric only records the activities an activity starts, so the login
 * page is built by hand from the intent the home screen recorded. On the way out, find searches
 * the logout dialog's views for the confirm button by its text. At each end, the test checks both
 * the views' visibility and BridgeManager's login flag.
 */
package com.brimemex.cloudgame.client_core.ui

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.brimemex.cloudgame.LocalTestSupport
import com.brimemex.cloudgame.client_bridge.BridgeManager
import com.brimemex.cloudgame.client_core.AppState
import com.brimemex.cloudgame.client_core.R
import com.brimemex.onesdk.onesdkcore.framework.OneSDKCore
import com.evdavan.sdk.EvdavanPlatform
import com.evdavan.sdk.ui.login.ActivityLogin
import com.evdavan.sdk.util.ResourceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * Login from the home screen: after OneSDK's init a tap on the launch area (the code binds the
 * screen's root as it) opens the login SDK's login page; its login reaches the home screen, which
 * loads the user info, shows the login gift tips and then the panel with the UID; logging out
 * hides the panel and brings the launch hint back.
 */
@RunWith(RobolectricTestRunner::class)
class HomeLoginTest {

    @Test
    fun logsInThroughTheLoginPageThenOut() {
        LocalTestSupport.startNetwork()
        val app = RuntimeEnvironment.getApplication()
        // Sets up the host the same way as the other home-screen tests: frames are paused and the
        // native library directory is set under the app's data directory, both before the home
        // screen is built.
        ShadowChoreographer.setPaused(true)
        app.applicationInfo.nativeLibraryDir = File(app.filesDir.parentFile, "lib/x86_64").path
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The tap on the launch area below must come after OneSDK's init, so the test waits for
        // checkInitDone first.
        idleUntil { OneSDKCore.getInstance().checkInitDone() }

        home.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0).performClick()
        var started: android.content.Intent? = null
        // nextStartedActivity takes the next recorded intent; the lambda stores it in started and
        // stops waiting once one is there.
        idleUntil { started = shadowOf(home).nextStartedActivity; started != null }
        assertEquals(ActivityLogin::class.java.name, started!!.component!!.className)
        // Built from the recorded intent, so the login page gets whatever extras the home screen
        // put in it.
        val page: Activity = Robolectric.buildActivity(ActivityLogin::class.java, started).setup().get()
        page.findViewById<EditText>(ResourceUtil.getViewId(page, "lib_email"))!!.setText("home-player@example.com")
        page.findViewById<com.evdavan.sdk.ui.view.PasswordEditText>(ResourceUtil.getViewId(page, "lib_password"))!!.setText("secret-h")
        page.findViewById<View>(ResourceUtil.getViewId(page, "lib_login_button"))!!.performClick()

        // Waits for both signs of login: the user info in AppState and the launch hint hidden.
        idleUntil { AppState.getInstance().userInfo != null && home.findViewById<View>(R.id.tvLaunchHint)!!.visibility == View.GONE }
        assertTrue(BridgeManager.isLogin())
        // A new player gets the first-game tip, then the daily one; tapping them away shows the panel.
        val tips = home.findViewById<View>(R.id.layoutLoginFreeTips)!!
        // Each tap dismisses one tip, so the loop works whether one tip or two are shown.
        while (tips.visibility == View.VISIBLE) tips.performClick()
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.layoutCtrl)!!.visibility)
        // Compares against the UID of the account the login SDK now holds. It uses contains
        // because the label may hold more than the number.
        val uid = EvdavanPlatform.getInstance().getCurrentAccount(home)!!.userId.toString()
        assertTrue(home.findViewById<TextView>(R.id.tvUid)!!.text.toString().contains(uid))

        home.findViewById<View>(R.id.ivLogout)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The confirm button is found by its string text inside the latest dialog's decor view.
        find(ShadowDialog.getLatestDialog().window!!.decorView, home.getString(R.string.cloud_game_confirm))!!.performClick()
        idleUntil { home.findViewById<View>(R.id.tvLaunchHint)!!.visibility == View.VISIBLE }
        assertFalse(BridgeManager.isLogin())
        assertEquals(View.GONE, home.findViewById<View>(R.id.layoutCtrl)!!.visibility)
    }

    /**
     * Checks the condition before each round, for up to 200 rounds. Each round advances the looper
     * by 100 ms and sleeps 50 ms of real time, so background threads can also progress: that is
     * about 20 s of looper time and 10 s of real time. On timeout it throws AssertionError, so the
     * test fails instead of going on.
     */
    private fun idleUntil(condition: () -> Boolean) {
        for (i in 0 until 200) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    /**
     * Depth-first search in child index order. It returns the first TextView whose whole text
     * equals text, or null if no view matches.
     */
    private fun find(v: View, text: String): View? {
        if (v is TextView && v.text.toString() == text) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), text)?.let { return it }
        return null
    }
}
