package com.brimemex.cloudgame.client_core

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.brimemex.cloudgame.client_core.biz.CloudEventHandler
import com.brimemex.cloudgame.client_core.widget.floatwindow.AbstractFloatView
import com.brimemex.cloudgame.client_core.widget.floatwindow.FloatWindowManager
import localserver.LocalBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Job 5: after the cloud-game SDK's init (as the home screen runs it) the play screen starts the
 * stream into its content layout and its float menu docks to the screen edge; back asks first, and
 * "back to main" leaves the game. Native graphics decode the menu's icon as a device does.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CloudGameActivityTest {

    @Test
    fun playScreenStreamsAndBackLeavesAfterAsking() {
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
        val activity = Robolectric.buildActivity(CloudGameActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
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

    private fun find(v: View, text: String): View? {
        if (v is TextView && v.text.toString() == text) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), text)?.let { return it }
        return null
    }
}
