package com.brimemex.cloudgame.client_bridge

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.brimemex.cloudgame.common.util.AesHelper
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A request from the game goes through the bridge the play screen sets up (data bridge
 * with the OneSDK app key, sender once the data channel is ready) and its answer comes back to
 * the sender AES-encrypted with the shared key.
 */
@RunWith(RobolectricTestRunner::class)
class BridgeRoundTripTest {

    @Test
    fun requestIsAnsweredEncryptedThroughTheSender() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val key = "local-app-key-0123456789"
        val sent = mutableListOf<ByteArray>()
        BridgeManager.initDateBridge(activity, 10001, key)
        BridgeManager.setSender { sent.add(it) }

        BridgeManager.notifyRemoteData("{\"type\":\"onesdkIsHasLogin\",\"params\":{\"contextId\":7}}")
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, sent.size)
        val reply = JSONObject(AesHelper.decryptString(key, sent[0]))
        assertEquals("onesdkIsHasLogin", reply.getString("type"))
        assertFalse(reply.getJSONObject("result").getBoolean("hasLogin"))
    }

    /** A request without a type is dropped; it does not throw out of the bridge. */
    @Test
    fun requestWithoutTypeIsIgnored() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val sent = mutableListOf<ByteArray>()
        BridgeManager.initDateBridge(activity, 10001, "local-app-key-0123456789")
        BridgeManager.setSender { sent.add(it) }

        BridgeManager.notifyRemoteData("{\"params\":{\"contextId\":7}}")
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(0, sent.size)
    }

    /** An app key of exactly 16 characters is used whole as the AES key. */
    @Test
    fun sixteenCharacterKeyEncryptsTheAnswer() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val key = "local-app-key-16"
        val sent = mutableListOf<ByteArray>()
        BridgeManager.initDateBridge(activity, 10001, key)
        BridgeManager.setSender { sent.add(it) }

        BridgeManager.notifyRemoteData("{\"type\":\"onesdkIsHasLogin\",\"params\":{\"contextId\":7}}")
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, sent.size)
        assertEquals("onesdkIsHasLogin", JSONObject(AesHelper.decryptString(key, sent[0])).getString("type"))
    }
}
