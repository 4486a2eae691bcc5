package com.brimemex.cloudgame.client_core.ui

import android.os.Looper
import android.view.View
import com.brimemex.cloudgame.LocalTestSupport
import com.brimemex.cloudgame.client_core.R
import com.brimemex.cloudgame.common.widget.PromptDialog
import com.evdavan.sdk.EvdavanPlatform
import localserver.LocalBackend
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * Play time from the home screen: a player whose session ran past all the time they had
 * gets the recharge prompt on the next start.
 */
@RunWith(RobolectricTestRunner::class)
class HomePlayTimeTest {

    @Test
    fun playingPastTheTimeLeftGetsTheRechargePromptOnTheNextStart() {
        val home = LocalTestSupport.signInToStart("home-time-" + System.nanoTime())
        val account = EvdavanPlatform.getInstance().getCurrentAccount(home)
        // The player queued and got a session (the second start), then played for two days.
        repeat(2) {
            val c = URL(LocalBackend.baseUrl() + "/cloud/game/start?node=local-1&userId=" + account.userId
                    + "&token=" + account.token).openConnection() as HttpURLConnection
            c.requestMethod = "POST"
            c.inputStream.close()
        }
        LocalBackend.advanceClock(2 * 24 * 60)
        try {
            home.findViewById<View>(R.id.btnStartGame)!!.performClick()
            var prompt: PromptDialog? = null
            var entered = false
            for (i in 0 until 200) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                val nodeSelect = home.supportFragmentManager.fragments.filterIsInstance<NodeSelectFragment>().firstOrNull()
                if (!entered && nodeSelect?.isResumed == true) {
                    nodeSelect.viewBinding.btnEnterGame.performClick()
                    entered = true
                }
                prompt = ShadowDialog.getLatestDialog() as? PromptDialog
                if (prompt != null) break
                Thread.sleep(50)
            }
            assertTrue(prompt!!.isShowing)
            // The backend's reason: no play time left.
            assertTrue(prompt.contentView.text.contains("充值"))
        } finally {
            LocalBackend.advanceClock(-2 * 24 * 60)
        }
    }
}
