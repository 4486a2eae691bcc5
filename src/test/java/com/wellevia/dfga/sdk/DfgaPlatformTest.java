/*
 * Drives the analytics SDK through DfgaPlatform in Robolectric against a local test backend. setUp
 * starts the backend and initialises the SDK once per JVM behind a static guard. It then waits for
 * the UUID callback and the fetched settings, shows an activity and empties the backend's record.
 * Tests feed events in, often force an upload through UploadEventManager, and then check the posts
 * returned by Backend.records or the type-1 rows that stored finds in the SDK's database. Tests
 * that switch shared SDK state (reporting, data collection, the device timer) switch it back in
 * finally, because every later test uses the same initialised SDK.
 */
package com.wellevia.dfga.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.wellevia.dfga.sdk.bean.EmulatorInfo;
import com.wellevia.dfga.sdk.bean.Event;
import com.wellevia.dfga.sdk.core.upload.processor.UploadEventManager;
import com.wellevia.dfga.sdk.db.DatabaseManager;
import com.wellevia.dfga.sdk.manager.ErrorReporter;
import com.wellevia.dfga.sdk.manager.LifeCycleCallbackManager;
import com.wellevia.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import localserver.LocalBackend;

/**
 * The analytics SDK through DfgaPlatform, as DfgaAnalyticsImpl starts it: one init per test JVM
 * (the SDK keeps process-wide state), then each feature against the test backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DfgaPlatformTest {

    /**
     * Filled by the config's UUID callback; setUp's first wait polls it as one sign that init has
     * finished.
     */
    private static final AtomicReference<String> uuid = new AtomicReference<>();
    /**
     * Receives the throwable that reaches the default handler installed in setUp; the crash test
     * reads it to see the crash was handed on.
     */
    private static final AtomicReference<Throwable> passedOn = new AtomicReference<>();
    /**
     * The Application the SDK was first initialised with. It is static so every later test queries
     * the database and settings and stops reporting through this one, not through its own app.
     */
    private static Application sdkApp;
    private Application app;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // The config callback starts the frame-rate sampler, whose frame callback re-posts itself:
        // frames then run only as the test clock moves, not on every idle.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        app = RuntimeEnvironment.getApplication();
        // The class lock and the null check make initAppInfo run only for the first test in the
        // JVM; later setUps go straight to the waits.
        synchronized (DfgaPlatformTest.class) {
            if (sdkApp == null) {
                sdkApp = app;
                // The handler the SDK's own crash catch finds and passes crashes on to.
                Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.set(e));
                // The UUID callback stores into the static uuid, so the value outlives this test
                // instance.
                DfgaConfig config = new DfgaConfig.Builder().setAppId(10001).setChannelId(1)
                        .setAccessType(AccessType.MAIN_LAND).setOnGetUUID(uuid::set).build();
                DfgaPlatform.getInstance().initAppInfo(app, config);
            }
        }
        // Both the UUID callback and the SDK's init flag must have arrived, with up to ten seconds
        // allowed.
        assertTrue(Backend.await(() -> uuid.get() != null && DfgaPlatform.getInstance().hasFinishedInit(), 10000));
        // A piece count of 50 is the backend's config value, so this waits until the fetched
        // settings are saved; the batch test relies on that cap.
        assertTrue(Backend.await(() -> com.wellevia.dfga.sdk.manager.SdkSettings.getPieceCount(sdkApp) == 50, 10000));
        // Uploads wait while the app is in the background: show an activity.
        LifeCycleCallbackManager.getInstance().registerLifecycleCallbacks(app);
        Robolectric.buildActivity(Activity.class).setup();
        // Drops what the backend recorded during init and earlier tests, so each test's checks see
        // only its own posts.
        LocalBackend.clear();
    }

    @Test
    public void initGivesTheDeviceUuidAndFetchesTheConfig() {
        // The UUID handed to the callback is 32 characters long.
        assertEquals(32, uuid.get().length());
        // The local server's /initConfig settings.
        assertEquals(50, com.wellevia.dfga.sdk.manager.SdkSettings.getPieceCount(app));
        assertEquals(30, com.wellevia.dfga.sdk.manager.SdkSettings.getIntervalTime(app));
        assertTrue(DfgaPlatform.getInstance().isInit());
        // The same UUID is reported in the device info under the key ndid.
        assertEquals(uuid.get(), DfgaPlatform.getInstance().getDeviceInfo(app).get("ndid"));
    }

    @Test
    public void businessEventIsStoredThenSentGzippedAndSignedToRc() throws Exception {
        Map<String, String> hints = new HashMap<>();
        hints.put("step", "one");
        // Type 8 with a hint map; the event is first written as a row, which the await polls for.
        DfgaPlatform.getInstance().uploadEvent(app, 8, "testBusinessEvent", hints);
        assertTrue(Backend.await(() -> stored("testBusinessEvent"), 5000));

        // Forces an upload of the stored client-log rows instead of waiting for the SDK's timer.
        // The records are read right after this call with no wait, so the forced upload is
        // expected to have finished when it returns.
        UploadEventManager.getInstance().uploadEvent(app, UploadEventManager.UploadEventType.DB_CLIENT_LOG, new Event());

        List<JsonObject> posts = Backend.records("event", "rc");
        assertFalse(posts.isEmpty());
        // Only the first post is checked: gzip encoding, non-null ts and key fields, an aid in the
        // CL-Eve value, and the event key in the decoded body.
        JsonObject post = posts.get(0);
        assertEquals("gzip", post.get("contentEncoding").getAsString());
        assertFalse(post.get("ts").isJsonNull());
        assertFalse(post.get("key").isJsonNull());
        assertTrue(post.get("CL-Eve").getAsString().contains("\"aid\""));
        assertTrue(Backend.body(post).contains("testBusinessEvent"));
        // The row has been removed once it was sent.
        assertFalse(stored("testBusinessEvent"));
    }

    @Test
    public void storedEventsAreSentInBatchesOfThePieceSize() throws Exception {
        // 60 events against a piece count of 50 cannot fit in one post.
        for (int i = 0; i < 60; i++) {
            DfgaPlatform.getInstance().uploadEvent(app, 8, "testBatch" + i, new HashMap<>());
        }
        // Type 1 is the same type that stored reads; the wait ends once all 60 rows are in.
        assertTrue(Backend.await(() -> DatabaseManager.getInstance().countByType(sdkApp, "1") >= 60, 10000));

        UploadEventManager.getInstance().uploadEvent(app, UploadEventManager.UploadEventType.DB_CLIENT_LOG, new Event());

        // The SDK's own timed upload may take part of the rows meanwhile: count the batch over all posts.
        List<JsonObject> posts = Backend.records("event", "rc");
        int sent = 0;
        // Only events whose JSON contains testBatch are counted, so events the SDK adds on its own
        // to the same posts do not change the total.
        for (JsonObject post : posts) {
            JsonArray events = JsonParser.parseString(Backend.body(post)).getAsJsonObject().getAsJsonArray("events");
            assertTrue(events.size() <= 50);
            for (JsonElement event : events) {
                sent += event.toString().contains("\"testBatch") ? 1 : 0;
            }
        }
        // Each of the 60 must appear exactly once across all posts, so a row sent twice or never
        // sent changes this count.
        assertEquals(60, sent);
        // At most 50 per post means 60 events need at least two posts, as in 50 + 10.
        assertTrue(posts.size() >= 2);
        // None of the batch is left (an event the SDK stores on its own meanwhile may be).
        assertFalse(stored("testBatch0") || stored("testBatch59"));
    }

    @Test
    public void gameSceneAndGameLoginErrorAreStoredAsEvents() throws Exception {
        DfgaPlatform.getInstance().enterGameScene(app, 8, "lobby", 3, null);
        DfgaPlatform.getInstance().exitGameScene(app, 8);
        DfgaPlatform.getInstance().gameLoginError(app, 8, "d", "E9", "refused");
        // All three keys must be stored as type-1 rows; no upload is forced, so only storage is
        // checked here.
        assertTrue(Backend.await(() -> stored(com.wellevia.dfga.sdk.common.Constant.EventKey.ENTER_SCENARIO_PERFORMANCE)
                && stored(com.wellevia.dfga.sdk.common.Constant.EventKey.EXIT_SCENARIO_PERFORMANCE)
                && stored(com.wellevia.dfga.sdk.monitor.Monitor.GAME_LOGIN_ERROR), 5000));
    }

    @Test
    public void uncaughtCrashIsReportedThenPassedOn() throws Exception {
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("test crash");
        });
        crashing.start();
        // Waits up to ten seconds for the thread to die, by which point its uncaught exception has
        // been through the handlers.
        crashing.join(10000);
        // The message reaching the handler installed in setUp shows the SDK handed the crash on
        // after dealing with it.
        assertEquals("test crash", passedOn.get().getMessage());
        // A forced upload then carries the stored crash report out, and any recorded event post
        // may hold it.
        UploadEventManager.getInstance().uploadEvent(app, UploadEventManager.UploadEventType.DB_CLIENT_LOG, new Event());
        assertTrue(Backend.await(() -> Backend.records("event", null).stream()
                .anyMatch(post -> Backend.body(post).contains("test crash")), 5000));
    }

    @Test
    public void netErrorGoesOutAtOnceAndNetCorrectWaitsForItsUpload() throws Exception {
        DfgaPlatform.getInstance().uploadNetError(app, 8, "http://127.0.0.1:18580/api/x", "500", "E1", "login", "boom", null);
        // No upload is forced here, so the net error is sent to rcwarn on its own.
        assertTrue(Backend.await(() -> !Backend.records("event", "rcwarn").isEmpty(), 5000));
        assertTrue(Backend.body(Backend.records("event", "rcwarn").get(0)).contains("NetError"));

        LocalBackend.clear();
        // A net-correct report is instead kept as a type-2 row, and nothing reaches rcwarn until
        // uploadNetCorrectLog runs.
        DfgaPlatform.getInstance().uploadNetCorrect(app, 8, "http://127.0.0.1:18580/api/y", "200", 35, null);
        assertTrue(Backend.await(() -> DatabaseManager.getInstance().countByType(sdkApp, "2") > 0, 5000));
        assertTrue(Backend.records("event", "rcwarn").isEmpty());

        UploadEventManager.getInstance().uploadNetCorrectLog(app);
        assertTrue(Backend.await(() -> !Backend.records("event", "rcwarn").isEmpty(), 5000));
        assertTrue(Backend.body(Backend.records("event", "rcwarn").get(0)).contains("NetCorrect"));
    }

    @Test
    public void stopReportingDropsNetErrors() throws Exception {
        DfgaPlatform.getInstance().stopReporting(app, true);
        try {
            // The error is sent with sdkApp, the app the SDK was initialised with.
            DfgaPlatform.getInstance().uploadNetError(sdkApp, 8, "http://127.0.0.1:18580/api/z", "500", "E2", "pay", "x", null);
            // The sleep and an await that can never succeed give any send time to happen before
            // the check that none did.
            Thread.sleep(500);
            Backend.await(() -> false, 300);
            assertTrue(Backend.records("event", "rcwarn").isEmpty());
        } finally {
            // Reporting is turned back on in finally, because every later test shares this SDK.
            DfgaPlatform.getInstance().stopReporting(sdkApp, false);
        }
    }

    @Test
    public void sdkErrorsAreReportedToSdklog() throws Exception {
        ErrorReporter.reportExceptionDetail(app, "testMethod", "", 2000, new IllegalStateException("test failure"),
                new HashMap<>(Collections.singletonMap("k", "v")));
        // The error detail goes to the sdklog record, and its message must be in the body.
        assertTrue(Backend.await(() -> !Backend.records("event", "sdklog").isEmpty(), 5000));
        assertTrue(Backend.body(Backend.records("event", "sdklog").get(0)).contains("test failure"));
    }

    @Test
    public void emulatorCheckAsksTheServerWithASignature() throws Exception {
        AtomicReference<EmulatorInfo> info = new AtomicReference<>();
        // The async lookup must give a successful result, and the synchronous overload called
        // afterwards must return an equal one.
        DfgaPlatform.getInstance().identifyAndroidEmulator(app, info::set);
        assertTrue(Backend.await(() -> info.get() != null, 5000));
        assertTrue(info.get().isSuccessful());
        assertEquals(info.get(), DfgaPlatform.getInstance().identifyAndroidEmulator(app));
    }

    @Test
    public void disabledDataCollectionStopsUploads() throws Exception {
        DfgaPlatform.getInstance().uploadEvent(app, 8, "testDisabled", new HashMap<>());
        assertTrue(Backend.await(() -> stored("testDisabled"), 5000));
        DfgaPlatform.getInstance().disableDataCollect(app);
        try {
            // With collection disabled, a forced upload posts nothing and the row stays stored.
            UploadEventManager.getInstance().uploadEvent(app, UploadEventManager.UploadEventType.DB_CLIENT_LOG, new Event());
            assertTrue(Backend.records("event", "rc").isEmpty());
            assertTrue(stored("testDisabled"));
        } finally {
            // Collection is enabled again in finally so that later uploads work.
            DfgaPlatform.getInstance().enableDataCollect(app);
        }
    }

    @Test
    public void deviceBaseDataTimerPostsItsEvent() throws Exception {
        Thread.sleep(1100);
        // Off the main thread, so the frame-rate sampler stays off.
        resetDeviceTimer(5);
        try {
            assertTrue(Backend.await(() -> stored("deviceBaseData"), 5000));
        } finally {
            Thread.sleep(1100);
            // Puts the timer back to 3600 seconds so it does not keep posting during later tests.
            resetDeviceTimer(3600);
        }
    }

    @Test
    public void extraDeviceInfoWithADecimalFpsKeepsEveryEntry() {
        // FPS is a decimal string; the check is that the other entry, gpuTemp, still appears in
        // the collected extra field.
        Map<String, String> extra = new HashMap<>();
        extra.put("FPS", "59.5");
        extra.put("gpuTemp", "41");
        DfgaPlatform.getInstance().addExtraDeviceInfo(app, extra);
        assertTrue(com.wellevia.dfga.sdk.manager.DeviceBaseDataInfoManager.getInstance().collectBaseInfo(app).get("extra").contains("gpuTemp"));
    }

    @Test
    public void deviceInfoMapWaitsForTheBuildUnderWay() throws Exception {
        com.wellevia.dfga.sdk.manager.DeviceInfoManager manager = new com.wellevia.dfga.sdk.manager.DeviceInfoManager();
        // Reflection reads the private deviceInfo field to see when the refresh on the other
        // thread has begun to fill it.
        java.lang.reflect.Field built = manager.getClass().getDeclaredField("deviceInfo");
        built.setAccessible(true);
        Thread refresh = new Thread(() -> manager.refreshDeviceInfo(app));
        refresh.start();
        // Spins until the field is set or the refresh thread has ended. getDeviceInfoMap is then
        // called while the build may still be running, and it must still return a map that has the
        // sdk entry.
        while (built.get(manager) == null && refresh.isAlive()) {
            Thread.yield();
        }
        assertEquals("2.46.6", manager.getDeviceInfoMap(app).get("sdk"));
        refresh.join();
    }

    /**
     * Runs resetTimer on a new thread and joins it, so the call happens off the main thread and
     * has finished before the caller goes on.
     */
    private void resetDeviceTimer(int seconds) throws InterruptedException {
        Thread t = new Thread(() -> com.wellevia.dfga.sdk.manager.DeviceBaseDataInfoManager.getInstance().resetTimer(app, seconds));
        t.start();
        t.join();
    }

    @Test
    public void goingToTheBackgroundSendsTheBackgroundEvent() throws Exception {
        // A fresh manager rather than the singleton, so it sees only the activity built below and
        // not the one setUp started.
        LifeCycleCallbackManager lifecycle = new LifeCycleCallbackManager();
        lifecycle.registerLifecycleCallbacks(app);
        // Pausing and stopping the only activity this manager knows of must mark the app as being
        // in the background and store the event.
        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        assertTrue(lifecycle.isInBackground());
        assertTrue(Backend.await(() -> stored("backgroundEvent"), 5000));
    }

    @Test
    public void rotatingTheOnlyActivitySendsNoBackgroundEvent() throws Exception {
        LifeCycleCallbackManager lifecycle = new LifeCycleCallbackManager();
        lifecycle.registerLifecycleCallbacks(app);
        org.robolectric.android.controller.ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        // Clears earlier rows so that a background event stored before the rotation cannot satisfy
        // the check.
        DatabaseManager.getInstance().clearEvents(sdkApp);
        android.content.res.Configuration turned = new android.content.res.Configuration(app.getResources().getConfiguration());
        turned.orientation = android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        // Robolectric recreates the activity for the new orientation, so one instance stops and
        // another starts. The manager must not count that gap as going to the background.
        screen.configurationChange(turned);
        assertFalse(lifecycle.isInBackground());
        // The await must time out after one second with the key still absent.
        assertFalse(Backend.await(() -> stored("backgroundEvent"), 1000));
    }

    @Test
    public void installOfAnotherAppIsTracked() throws Exception {
        android.content.Intent added = new android.content.Intent(android.content.Intent.ACTION_PACKAGE_ADDED,
                android.net.Uri.parse("package:com.example.other"));
        // Registered in the manifest for package broadcasts.
        assertEquals(1, app.getPackageManager().queryBroadcastReceivers(added, 0).size());
        // The receiver is called directly rather than through a broadcast; the check above only
        // shows that the manifest registers it.
        new com.wellevia.dfga.sdk.receiver.DfgaReceiver().onReceive(app, added);
        assertTrue(Backend.await(() -> stored("appIns"), 5000));
    }

    /**
     * True when any type-1 row has exactly this key, and false when the query gives null. It reads
     * through sdkApp so that it sees the SDK's own database.
     */
    private static boolean stored(String key) {
        List<Event> events = DatabaseManager.getInstance().queryEventsByType(sdkApp, "1");
        if (events == null) {
            return false;
        }
        for (Event e : events) {
            if (key.equals(e.getEventKey())) {
                return true;
            }
        }
        return false;
    }
}
