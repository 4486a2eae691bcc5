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
import com.wellevia.p5test.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPInputStream;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * The analytics SDK through DfgaPlatform, as DfgaAnalyticsImpl starts it: one init per test JVM
 * (the SDK keeps process-wide state), then each job against the test backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DfgaPlatformTest {

    private static final AtomicReference<String> uuid = new AtomicReference<>();
    private static Application sdkApp;
    private Application app;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.answer("/initConfig", "{\"result\":0,\"data\":{\"sendinterval\":3600,\"piecesize\":10,\"devicesendinterval\":0}}");
        Backend.answer("/getconfig", "{\"result\":0,\"data\":{\"sendinterval\":3600,\"piecesize\":10}}");
        app = RuntimeEnvironment.getApplication();
        synchronized (DfgaPlatformTest.class) {
            if (sdkApp == null) {
                sdkApp = app;
                DfgaConfig config = new DfgaConfig.Builder().setAppId(10001).setChannelId(1)
                        .setAccessType(AccessType.MAIN_LAND).setOnGetUUID(uuid::set).build();
                DfgaPlatform.getInstance().initAppInfo(app, config);
            }
        }
        assertTrue(Backend.await(() -> uuid.get() != null && DfgaPlatform.getInstance().hasFinishedInit(), 10000));
        // Uploads wait while the app is in the background: show an activity.
        LifeCycleCallbackManager.getInstance().registerLifecycleCallbacks(app);
        Robolectric.buildActivity(Activity.class).setup();
        Backend.REQUESTS.clear();
    }

    @Test
    public void initGivesTheDeviceUuidAndFetchesTheConfig() {
        assertEquals(32, uuid.get().length());
        assertEquals(10, com.wellevia.dfga.sdk.manager.SdkSettings.getPieceCount(app));
        assertEquals(3600, com.wellevia.dfga.sdk.manager.SdkSettings.getIntervalTime(app));
        assertTrue(DfgaPlatform.getInstance().isInit());
        assertEquals(uuid.get(), DfgaPlatform.getInstance().getDeviceInfo(app).get("ndid"));
    }

    @Test
    public void businessEventIsStoredThenSentGzippedAndSignedToRc() throws Exception {
        Map<String, String> hints = new HashMap<>();
        hints.put("step", "one");
        DfgaPlatform.getInstance().uploadEvent(app, 8, "p5BusinessEvent", hints);
        assertTrue(Backend.await(() -> stored("p5BusinessEvent"), 5000));

        UploadEventManager.getInstance().uploadEvent(app, UploadEventManager.UploadEventType.DB_CLIENT_LOG, new Event());

        List<RecordedRequest> posts = Backend.requests("/rc");
        assertFalse(posts.isEmpty());
        RecordedRequest post = posts.get(0);
        assertEquals("gzip", post.getHeader("Content-Encoding"));
        assertNotNull(post.getHeader("ts"));
        assertNotNull(post.getHeader("key"));
        assertTrue(post.getHeader("CL-Eve").contains("\"aid\""));
        assertTrue(gunzip(post.getBody().readByteArray()).contains("p5BusinessEvent"));
        assertFalse(stored("p5BusinessEvent"));
    }

    @Test
    public void storedEventsAreSentInBatchesOfThePieceSize() throws Exception {
        for (int i = 0; i < 25; i++) {
            DfgaPlatform.getInstance().uploadEvent(app, 8, "p5Batch" + i, new HashMap<>());
        }
        assertTrue(Backend.await(() -> DatabaseManager.getInstance().countByType(sdkApp, "1") >= 25, 10000));
        long stored = DatabaseManager.getInstance().countByType(sdkApp, "1");

        UploadEventManager.getInstance().uploadEvent(app, UploadEventManager.UploadEventType.DB_CLIENT_LOG, new Event());

        assertEquals((stored + 9) / 10, Backend.requests("/rc").size());
        assertEquals(0, DatabaseManager.getInstance().countByType(sdkApp, "1"));
    }

    @Test
    public void netErrorGoesOutAtOnceAndNetCorrectWaitsForItsUpload() throws Exception {
        DfgaPlatform.getInstance().uploadNetError(app, 8, "http://127.0.0.1:18580/api/x", "500", "E1", "login", "boom", null);
        assertTrue(Backend.await(() -> !Backend.requests("/rcwarn").isEmpty(), 5000));
        assertTrue(Backend.requests("/rcwarn").get(0).getBody().readUtf8().contains("NetError"));

        Backend.REQUESTS.clear();
        DfgaPlatform.getInstance().uploadNetCorrect(app, 8, "http://127.0.0.1:18580/api/y", "200", 35, null);
        assertTrue(Backend.await(() -> DatabaseManager.getInstance().countByType(sdkApp, "2") > 0, 5000));
        assertTrue(Backend.requests("/rcwarn").isEmpty());

        UploadEventManager.getInstance().uploadNetCorrectLog(app);
        assertTrue(Backend.await(() -> !Backend.requests("/rcwarn").isEmpty(), 5000));
        assertTrue(gunzip(Backend.requests("/rcwarn").get(0).getBody().readByteArray()).contains("NetCorrect"));
    }

    @Test
    public void stopReportingDropsNetErrors() throws Exception {
        DfgaPlatform.getInstance().stopReporting(app, true);
        try {
            DfgaPlatform.getInstance().uploadNetError(sdkApp, 8, "http://127.0.0.1:18580/api/z", "500", "E2", "pay", "x", null);
            Thread.sleep(500);
            Backend.await(() -> false, 300);
            assertTrue(Backend.requests("/rcwarn").isEmpty());
        } finally {
            DfgaPlatform.getInstance().stopReporting(sdkApp, false);
        }
    }

    @Test
    public void sdkErrorsAreReportedToSdklog() throws Exception {
        ErrorReporter.reportExceptionDetail(app, "p5Method", "", 2000, new IllegalStateException("p5 failure"),
                new HashMap<>(Collections.singletonMap("k", "v")));
        assertTrue(Backend.await(() -> !Backend.requests("/sdklog").isEmpty(), 5000));
        assertTrue(Backend.requests("/sdklog").get(0).getBody().readUtf8().contains("p5 failure"));
    }

    @Test
    public void emulatorCheckAsksTheServerWithASignature() throws Exception {
        Backend.answer("/newapi/emulator/verification", "{\"result\":0,\"data\":{\"emulator\":0}}");
        AtomicReference<EmulatorInfo> info = new AtomicReference<>();
        DfgaPlatform.getInstance().identifyAndroidEmulator(app, info::set);
        assertTrue(Backend.await(() -> info.get() != null, 5000));
        assertTrue(info.get().isSuccessful());
        assertNotNull(Backend.requests("/newapi/emulator/verification").get(0).getRequestUrl().queryParameter("sign"));
        assertEquals(info.get(), DfgaPlatform.getInstance().identifyAndroidEmulator(app));
    }

    @Test
    public void disabledDataCollectionStopsUploads() throws Exception {
        DfgaPlatform.getInstance().uploadEvent(app, 8, "p5Disabled", new HashMap<>());
        assertTrue(Backend.await(() -> stored("p5Disabled"), 5000));
        DfgaPlatform.getInstance().disableDataCollect(app);
        try {
            UploadEventManager.getInstance().uploadEvent(app, UploadEventManager.UploadEventType.DB_CLIENT_LOG, new Event());
            assertTrue(Backend.requests("/rc").isEmpty());
            assertTrue(stored("p5Disabled"));
        } finally {
            DfgaPlatform.getInstance().enableDataCollect(app);
        }
    }

    @Test
    public void deviceBaseDataTimerPostsItsEvent() throws Exception {
        settings(30);
        Thread.sleep(1100);
        // Off the main thread, so the frame-rate sampler stays off (its per-frame callback would
        // keep Robolectric's looper busy).
        Thread start = new Thread(() -> com.wellevia.dfga.sdk.manager.DeviceBaseDataInfoManager.getInstance().resetTimer(app, 5));
        start.start();
        start.join();
        try {
            assertTrue(Backend.await(() -> stored("deviceBaseData"), 5000));
        } finally {
            settings(0);
            Thread.sleep(1100);
            Thread stop = new Thread(() -> com.wellevia.dfga.sdk.manager.DeviceBaseDataInfoManager.getInstance().resetTimer(app, -1));
            stop.start();
            stop.join();
        }
    }

    private static void settings(int deviceSendInterval) {
        com.wellevia.dfga.sdk.manager.SdkSettings.setClientLogSettings(com.wellevia.dfga.sdk.net.JsonUtils.fromJsonWithClass(
                "{\"result\":0,\"data\":{\"sendinterval\":3600,\"piecesize\":10,\"devicesendinterval\":"
                        + deviceSendInterval + "}}", com.wellevia.dfga.sdk.bean.ClientLogConfig.class).getData());
    }

    @Test
    public void goingToTheBackgroundSendsTheBackgroundEvent() throws Exception {
        LifeCycleCallbackManager lifecycle = new LifeCycleCallbackManager();
        lifecycle.registerLifecycleCallbacks(app);
        Robolectric.buildActivity(Activity.class).setup().pause().stop();
        assertTrue(lifecycle.isInBackground());
        assertTrue(Backend.await(() -> stored("backgroundEvent"), 5000));
    }

    @Test
    public void installOfAnotherAppIsTracked() throws Exception {
        android.content.Intent added = new android.content.Intent(android.content.Intent.ACTION_PACKAGE_ADDED,
                android.net.Uri.parse("package:com.example.other"));
        // Registered in the manifest for package broadcasts.
        assertEquals(1, app.getPackageManager().queryBroadcastReceivers(added, 0).size());
        new com.wellevia.dfga.sdk.receiver.DfgaReceiver().onReceive(app, added);
        assertTrue(Backend.await(() -> stored("appIns"), 5000));
    }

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

    private static String gunzip(byte[] data) throws Exception {
        try (InputStream in = new GZIPInputStream(new java.io.ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
