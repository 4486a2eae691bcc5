package com.brimemex.cloudgame.client_core

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.brimemex.cloudgame.LocalTestSupport
import com.brimemex.cloudgame.client_core.biz.CloudEventHandler
import com.brimemex.cloudgame.client_core.widget.floatwindow.AbstractFloatView
import com.brimemex.cloudgame.client_core.widget.floatwindow.FloatWindowManager
import localserver.LocalBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * After the cloud-game SDK's init (as the home screen runs it) the play screen starts the
 * stream into its content layout and its float menu docks to the screen edge; back asks first, and
 * "back to main" leaves the game. Native graphics decode the menu's icon as a device does.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CloudGameActivityTest {
    private lateinit var play: ActivityController<CloudGameActivity>

    @Test
    fun playScreenStreamsAndBackLeavesAfterAsking() {
        val activity = openPlayScreen()
        assertFalse(activity.isFinishing)
        assertTrue(activity.findViewById<FrameLayout>(R.id.content_layout)!!.childCount > 0)
        // Three seconds after it shows, the idle float menu tucks into its edge as half its icon.
        val menu = FloatWindowManager.getInstance().controller.floatMenu
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(AbstractFloatView.Location.LEFT_EDGE, menu.adsorbState.location)
        assertTrue(menu.floatView.background is BitmapDrawable)
        assertFalse(activity.isFinishing)

        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        find(dialog.window!!.decorView, activity.getString(R.string.cg_dialog_back_to_main))!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun floatMenuDocksAgainAfterTheDrawerCloses() {
        // The drawer shows the signed-in player's id.
        LocalTestSupport.startNetwork()
        LocalTestSupport.signIn("float-menu")
        val activity = openPlayScreen()
        val menu = FloatWindowManager.getInstance().controller.floatMenu
        // Signed in, frames wait for the clock (as sign-in sets them), so it moves on in small steps.
        repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        // A tap on the docked icon opens the drawer; back, then "continue game", closes it.
        val t = SystemClock.uptimeMillis()
        menu.menuView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        menu.menuView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10f, 10f, 0))
        assertTrue(activity.popupView.D())
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        find(ShadowDialog.getLatestDialog().window!!.decorView, activity.getString(R.string.cg_dialog_continue_game))!!.performClick()
        assertFalse(activity.popupView.D())
        // Shown again as the whole icon, it goes idle after 2 s and tucks back in as a new half of
        // it 3 s later.
        val shown = menu.floatView.background
        repeat(120) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
        assertEquals(AbstractFloatView.Location.LEFT_EDGE, menu.adsorbState.location)
        assertTrue(menu.floatView.background is BitmapDrawable && menu.floatView.background !== shown)
    }

    // Android destroys a finished screen; that takes its float menu down for the next test.
    @After
    fun closePlayScreen() {
        play.destroy()
    }

    private fun openPlayScreen(): CloudGameActivity {
        LocalBackend.start()
        val app = RuntimeEnvironment.getApplication()
        var installed = false
        val handler = CloudEventHandler(app)
        handler.setLoginCallback { installed = true }
        handler.init(app, "tenant-10001", "secret")
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (installed) break
            Thread.sleep(50)
        }
        assertTrue(installed)

        val intent = Intent(app, CloudGameActivity::class.java)
            .putExtra("user_id", "100001").putExtra("game_id", "game-10001")
            .putExtra("schedule", "schedule-1").putExtra("node_name", "Loopback local-1")
        play = Robolectric.buildActivity(CloudGameActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        return play.get()
    }

    private fun find(v: View, text: String): View? {
        if (v is TextView && v.text.toString() == text) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), text)?.let { return it }
        return null
    }
}
