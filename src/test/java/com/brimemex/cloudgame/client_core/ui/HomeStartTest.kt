package com.brimemex.cloudgame.client_core.ui

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.brimemex.cloudgame.LocalTestSupport
import com.brimemex.cloudgame.client_core.CloudGameActivity
import com.brimemex.cloudgame.client_core.R
import com.brimemex.cloudgame.client_core.bean.NodeBean
import com.brimemex.cloudgame.client_core.ui.queue.QueuingDialog
import com.eldanex.gamesdk.CloudGameService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.FileOutputStream
import java.time.Duration

/**
 * The game start from the home screen's start button: once the cloud-game SDK is in, the game plug-in's
 * node list, kept to the nodes the local backend lists, opens the node choice; entering the game
 * sends the start, which the backend queues; the queue dialog gets the session and the play
 * screen starts.
 */
@RunWith(RobolectricTestRunner::class)
class HomeStartTest {

    private fun waitNodeChoice(home: HomeActivity): NodeSelectFragment {
        var nodeSelect: NodeSelectFragment? = null
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            nodeSelect = home.supportFragmentManager.fragments.filterIsInstance<NodeSelectFragment>().firstOrNull()
            if (nodeSelect != null) break
            Thread.sleep(50)
        }
        return nodeSelect!!
    }

    @Test
    fun startButtonOpensNodeChoiceThenStarts() {
        val home = LocalTestSupport.signInToStart("home-start")

        home.findViewById<View>(R.id.btnStartGame)!!.performClick()
        val nodeSelect = waitNodeChoice(home)
        val nodes = nodeSelect.requireArguments().getParcelableArrayList<NodeBean>("node_list")!!
        assertEquals(listOf("local-1", "local-2"), nodes.map { it.nodeId })

        nodeSelect.viewBinding.btnEnterGame.performClick()
        // The backend queues the first start; the queue dialog's poll five seconds later gets the
        // session, and the play screen starts on the chosen node.
        var queued = false
        var play: Intent? = null
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            queued = queued || home.supportFragmentManager.fragments.any { it is QueuingDialog }
            play = shadowOf(home).nextStartedActivity
            if (play != null) break
            Thread.sleep(50)
        }
        assertTrue(queued)
        assertEquals(CloudGameActivity::class.java.name, play!!.component!!.className)
        assertEquals("local-1", play.getStringExtra("node_name"))
        // The play screen hands the session to the SDK, which keeps its user and record id.
        Robolectric.buildActivity(CloudGameActivity::class.java, play).setup()
        val kept = CloudGameService.getInstance().storage
        assertEquals(play.getStringExtra("user_id"), kept.getString("userId"))
        assertTrue(kept.getString("recordId")!!.isNotEmpty())
    }

    /**
     * In landscape the panel is taller than the screen: a swipe up brings 开始游戏 into view, and
     * a tap on it opens the node choice. Writes target/home-landscape.png; native graphics also
     * give it a sandbox of its own, apart from the other test's signed-in SDKs.
     */
    @Test
    @Config(qualifiers = "w640dp-h360dp-land-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun startButtonReachableInLandscape() {
        val home = LocalTestSupport.signInToStart("home-land")
        val root = home.window.decorView
        val start = home.findViewById<View>(R.id.btnStartGame)!!
        val x = root.width / 2f
        touch(root, MotionEvent.ACTION_DOWN, x, root.height * 0.8f)
        for (i in 1..10) touch(root, MotionEvent.ACTION_MOVE, x, root.height * (0.8f - i * 0.07f))
        touch(root, MotionEvent.ACTION_UP, x, root.height * 0.1f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(shot))
        FileOutputStream("target/home-landscape.png").use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val at = IntArray(2).also { start.getLocationInWindow(it) }
        assertTrue("开始游戏 at y=${at[1]}, screen ${root.height}", at[1] >= 0 && at[1] + start.height <= root.height)

        val cx = at[0] + start.width / 2f
        val cy = at[1] + start.height / 2f
        touch(root, MotionEvent.ACTION_DOWN, cx, cy)
        touch(root, MotionEvent.ACTION_UP, cx, cy)
        waitNodeChoice(home)
    }

    /** One touch event on the window, a frame after the last (frames lay the panel out). */
    private fun touch(root: View, action: Int, x: Float, y: Float) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        val now = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }
}
