package com.wellevia.android.library.crashsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.amazonaws.services.s3.AmazonS3Client;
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
import com.wellevia.p5test.Backend;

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

import okhttp3.mockwebserver.RecordedRequest;

/**
 * The crash SDK from CrashSDKAPI.initCrashSDK, as HomeActivity starts it, against the test
 * backend. The native libraries are not in this build, so native and SIGQUIT catching stay off:
 * init with the Java/native switch (msw bit 2) ends with code 1 after the Java handler is in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CrashSdkTest {

    private static final String AWS = "{\\\"tmpSecretId\\\":\\\"id\\\",\\\"tmpSecretKey\\\":\\\"key\\\","
            + "\\\"sessionToken\\\":\\\"token\\\",\\\"region\\\":\\\"local\\\",\\\"bucket\\\":\\\"crash-bucket\\\"}";

    private Application app;

    @Before
    public void setUp() throws Exception {
        Backend.start();
        Backend.REQUESTS.clear();
        app = RuntimeEnvironment.getApplication();
        // The SDK keeps its state for the process: start each test from "not initialised".
        Field state = CrashCore.class.getDeclaredField("sInitState");
        state.setAccessible(true);
        state.set(CrashCore.INSTANCE, Constant.InitState.NO);
        // The handlers' base class takes its context when it loads, as after the first init.
        if (CrashCore.sContext == null) {
            CrashCore.sContext = app;
        }
        // Robolectric leaves the native library folder unset; a device always has one.
        if (CrashCore.sContext.getApplicationInfo().nativeLibraryDir == null) {
            CrashCore.sContext.getApplicationInfo().nativeLibraryDir = new File(app.getFilesDir(), "lib/arm64").getPath();
        }
        AbstractCrashHandler.initialized = false;
        AmazonS3Client.setStoreRoot(new File(app.getCacheDir(), "s3"));
        if (AbstractCrashHandler.baseCrashPath != null) {
            for (String type : new String[]{"javaCrash", "anrCrash"}) {
                FileUtils.deleteRecursively(crashDir(type));
            }
        }
    }

    private static void answerInit(int msw) {
        Backend.answer("/crash/v4/start", "{\"code\":0,\"message\":\"ok\",\"data\":{\"status\":true,\"msw\":" + msw
                + ",\"objectStorageType\":1,\"storagePath\":\"p5/\",\"crashAppId\":77,\"awsCredential\":\"" + AWS + "\"}}");
    }

    private int init() throws Exception {
        AtomicReference<Integer> code = new AtomicReference<>();
        CrashSDKAPI.INSTANCE.initCrashSDK(app, "10001", "local-crash-key", NetCoreAPI.Net.NET_MAINLAND,
                (resultCode, msg) -> code.set(resultCode));
        assertTrue(Backend.await(() -> code.get() != null, 10000));
        return code.get();
    }

    private static File crashDir(String type) {
        return new File(AbstractCrashHandler.baseCrashPath, type);
    }

    @Test
    public void initWithBlockSwitchSucceedsAndAsksTheServer() throws Exception {
        answerInit(4);
        assertEquals(0, init());
        RecordedRequest start = Backend.requests("/crash/v4/start").get(0);
        String body = start.getBody().readUtf8();
        assertTrue(body.contains("\"sign\""));
        assertTrue(crashDir("anrCrash").isDirectory());
        assertEquals(0, init());
    }

    @Test
    public void serverSwitchOffAndServerErrorsEndInit() throws Exception {
        Backend.answer("/crash/v4/start", "{\"code\":0,\"data\":{\"status\":false}}");
        assertEquals(103, init());
        assertEquals(103, init());
        Field state = CrashCore.class.getDeclaredField("sInitState");
        state.setAccessible(true);
        state.set(CrashCore.INSTANCE, Constant.InitState.NO);
        Backend.answer("/crash/v4/start", "{\"code\":5,\"message\":\"bad app\"}");
        assertEquals(200, init());
    }

    @Test
    public void javaCrashIsWrittenTracedAndPassedOn() throws Exception {
        answerInit(2);
        // Java handler in, native part missing.
        assertEquals(1, init());
        CrashSDKAPI.INSTANCE.setUserID("p5-user");
        AtomicReference<Throwable> passedOn = new AtomicReference<>();
        JavaErrorHandler.getInstance().previousHandler = (t, e) -> passedOn.set(e);
        RuntimeException boom = new RuntimeException("p5 boom");

        JavaErrorHandler.getInstance().uncaughtException(Thread.currentThread(), boom);

        List<File> crashes = FileUtils.listCrashFiles(crashDir("javaCrash"));
        assertEquals(1, crashes.size());
        assertTrue(FileUtils.readFile(crashes.get(0)).contains("p5 boom"));
        String env = FileUtils.readFile(new File(FileUtils.getEnvironmentFilePath(crashes.get(0))));
        assertTrue(env.contains("p5-user"));
        assertTrue(Backend.await(() -> !Backend.requests("/crash/v2/trace").isEmpty(), 5000));
        assertEquals(boom, passedOn.get());
    }

    @Test
    public void storedCrashIsUploadedAttachedAndDeleted() throws Exception {
        answerInit(2);
        init();
        JavaErrorHandler.getInstance().previousHandler = (t, e) -> { };
        JavaErrorHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("stored"));
        File crash = FileUtils.listCrashFiles(crashDir("javaCrash")).get(0);
        Field state = CrashCore.class.getDeclaredField("sInitState");
        state.setAccessible(true);
        state.set(CrashCore.INSTANCE, Constant.InitState.NO);
        Backend.REQUESTS.clear();

        // The next start sends what is stored: dump to S3, then the signed attach.
        init();

        assertTrue(Backend.await(() -> !Backend.requests("/crash/v4/attach").isEmpty() && !crash.exists(), 10000));
        assertTrue(Backend.requests("/crash/v4/attach").get(0).getBody().readUtf8().contains("\"sign\""));
        File bucket = new File(new File(new File(app.getCacheDir(), "s3"), "local"), "crash-bucket");
        assertEquals(1, countFiles(bucket));
        assertFalse(new File(FileUtils.getEnvironmentFilePath(crash)).exists());
    }

    @Test
    public void blockWatchdogKeepsThreeAnrFiles() throws Exception {
        answerInit(2);
        init();
        BlockCrashHandler handler = new BlockCrashHandler();
        assertTrue(handler.isUploaded());
        try {
            for (int i = 0; i < 4; i++) {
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
        VersionUpgradeManager.upgrade(app, root.getPath());
        assertFalse(old.exists());
        assertEquals(16, CrashCorePrefs.getVersionName(app));
        assertTrue(old.mkdirs());
        VersionUpgradeManager.upgrade(app, root.getPath());
        assertTrue(old.exists());
    }

    private static int countFiles(File dir) {
        File[] children = dir.listFiles();
        int n = 0;
        if (children != null) {
            for (File child : children) {
                n += child.isDirectory() ? countFiles(child) : 1;
            }
        }
        return n;
    }
}
