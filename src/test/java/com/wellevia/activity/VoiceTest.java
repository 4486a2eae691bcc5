/*
 * Drives ActivitySDK's voiceAPI through a recording that returns text, a cancelled recording, and
 * a download that is served from the cache the second time, with OneVoiceSDK and the local backend
 * behind it. Each test starts the backend, builds an Activity and inits ActivitySDK. tearDown
 * releases the singleton after every test so the next one starts fresh. Waits poll boolean flags
 * while draining the main looper, where the callbacks are posted.
 */
package com.wellevia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import com.wellevia.activity.audio.IAudioRecordCallback;
import com.wellevia.voicesdk.OneVoiceSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** Voice recording with speech-to-text, as the page's startRecord and the chat panel use it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceTest {

    @After
    public void tearDown() {
        // Runs after every test, including one whose assertion failed, so a failed test cannot
        // leave the singleton initialised for the next one.
        ActivitySDK.getInstance().release();
    }

    /**
     * Same bound as elsewhere, about five seconds; on timeout it returns quietly and the following
     * assertions fail instead.
     */
    private static void waitUntil(boolean[] flag) throws InterruptedException {
        for (int i = 0; i < 200 && !flag[0]; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void recordingGivesItsFileDurationAndText() throws Exception {
        localserver.LocalBackend.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Grants RECORD_AUDIO on the shadow application so the SDK's permission check passes under
        // Robolectric.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivitySDK.getInstance().init(activity, new ActivityConfig.Builder().addSignInfo("10001", "local-app-key").build());
        // The test expects exactly this text back in onProgress.
        OneVoiceSDK.getInstance().setRecordingText("hello there");

        final boolean[] started = {false};
        final boolean[] done = {false};
        // Holds the result code, the file path and the recognised text, in that order.
        final Object[] out = new Object[3];
        ActivitySDK.getInstance().voiceAPI().startRecording(activity, true, new IAudioRecordCallback() {
            @Override
            public void onComplete(int code, String path, int duration) {
                out[0] = code;
                out[1] = path;
            }

            @Override
            public void onProgress(String path, String text) {
                out[2] = text;
                // done is set by the text callback, not by onComplete. The code and path checks
                // therefore pass only if onComplete has already run by the time the text arrives.
                done[0] = true;
            }

            @Override
            public void onFail(int code, String msg) {
                out[0] = code;
                out[2] = msg;
                done[0] = true;
                // Also sets started, so the start-up loop below stops early on a failure instead
                // of waiting its full five seconds.
                started[0] = true;
            }
        });
        // Waits up to about five seconds for the voice SDK to report init, or for a failure. The
        // extra 50 ms afterwards lets some audio be recorded, so the duration checked below is
        // above 0.
        for (int i = 0; i < 200 && !OneVoiceSDK.getInstance().isInit() && !started[0]; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        Thread.sleep(50);
        ShadowLooper.idleMainLooper();
        // false ends the recording normally. The cancel test passes true, and that case is
        // expected to report -5.
        ActivitySDK.getInstance().voiceAPI().stopRecording(false);
        waitUntil(done);

        assertEquals(0, out[0]);
        assertTrue(new File((String) out[1]).isFile());
        assertTrue(OneVoiceSDK.getInstance().getVoiceFileDuration(0, (String) out[1]) > 0);
        assertEquals("hello there", out[2]);
    }

    @Test
    public void cancelledRecordingReportsMinus5() throws Exception {
        localserver.LocalBackend.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivitySDK.getInstance().init(activity, new ActivityConfig.Builder().addSignInfo("10001", "local-app-key").build());
        final boolean[] done = {false};
        final int[] code = {1};
        final boolean[] recording = {false};
        ActivitySDK.getInstance().voiceAPI().startRecording(activity, false, new com.wellevia.activity.audio.IAudioStartRecordingCallback() {
            @Override
            public void onStartRecording() {
                recording[0] = true;
            }

            @Override
            public void onComplete(int c, String path, int duration) {
                code[0] = c;
                done[0] = true;
            }

            @Override
            public void onProgress(String text, String path) {
            }

            @Override
            public void onFail(int c, String msg) {
                code[0] = c;
                done[0] = true;
            }
        });
        // Waits for onStartRecording first, so the cancel reaches a recording that is running.
        waitUntil(recording);
        ActivitySDK.getInstance().voiceAPI().stopRecording(true);
        waitUntil(done);
        assertEquals(-5, code[0]);
    }

    @Test
    public void voiceFileIsDownloadedOnceThenReadFromTheCache() throws Exception {
        String base = localserver.LocalBackend.start();
        // nanoTime makes the file name unique, so cached files and request records from earlier
        // runs never match this URL.
        String url = base + "/api/asset/file/voice-" + System.nanoTime() + ".amr";
        java.net.HttpURLConnection put = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        // Stores the body on the backend with a plain PUT; the tests expect a duration of 1500
        // from the SDK for it.
        put.getOutputStream().write("VOICE:1500:hi".getBytes("UTF-8"));
        assertEquals(200, put.getResponseCode());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivitySDK.getInstance().init(activity, new ActivityConfig.Builder().addSignInfo("10001", "local-app-key").build());

        final Object[][] got = new Object[2][];
        for (int i = 0; i < 2; i++) {
            final int n = i;
            final boolean[] done = {false};
            // Each round saves to its own path, so the second answer is a separate file that must
            // exist on its own.
            String savePath = new File(activity.getCacheDir(), "voice" + i + ".amr").getPath();
            ActivitySDK.getInstance().voiceAPI().downloadAudioFile("amr", url, savePath, new com.wellevia.activity.audio.IAudioDownloadCallback() {
                @Override
                public void onSuccess(String u, String path, int duration) {
                    got[n] = new Object[]{path, duration};
                    done[0] = true;
                }

                @Override
                public void onFail(int code, String msg) {
                    got[n] = new Object[]{msg, code};
                    done[0] = true;
                }
            });
            waitUntil(done);
        }

        assertEquals(1500, got[0][1]);
        assertTrue(new File((String) got[0][0]).isFile());
        assertEquals(1500, got[1][1]);
        assertTrue(new File((String) got[1][0]).isFile());
        int gets = 0;
        // Counts GET requests the backend recorded for this URL's path. Exactly one shows that the
        // second download was answered from the cache.
        for (com.google.gson.JsonObject r : localserver.LocalBackend.records("request")) {
            if (url.endsWith(r.get("path").getAsString()) && "GET".equals(r.get("method").getAsString())) gets++;
        }
        assertEquals(1, gets);
    }
}
