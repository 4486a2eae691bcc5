package com.brimemex.cloudgame.client_core.ui

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.content.Intent
import android.os.Looper
import android.view.View
import com.brimemex.cloudgame.LocalTestSupport
import com.brimemex.cloudgame.client_core.CloudGameActivity
import com.brimemex.cloudgame.client_core.R
import com.brimemex.cloudgame.client_core.bean.NodeBean
import com.brimemex.cloudgame.client_core.ui.queue.QueuingDialog
import com.brimemex.cloudgame.client_core.util.SettingPrefs
import com.eldanex.gamesdk.CloudGameService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import java.time.Duration

/**
 * Job 3 from the home screen's start button: once the cloud-game SDK is in, the game plug-in's
 * node list, kept to the nodes the local backend lists, opens the node choice; entering the game
 * sends the start, which the backend queues; the queue dialog gets the session and the play
 * screen starts.
 */
@RunWith(RobolectricTestRunner::class)
class HomeStartTest {

    @Test
    fun startButtonOpensNodeChoiceThenStarts() {
        LocalTestSupport.startNetwork()
        val app = RuntimeEnvironment.getApplication()
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        SettingPrefs.setBeforeEnterTipSkipped(app, true)
        val home = LocalTestSupport.signIn("home-start")

        home.findViewById<View>(R.id.btnStartGame)!!.performClick()
        var nodeSelect: NodeSelectFragment? = null
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            nodeSelect = home.supportFragmentManager.fragments.filterIsInstance<NodeSelectFragment>().firstOrNull()
            if (nodeSelect != null) break
            Thread.sleep(50)
        }
        val nodes = nodeSelect!!.requireArguments().getParcelableArrayList<NodeBean>("node_list")!!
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
}
