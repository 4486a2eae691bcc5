package com.brimemex.cloudgame.client_core.net

import com.brimemex.cloudgame.client_core.bean.event.LogoutEvent
import com.brimemex.cloudgame.common.util.Logger2
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * Spreads a login expiry reported by the server: the screens hear it as a LogoutEvent, the same
 * event a logout sends.
 */
object ErrorNotifier {

    fun notifyError(message: String?) {
        Logger2.logInfo("ErrorNotifier", "login expired: $message")
        LiveEventBus.get(LogoutEvent::class.java).post(LogoutEvent())
    }
}
