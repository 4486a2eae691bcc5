/*
 * Runs the crash SDK against Backend, LocalBackend and MockWebServer. It covers init, Java crash
 * handling, upload of a stored crash, the block watchdog, the retrying trace client and the folder
 * upgrade. setUp puts the process-wide state back before each test: it sets the init state to NO,
 * fills in the context and native library folder, clears the handlers' initialised flag, deletes
 * the crash folders and republishes the switch for app 10001. init goes through CrashSDKAPI with
 * the default server, while initAt goes through CrashCore with a MockWebServer domain. Both wait
 * up to ten seconds for the result code.
 */
package com.wellevia.android.library.crashsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.wellevia.android.library.crashsdk.block.ANRError;
import com.wellevia.android.library.crashsdk.block.BlockCrashHandler;
import com.wellevia.android.library.crashsdk.block.BlockRecord;
import com.wellevia.android.library.crashsdk.block.tracer.ANRTracer;
import com.wellevia.android.library.crashsdk.javacrash.JavaErrorHandler;
import com.wellevia.android.library.crashsdk.manager.VersionUpgradeManager;
import com.wellevia.android.library.crashsdk.net.NetCoreAPI;
import com.wellevia.android.library.crashsdk.open.CrashSDKAPI;
import com.wellevia.android.library.crashsdk.sys.AbstractCrashHandler;
import com.wellevia.android.library.crashsdk.sys.Constant;
import com.wellevia.android.library.crashsdk.sys.CrashCore;
import com.wellevia.android.library.crashsdk.utils.CrashCorePrefs;
import com.wellevia.android.library.crashsdk.utils.FileUtils;
import com.wellevia.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import com.wellevia.android.library.crashsdk.open.UserStrategy;

import localserver.LocalBackend;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The crash SDK from CrashSDKAPI.initCrashSDK, as HomeActivity starts it, against the local
 * stand-in server. The native libraries are not in this build, so native and SIGQUIT catching stay
 * off: init with the server's Java/native switch (msw bit 2, which the tests publish for their app)
 * ends with code 1 after the Java handler is in. The answers the local server does not give
 * (switch off, errors) come from a MockWebServer named through UserStrategy.domain.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashSdkTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        LocalBackend.clear();
        // clear drops earlier records and published values, so the switch has to be published
        // again after it on every test.
        LocalBackend.publish("crashSwitches", "{\"appId\":\"10001\",\"msw\":2}");
        app = RuntimeEnvironment.getApplication();
        // The SDK keeps its state for the process: start each test from "not initialised".
        Field state = CrashCore.class.getDeclaredField("sInitState");
        state.setAccessible(true);
        // Writes the private field on the INSTANCE singleton, so each init below goes through the
        // full start-up again.
        state.set(CrashCore.INSTANCE, Constant.InitState.NO);
        // The handlers' base class takes its context when it loads, as after the first init.
        if (CrashCore.sContext == null) {
            CrashCore.sContext = app;
        }
        // Robolectric leaves the native library folder unset; a device always has one.
        if (CrashCore.sContext.getApplicationInfo().nativeLibraryDir == null) {
            CrashCore.sContext.getApplicationInfo().nativeLibraryDir = new File(app.getFilesDir(), "lib/arm64").getPath();
        }
        // Cleared so the handlers set themselves up again on this test's init.
        AbstractCrashHandler.initialized = false;
        // baseCrashPath is null until an init has run in this process, so the first test has no
        // folders to delete.
        if (AbstractCrashHandler.baseCrashPath != null) {
            for (String type : new String[]{"javaCrash", "anrCrash"}) {
                FileUtils.deleteRecursively(crashDir(type));
            }
        }
    }

    /**
     * Returns the first code given to the callback; the await fails the test if none arrives
     * within ten seconds.
     */
    private int init() throws Exception {
        AtomicReference<Integer> code = new AtomicReference<>();
        CrashSDKAPI.INSTANCE.initCrashSDK(app, "10001", "local-crash-key", NetCoreAPI.Net.NET_MAINLAND,
                (resultCode, msg) -> code.set(resultCode));
        assertTrue(Backend.await(() -> code.get() != null, 10000));
        return code.get();
    }

    /** CrashCore.init with the core domain of a MockWebServer that gives the init answer. */
    private int initAt(MockWebServer server, String answer) throws Exception {
        server.enqueue(new MockResponse().setBody(answer));
        String domain = server.url("/").toString().replaceAll("/$", "");
        AtomicReference<Integer> code = new AtomicReference<>();
        CrashCore.INSTANCE.init(app, NetCoreAPI.Net.NET_MAINLAND,
                new UserStrategy.Builder().appid("10001").appkey("local-crash-key").domain(domain).build(),
                (resultCode, msg) -> code.set(resultCode));
        assertTrue(Backend.await(() -> code.get() != null, 10000));
        return code.get();
    }

    /**
     * Same reset as in setUp, for tests that need a second full init within one test.
     */
    private static void resetState() throws Exception {
        Field state = CrashCore.class.getDeclaredField("sInitState");
        state.setAccessible(true);
        state.set(CrashCore.INSTANCE, Constant.InitState.NO);
    }

    private static File crashDir(String type) {
        return new File(AbstractCrashHandler.baseCrashPath, type);
    }

    @Test
    public void initAsksTheServerAndInstallsTheJavaHandler() throws Exception {
        // Java handler in, native libraries missing: code 1.
        assertEquals(1, init());
        // The first crashInit request recorded must carry a "sign" field in its body.
        assertTrue(Backend.records("crashInit", null).get(0).get("body").getAsString().contains("\"sign\""));
        assertTrue(crashDir("javaCrash").isDirectory());
        // Passes if JavaErrorHandler is the default handler, or if its listener has been changed
        // from rethrowListener.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof JavaErrorHandler
                || JavaErrorHandler.getInstance().listener != JavaErrorHandler.rethrowListener);
    }

    @Test
    public void blockSwitchAloneEndsInitWithSuccess() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        try {
            // An answer with status true and msw 4 is expected to end init with 0 and create the
            // anrCrash folder. The finally block pauses block checking so the watchdog does not
            // keep running into later tests.
            assertEquals(0, initAt(server, "{\"code\":0,\"data\":{\"status\":true,\"msw\":4,\"objectStorageType\":1,"
                    + "\"awsCredential\":\"{\\\"bucket\\\":\\\"b\\\",\\\"region\\\":\\\"local\\\"}\"}}"));
            assertTrue(crashDir("anrCrash").isDirectory());
        } finally {
            CrashSDKAPI.INSTANCE.pauseBlockCheck();
            server.shutdown();
        }
    }

    @Test
    public void serverSwitchOffAndServerErrorsEndInit() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        try {
            // status false gives 103. The state is reset before the error answer with code 5,
            // which is then expected to give 200.
            assertEquals(103, initAt(server, "{\"code\":0,\"data\":{\"status\":false}}"));
            // Switched off for the process: no second request.
            assertEquals(103, init());
            resetState();
            assertEquals(200, initAt(server, "{\"code\":5,\"message\":\"bad app\"}"));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void retriedServerErrorReachesTheCallerReadable() throws Exception {
        MockWebServer server = new MockWebServer();
        server.start();
        try {
            // Two 500 answers are queued, one for the first call and one for its single retry.
            server.enqueue(new MockResponse().setResponseCode(500).setBody("busy"));
            server.enqueue(new MockResponse().setResponseCode(500).setBody("busy"));
            NetCoreAPI.INSTANCE.initNet(server.url("/").toString().replaceAll("/$", ""), NetCoreAPI.Net.NET_MAINLAND);
            // The trace client, with its single retry; on the main thread the retry does not wait.
            Field field = NetCoreAPI.class.getDeclaredField("mOkHttpTraceClient");
            field.setAccessible(true);
            Response response = ((OkHttpClient) field.get(NetCoreAPI.INSTANCE))
                    .newCall(new Request.Builder().url(server.url("/crash/v2/trace")).build()).execute();
            assertEquals(500, response.code());
            assertEquals("busy", response.body().string());
            // Two requests mean exactly one retry, and the body read after the retry is still the
            // server's "busy".
            assertEquals(2, server.getRequestCount());
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void javaCrashIsWrittenTracedAndPassedOn() throws Exception {
        init();
        CrashSDKAPI.INSTANCE.setUserID("test-user");
        AtomicReference<Throwable> passedOn = new AtomicReference<>();
        // The crash is passed on into passedOn instead of the handler that was installed before,
        // so the test can check what was forwarded.
        JavaErrorHandler.getInstance().previousHandler = (t, e) -> passedOn.set(e);
        RuntimeException boom = new RuntimeException("test boom");

        JavaErrorHandler.getInstance().uncaughtException(Thread.currentThread(), boom);

        List<File> crashes = FileUtils.listCrashFiles(crashDir("javaCrash"));
        assertEquals(1, crashes.size());
        assertTrue(FileUtils.readFile(crashes.get(0)).contains("test boom"));
        // The environment file's path is derived from the crash file, and the file must hold the
        // user id set above.
        String env = FileUtils.readFile(new File(FileUtils.getEnvironmentFilePath(crashes.get(0))));
        assertTrue(env.contains("test-user"));
        // A trace request has to reach the backend within five seconds of the crash.
        assertTrue(Backend.await(() -> !Backend.records("crash", "trace").isEmpty(), 5000));
        assertEquals(boom, passedOn.get());
    }

    @Test
    public void storedCrashIsUploadedAttachedAndDeleted() throws Exception {
        init();
        // A no-op previous handler, so this stored crash goes no further than being written.
        JavaErrorHandler.getInstance().previousHandler = (t, e) -> { };
        JavaErrorHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("stored"));
        File crash = FileUtils.listCrashFiles(crashDir("javaCrash")).get(0);
        // Reset and clear make the next init a fresh start whose requests are the only ones
        // recorded.
        resetState();
        LocalBackend.clear();
        LocalBackend.publish("crashSwitches", "{\"appId\":\"10001\",\"msw\":2}");

        // The next start sends what is stored: the dump to S3, then the signed attach.
        init();

        // Waits until the attach request is recorded and the crash file has been deleted.
        assertTrue(Backend.await(() -> !Backend.records("crash", "attach").isEmpty() && !crash.exists(), 10000));
        assertTrue(Backend.body(Backend.records("crash", "attach").get(0)).contains("\"sign\""));
        // Exactly one dump request is expected for the single stored crash.
        assertEquals(1, Backend.records("crash", "dump").size());
        assertFalse(new File(FileUtils.getEnvironmentFilePath(crash)).exists());
    }

    @Test
    public void blockWatchdogKeepsThreeAnrFiles() throws Exception {
        init();
        BlockCrashHandler handler = new BlockCrashHandler();
        // A new handler is expected to report true from isUploaded before any block is recorded.
        assertTrue(handler.isUploaded());
        try {
            for (int i = 0; i < 4; i++) {
                // lastNotifyTime is set back before each of the four detections; with four
                // detections, the folder is expected to keep three files.
                ANRTracer.getInstance().lastNotifyTime = -100000L;
                ANRTracer.getInstance().onBlockDetected(new BlockRecord(
                        ANRError.New("Block at least 5000 ms on UIThread.", "", false), 5000 + i, "key" + i));
                Thread.sleep(5);
            }
            List<File> blocks = FileUtils.listBlockCrashFiles(crashDir("anrCrash"));
            assertEquals(3, blocks.size());
            assertTrue(FileUtils.readFile(blocks.get(0)).contains("Block at least 5000 ms"));
        } finally {
            handler.upload();
        }
    }

    @Test
    public void upgradeRemovesOldFoldersOnce() {
        File root = new File(app.getFilesDir(), "old-root");
        File old = new File(root, "javaCrash");
        assertTrue(old.mkdirs());
        // The first call deletes javaCrash under root and stores version 16. After the folder is
        // made again, the second call leaves it, because the stored version shows the upgrade has
        // already run.
        VersionUpgradeManager.upgrade(app, root.getPath());
        assertFalse(old.exists());
        assertEquals(16, CrashCorePrefs.getVersionName(app));
        assertTrue(old.mkdirs());
        VersionUpgradeManager.upgrade(app, root.getPath());
        assertTrue(old.exists());
    }
}
