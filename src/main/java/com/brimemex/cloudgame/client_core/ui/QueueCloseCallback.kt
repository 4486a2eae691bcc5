/*
 * Clears HomeActivity's queue-shown flag whenever the queuing dialog reports that it closed.
 */
package com.brimemex.cloudgame.client_core.ui

import com.brimemex.cloudgame.client_core.ui.queue.QueuingDialog

class QueueCloseCallback(private val activity: HomeActivity) : QueuingDialog.CloseListener {
    override fun onClose() {
        HomeActivity.setQueueShown(activity, false)
    }
}
