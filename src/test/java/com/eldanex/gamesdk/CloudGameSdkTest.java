/*
 * Robolectric tests that drive the SDK through WLCGConfig and check what the loopback game
 * plug-in, the install listener and the crash catcher fake saw. Most tests start from
 * SdkTestSupport.installed() and read shared fakes: the plug-in's recorded calls, installResults
 * and SdkTestSupport.crash(). The last two tests skip the SDK and build a GamePluginManager by
 * hand with manager(name), then drive the main looper themselves so the retry delays pass.
 */
package com.eldanex.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.eldanex.bridge.entity.StartGameEntity;
import com.eldanex.bridge.listener.ResultCallBackListener;
import com.eldanex.bridge.listener.WLCGListener;

import com.obrevo.utils.WLCGSignUtils;
import com.obrevo.utils.prototol.WLCGProtocolService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import plugin.update.ServerUrlConfig;
import wlplugin.WLGamePlugin;

@RunWith(RobolectricTestRunner.class)
public class CloudGameSdkTest {

    /** Init installs the game plug-in; the listener hears 110 on the main thread. */
    @Test
    public void initInstallsGameAndCrashPlugins() {
        CloudGameService service = SdkTestSupport.installed();
        // The install result arrives asynchronously, so the test waits for the list to fill before
        // reading its first entry.
        SdkTestSupport.waitFor(() -> !SdkTestSupport.installResults.isEmpty());
        assertEquals(110, SdkTestSupport.installResults.get(0).installResultCode);
        assertEquals("wl_game", SdkTestSupport.installResults.get(0).pluginName);
        assertTrue(service.game instanceof WLGamePlugin);
        // The loopback plug-in records each call as a string; init records the auth host and
        // tenant joined by commas, with nothing after the last comma.
        assertTrue(SdkTestSupport.game().calls.contains("init:http://127.0.0.1:18580,tenant-test,"));
    }

    /** Once the thread is idle after init, the crash catcher is configured and started. */
    @Test
    public void crashCatcherIsConfigured() {
        SdkTestSupport.installed();
        // Configuration happens only once the thread is idle after init, so initContext is polled
        // rather than read at once.
        SdkTestSupport.waitFor(() -> SdkTestSupport.crash().initContext != null);
        assertEquals("tenant-test", SdkTestSupport.crash().values.get("TenantId"));
        assertEquals("http://127.0.0.1:18580", SdkTestSupport.crash().values.get("ReportUrlDomain"));
        assertEquals("5160", SdkTestSupport.crash().values.get("ContainerSdkVerCode"));
        assertEquals("2016000", SdkTestSupport.crash().values.get("GameSdkVerCode"));
    }

    /** A node comes back through the listener, and the crash catcher sees the fetch start and end. */
    @Test
    public void getNodeListAnswersThroughTheListener() {
        SdkTestSupport.installed();
        // The start count is taken first so the asserts check a rise of one, whatever earlier
        // calls left in the fake.
        int starts = SdkTestSupport.crash().nodeFetchStarts;
        List<String> nodes = new ArrayList<>();
        // The callback must run before getNodeList returns: nodes.get(0) is read straight after
        // with no wait.
        WLCGConfig.getNodeList(new ResultCallBackListener() {
            @Override
            public void success(String data) {
                nodes.add(data);
            }

            @Override
            public void error(int code, String msg) {
                nodes.add("error " + code);
            }
        });
        assertEquals(WLGamePlugin.NODE_LIST, nodes.get(0));
        assertEquals(starts + 1, SdkTestSupport.crash().nodeFetchStarts);
        assertEquals(starts + 1, SdkTestSupport.crash().nodeFetchEnds);
    }

    /**
     * The stream view goes into the FrameLayout; the auth's collect host reaches the
     * update report URLs and its user and record ids the crash catcher.
     */
    @Test
    public void startGameShowsTheStream() throws Exception {
        SdkTestSupport.installed();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout layout = new FrameLayout(activity);
        StartGameEntity entity = new StartGameEntity();
        String auth = WLCGSignUtils.encryptByAES("{\"l\":\"http://127.0.0.1:18580\",\"u\":\"user-1\",\"r\":\"rec-1\",\"t\":\"tenant-test\",\"i\":\"i1\",\"n\":\"n1\",\"d\":\"d1\",\"mr\":\"local\",\"gi\":\"g1\",\"c\":\"18\",\"h\":\"h1\",\"schemeType\":\"1\"}", null, 2, 0);
        entity.sdkMsg = new JSONObject().put("auth", auth).toString();
        RecordingListener listener = new RecordingListener();
        WLCGConfig.startGame(activity, layout, entity, listener);
        // The stream view is added to the layout within startGame, as its only child.
        assertEquals(1, layout.getChildCount());
        assertTrue(listener.events.contains("screen"));
        assertNotNull(SdkTestSupport.crash().values.get("FirstGameScreenTime"));
        assertEquals("user-1", SdkTestSupport.crash().values.get("UserId"));
        assertEquals("rec-1", SdkTestSupport.crash().values.get("RecordId"));
        assertEquals("http://127.0.0.1:18580/collect/mb/sdk", WLCGProtocolService.getService(ServerUrlConfig.class).sdkUrl);
        WLCGConfig.exitGame();
        assertEquals(0, layout.getChildCount());
    }

    /** Error path: null arguments give 6100 / CUS001 naming what is missing. */
    @Test
    public void startGameWithoutLayoutFails6100() {
        SdkTestSupport.installed();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecordingListener listener = new RecordingListener();
        // A fresh StartGameEntity has no sdkMsg, so the error's param JSON names both the layout
        // and sdkMsg as "null".
        WLCGConfig.startGame(activity, null, new StartGameEntity(), listener);
        assertEquals("error 6100 CUS001 {\"frameLayout\":\"null\",\"sdkMsg\":\"null\"}", listener.events.get(0));
    }

    /**
     * Error path: a plug-in package that cannot be found is tried three times, one second apart;
     * then the install fails with 120 and the waiting result listeners hear it.
     */
    @Test
    public void missingPluginPackageFailsAfterThreeTries() {
        // No package is ever written for this name, so every lookup in its cache folder fails.
        game.plugin.GamePluginManager manager = manager("wl_missing");
        manager.initCalled = true;
        manager.canInit = true;
        List<String> errors = new java.util.concurrent.CopyOnWriteArrayList<>();
        // A result listener waiting under "node"; after the last failed try it must hear 120
        // exactly once.
        manager.callbacks.put("node", new ResultCallBackListener() {
            @Override
            public void success(String data) {
            }

            @Override
            public void error(int code, String msg) {
                errors.add("error " + code);
            }
        });
        manager.initPlugin(result -> { });
        // Each idleFor advances the main looper's clock by 200 ms, so the one-second gaps between
        // tries pass quickly; the ten-second wall-clock limit only stops a hung test.
        long end = System.currentTimeMillis() + 10_000;
        while (errors.isEmpty() && System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        }
        assertEquals(120, manager.failedResult.installResultCode);
        // installCount shows that all three tries were made before the failure was reported.
        assertEquals(3, manager.failedResult.installCount);
        assertEquals(List.of("error 120"), errors);
    }

    /** When the package turns up after a failed first try, the retry's 110 reaches the install listener. */
    @Test
    public void retriedInstallReachesTheInstallListener() throws Exception {
        SdkTestSupport.installed();
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        game.plugin.GamePluginManager manager = manager("wl_late");
        List<Integer> codes = new java.util.concurrent.CopyOnWriteArrayList<>();
        manager.initPlugin(result -> codes.add(result.installResultCode));
        // Waits until the executor has run a task submitted after initPlugin, so the package file
        // below is written only after the first install try was queued.
        java.util.concurrent.CountDownLatch firstTry = new java.util.concurrent.CountDownLatch(1);
        manager.taskExecutor.execute(firstTry::countDown);
        firstTry.await();
        // The path joins the files dir, pluginCacheDir and pluginFileName as manager() set them;
        // the text names the plug-in, its version code and its entry class.
        java.nio.file.Files.writeString(new java.io.File(app.getFilesDir(), "wl_plugin/wl_late/1/wl_late.apk").toPath(),
                "name=wl_late\nversionCode=1\nentry=wlplugin.WLGamePlugin\n");
        long end = System.currentTimeMillis() + 10_000;
        while (codes.isEmpty() && System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        }
        // Exactly one code: the failed first try gives the install listener nothing, and only the
        // retry's 110 arrives.
        assertEquals(List.of(110), codes);
    }

    /** A plug-in manager for the named package in its cache folder wl_plugin/<name>/1. */
    private static game.plugin.GamePluginManager manager(String name) {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        game.plugin.GamePluginManager manager = new game.plugin.GamePluginManager();
        manager.context = app;
        manager.config = new com.eldanex.gamesdk.entity.PluginConfig();
        manager.config.pluginName = name;
        manager.config.pluginFileName = name + ".apk";
        manager.config.pluginCacheDir = "wl_plugin/" + name + "/1";
        // The executor is built from the same config, so its tasks work on the same name and
        // folder.
        manager.taskExecutor = new game.executor.TaskExecutor(app, manager.config);
        return manager;
    }

    /**
     * Records the callbacks the tests check as strings: "screen", "error code msg param", "info
     * code", "server" with the first value, and "data" with a byte count or key; the other
     * callbacks are ignored. GameControlTest reuses it as the game listener.
     */
    static final class RecordingListener implements WLCGListener {
        final List<String> events = new ArrayList<>();

        @Override
        public void startGameScreen() {
            events.add("screen");
        }

        @Override
        public void showConfigView() {
        }

        @Override
        public void startGameError(int code, String msg, String param) {
            events.add("error " + code + " " + msg + " " + param);
        }

        @Override
        public void startGameInfo(int code, String msg) {
            events.add("info " + code);
        }

        @Override
        public void videoCodecError(String reason) {
        }

        @Override
        public void onServerMessage(String[] val) {
            // Only the first element of the array is recorded; sendMSGToGame("hello") gives
            // "server hello".
            events.add("server " + val[0]);
        }

        @Override
        public void showGameStatisticsData(String data) {
        }

        @Override
        public void onCursorPos(int x, int y) {
        }

        @Override
        public void onCursorData(String value) {
        }

        @Override
        public void OnGamePadVibration(int dev, int bigVibration, int littleVibration) {
        }

        @Override
        public void onGameData(byte[] data) {
            events.add("data " + data.length);
        }

        @Override
        public void onGameDataWithKey(String key, byte[] data) {
            events.add("data " + key);
        }
    }
}
