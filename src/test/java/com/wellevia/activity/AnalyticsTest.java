/*
 * Starts the real home screen against the local backend, waits for the activity SDK to finish its
 * own setup, opens a page and then waits for analytics events to reach the backend. Progress is
 * checked by scanning LocalBackend.analyticsEvents for a substring while the main looper's clock
 * is advanced in fixed steps so timed work runs.
 */
package com.wellevia.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.brimemex.cloudgame.client_core.ui.HomeActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.time.Duration;

import localserver.LocalBackend;

/** The SDK's analytics events as a page is opened, with the SDKs started as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @After
    public void tearDown() {
        ActivitySDK.getInstance().release();
    }

    /**
     * Matches against each event's whole JSON text, so a key can hit any field name or value; an
     * empty event list gives false.
     */
    private static boolean reported(String key) {
        for (JsonObject e : LocalBackend.analyticsEvents()) {
            if (e.toString().contains(key)) return true;
        }
        return false;
    }

    @Test
    public void pageOpenedAfterTheAppStartsReachesTheAnalyticsServer() throws Exception {
        LocalBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        // Host settings a device has (as in the start test).
        ShadowChoreographer.setPaused(true);
        app.getApplicationInfo().nativeLibraryDir = new File(app.getFilesDir().getParentFile(), "lib/x86_64").getPath();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Up to 200 rounds, each advancing looper time by 100 ms, so setup gets about 20 s of
        // looper time.
        for (int i = 0; i < 200 && !ActivitySDK.getInstance().isInit(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(ActivitySDK.getInstance().isInit());

        ActivitySDK.getInstance().showWebViewWithUrl(home, "http://127.0.0.1:18580/act/analytics.html");
        // The analytics SDK sends what it stored on its own clock.
        for (int i = 0; i < 120 && !reported("analytics.html"); i++) {
            // Each round advances the looper clock by 1 s, up to 120 s, so timed sending fires
            // without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
        // The loop only waited for the page name; the open event is checked once it has arrived.
        assertTrue(reported("startOpenWebUrlASDK"));
        assertTrue(reported("analytics.html"));
    }
}
