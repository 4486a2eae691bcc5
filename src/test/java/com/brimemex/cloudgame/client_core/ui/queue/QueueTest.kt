package com.brimemex.cloudgame.client_core.ui.queue

import android.os.Bundle
import android.os.Looper
import com.brimemex.cloudgame.LocalTestSupport
import com.brimemex.cloudgame.client_core.R
import com.brimemex.cloudgame.client_core.bean.NodeBean
import com.brimemex.cloudgame.client_core.bean.StartGameInfo
import com.brimemex.cloudgame.common.http.HttpResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * A start the home screen was told is queued (9001) opens the queue dialog; every
 * poll round that ends still queued schedules the next one five seconds later (the local backend
 * queues a node's first start), and the poll that gets the session hands it to the caller,
 * closing the queue.
 */
@RunWith(RobolectricTestRunner::class)
class QueueTest {

    @Test
    fun queuedStartPollsUntilTheSessionComes() {
        LocalTestSupport.startNetwork()
        val activity = LocalTestSupport.signIn("queue-test")
        val node = NodeBean().apply { nodeId = "local-1"; nodeName = "Loopback local-1" }
        val queued = com.google.gson.Gson().fromJson("{\"status\":9001,\"rank\":1}", StartGameInfo::class.java)

        var started: Pair<StartGameInfo, NodeBean>? = null
        val dialog = QueuingDialog { info, n -> started = info to n }
        dialog.arguments = Bundle().apply {
            putParcelable("start_game_info", queued)
            putParcelable("node_bean", node)
        }
        dialog.show(activity.supportFragmentManager, "queuing_dialog")
        LocalTestSupport.waitFor { dialog.view != null }
        assertEquals(activity.getString(R.string.cg_queuing), dialog.getBinding().tvTitle.text.toString())

        // First poll: the backend queues this node's first start; the next poll gets the session.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        LocalTestSupport.waitFor { dialog.getViewModel().startGameInfoLiveData.value != null }
        assertEquals(9001, dialog.getViewModel().startGameInfoLiveData.value!!.status)
        assertTrue(dialog.getViewModel().startGameStateLivedata.value is HttpResult.Queued)
        assertTrue(started == null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        LocalTestSupport.waitFor { started != null }
        assertFalse(started!!.first.schedule.isNullOrEmpty())
        assertEquals("local-1", started!!.second.nodeId)
        assertFalse(dialog.isAdded)
    }
}
