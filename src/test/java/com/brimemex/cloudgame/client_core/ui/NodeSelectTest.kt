/*
 * The test calls HomeViewModel.processNodeList directly and waits for the node LiveData to
 * publish. It then shows a NodeSelectFragment built from the kept list and taps enter, capturing
 * the node handed to the listener.
 */
package com.brimemex.cloudgame.client_core.ui

import android.os.Bundle
import android.os.Looper
import com.brimemex.cloudgame.LocalTestSupport
import com.brimemex.cloudgame.client_core.bean.NodeBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Node choice: of the cloud-game SDK's nodes the home view model keeps those the local
 * backend lists, with the server's status; the node choice shows them and entering the game
 * hands the chosen node on.
 */
@RunWith(RobolectricTestRunner::class)
class NodeSelectTest {

    @Test
    fun serverListedNodeIsChosen() {
        LocalTestSupport.startNetwork()
        val activity = LocalTestSupport.signIn("node-test")
        val viewModel = HomeViewModel()
        // Both input nodes have the same ping, so only the backend's listing tells them apart:
        // local-2 is listed and unknown-9 is not.
        viewModel.processNodeList(activity, listOf(
            NodeBean().apply { nodeId = "unknown-9"; nodeName = "Unknown"; pingResult = "20" },
            NodeBean().apply { nodeId = "local-2"; nodeName = "Loopback local-2"; pingResult = "20" }))
        LocalTestSupport.waitFor { viewModel.nodeListLiveData().value != null }
        val kept = viewModel.nodeListLiveData().value!!
        assertEquals(listOf("local-2"), kept.map { it.nodeId })
        // The input nodes never set nodeStatus, so the 1 here comes from the server's list.
        assertEquals(1, kept[0].nodeStatus)

        var chosen: NodeBean? = null
        val fragment = NodeSelectFragment()
        // The fragment takes its nodes from the "node_list" argument, so that argument has to be
        // set before it is shown.
        fragment.arguments = Bundle().apply { putParcelableArrayList("node_list", ArrayList(kept)) }
        fragment.setOnActionListener(object : NodeSelectFragment.ActionListener {
            override fun onNodeSelected(node: NodeBean) { chosen = node }
            override fun onClose() {}
        })
        fragment.showAllowingStateLoss(activity.supportFragmentManager, "nodeSelect")
        // Idling lets the fragment transaction run, so its view binding exists before the click.
        shadowOf(Looper.getMainLooper()).idle()
        fragment.viewBinding.btnEnterGame.performClick()
        assertEquals("local-2", chosen!!.nodeId)
    }
}
