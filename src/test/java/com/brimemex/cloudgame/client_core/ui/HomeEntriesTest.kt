package com.brimemex.cloudgame.client_core.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import com.brimemex.cloudgame.client_core.AppState
import com.brimemex.cloudgame.client_core.R
import localserver.LocalBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.io.File
import java.time.Duration

/**
 * Home screen entries: the download entry opens the official page of the manifest
 * meta-data, the remaining-time tip opens the help dialog once the init config has come from
 * the local backend, and the events entry asks the activity SDK for the list of type 8, scene 1
 * and opens the page of the activity published there.
 */
@RunWith(RobolectricTestRunner::class)
class HomeEntriesTest {

    @Test
    fun downloadPageAndRemainingTimeHelp() {
        LocalBackend.start()
        val app = RuntimeEnvironment.getApplication()
        // Host settings a device has (as in the start test).
        ShadowChoreographer.setPaused(true)
        app.applicationInfo.nativeLibraryDir = File(app.filesDir.parentFile, "lib/x86_64").path
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))

        home.findViewById<View>(R.id.ivDownload)!!.performClick()
        val page = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals("http://127.0.0.1:18580/download", page.dataString)

        // OneSDK's splash closes on a timer of its own; the clock runs on with the frames.
        for (i in 0 until 200) {
            if (AppState.getInstance().initConfig != null) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        assertNotNull(AppState.getInstance().initConfig)
        home.findViewById<View>(R.id.ivRemainingTimeTips)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, home.supportFragmentManager.fragments.any { it is DescDialog })

        val actPage = LocalBackend.baseUrl() + "/act/" + System.nanoTime() + ".html"
        LocalBackend.publishActivity(8, 1, "活动", actPage)
        val before = LocalBackend.records("request").size
        home.findViewById<View>(R.id.ivShowActivity)!!.performClick()
        var list: com.google.gson.JsonObject? = null
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            list = LocalBackend.records("request").drop(before)
                .firstOrNull { it.get("path").asString.endsWith("/getActListByTypeAndScene") }
            if (list != null) break
            Thread.sleep(50)
        }
        assertEquals("8", list!!.getAsJsonObject("query").get("types").asString)
        assertEquals("1", list.getAsJsonObject("query").get("scene").asString)
        var dialog: android.app.Fragment? = null
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            dialog = home.fragmentManager.findFragmentByTag("activity")
            if (dialog != null) break
            Thread.sleep(50)
        }
        assertEquals(actPage, dialog!!.arguments.getString("url"))
    }
}
