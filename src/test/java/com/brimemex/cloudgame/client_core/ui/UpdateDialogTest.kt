/*
 * Exercises UpdateDialog under Robolectric on two paths. The first starts LocalBackend and points
 * the update URL at the same host as ApiUrls.startUrl. It clicks download and polls the main
 * looper until the positive button shows the install text. It then checks the progress label, the
 * intent the install click starts, and the saved file's size. The second path uses a URL on
 * loopback port 9, where the download fails, and waits for the button rows to come back.
 */
package com.brimemex.cloudgame.client_core.ui

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.brimemex.cloudgame.LocalTestSupport
import com.brimemex.cloudgame.client_core.R
import com.brimemex.cloudgame.client_core.bean.UpdateInfo
import com.brimemex.cloudgame.client_core.constant.ApiUrls
import com.google.gson.Gson
import localserver.LocalBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The update dialog downloads the package named by the update info through
 * DownloadService from the local backend, then offers the install, which opens the package
 * through CloudGameProvider.
 */
@RunWith(RobolectricTestRunner::class)
class UpdateDialogTest {

    @Test
    fun downloadThenInstallThroughProvider() {
        LocalBackend.start()
        // Keeps everything before the first "/cloud/game/", so the package URL reaches the same
        // server as the API; the !! throws if startUrl is null.
        val host = ApiUrls.startUrl!!.substringBefore("/cloud/game/")
        val info = Gson().fromJson("{\"appVersion\":\"1.4.0\",\"alert\":\"New version\",\"force\":1," +
                "\"url\":\"$host/cloud/game/download/cloudgame-1.4.0.apk\"}", UpdateInfo::class.java)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = UpdateDialog()
        dialog.arguments = Bundle().apply { putParcelable(UpdateDialog.ARGS_KEY_UPDATE_INFO, info) }
        dialog.show(activity.supportFragmentManager, "update")
        // Drains the main looper so the show transaction commits and the binding is filled before
        // the title is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.cg_update_dialog_title, "1.4.0"), dialog.binding.title.text.toString())

        dialog.binding.positive.performClick()
        // Runs up to 200 rounds of 50 ms, roughly ten seconds. Each round runs posted main-thread
        // work, and the loop ends early once the button shows the install text; on timeout the
        // asserts below fail.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (dialog.binding.positive.text == activity.getString(R.string.cg_install)) break
            Thread.sleep(50)
        }
        assertEquals("100%", dialog.binding.tvProgress.text.toString())
        assertEquals(activity.getString(R.string.cg_install), dialog.binding.positive.text.toString())

        dialog.binding.positive.performClick()
        val intent = shadowOf(activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("application/vnd.android.package-archive", intent.type)
        assertEquals("com.brimemex.cloud.yh.evdavan.cloud_game_provider", intent.data!!.authority)
        // 64L * 1024 is 65536 bytes, the exact length the file in the app's external Downloads
        // directory must have.
        assertTrue(File(activity.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "cloudgame-1.4.0.apk").length() == 64L * 1024)
    }

    /** A failed download gives the buttons back instead of leaving the dialog stuck on "downloading". */
    @Test
    fun failedDownloadOffersTheButtonsAgain() {
        val info = Gson().fromJson("{\"appVersion\":\"1.4.0\",\"alert\":\"New version\",\"force\":0," +
                "\"url\":\"http://127.0.0.1:9/cloudgame-1.4.0.apk\"}", UpdateInfo::class.java)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = UpdateDialog()
        dialog.arguments = Bundle().apply { putParcelable(UpdateDialog.ARGS_KEY_UPDATE_INFO, info) }
        dialog.show(activity.supportFragmentManager, "update")
        shadowOf(Looper.getMainLooper()).idle()

        dialog.binding.positive.performClick()
        LocalTestSupport.waitFor { dialog.binding.positiveLayout.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, dialog.binding.negativeLayout.visibility)
        assertEquals(View.GONE, dialog.binding.progressLayout.visibility)
    }
}
