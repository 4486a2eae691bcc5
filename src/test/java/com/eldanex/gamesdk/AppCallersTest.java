package com.eldanex.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.FrameLayout;


import com.belnofen.networksdk.ApiServiceManager;
import com.belnofen.networksdk.InitConfig;
import com.brimemex.cloudgame.LocalTestSupport;
import com.brimemex.cloudgame.client_core.AppState;
import com.brimemex.cloudgame.client_core.CloudGameActivity;
import com.brimemex.cloudgame.client_core.bean.NodeBean;
import com.brimemex.cloudgame.client_core.biz.CloudEventHandler;
import com.brimemex.cloudgame.client_core.ui.HomeActivity;
import com.brimemex.cloudgame.client_core.ui.queue.QueuingViewModel;
import com.brimemex.cloudgame.common.util.AesHelper;
import com.eldanex.gamesdk.entity.PluginConfig;
import com.google.gson.JsonObject;
import com.obrevo.bussiness.config.service.WLCGSettingProtocol;
import com.obrevo.utils.WLCGGsonUtils;
import com.obrevo.utils.WLCGSignUtils;
import com.obrevo.utils.prototol.WLCGProtocolService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import localserver.LocalBackend;
import plugin.action.PluginUpdateCheckProtocol;
import plugin.action.PluginUpdateProtocol;
import plugin.update.PluginActionReporter;
import plugin.update.PluginUpdateChecker;
import plugin.update.PluginUpdateLauncher;
import wlplugin.WLGamePlugin;

/** The cloud-game jobs as the app runs them: the home page's sign-in, the queue and the play screen. */
@RunWith(RobolectricTestRunner.class)
public class AppCallersTest {

    /** The local backend's init config names this tenant key for the app (id 10001). */
    private static final String TENANT = "tenant-10001";
    private static CloudEventHandler handler;

    /**
     * From the app's start: the home page, with the local backend's init config, has its
     * CloudEventHandler start the SDK; installed means signed in. Before that start an operator has
     * published a plug-in update for the app's channel and tenant; the start's update check ends in
     * the test that starts (the main looper is reset after a test).
     */
    private static WLGamePlugin signedIn() throws InterruptedException {
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        if (handler == null) {
            LocalTestSupport.startNetwork();
            publish("task-good", 2016005, null);
            app.getApplicationInfo().nativeLibraryDir = new File(app.getFilesDir().getParentFile(), "lib/x86_64").getPath();
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            LocalTestSupport.waitFor(() -> AppState.getInstance().getInitConfig() != null);
            handler = ReflectionHelpers.getField(home, "cloudEventHandler");
            SdkTestSupport.game();
            SdkTestSupport.waitFor(() -> reported("task-good") != 0);
        }
        WLGamePlugin game = SdkTestSupport.game();
        SdkTestSupport.waitFor(handler::isLoggedIn);
        return game;
    }

    /**
     * From the play screen: its prepare step keeps the receive-thread and
     * no-auto-reconnect settings; CloudGameActivity starts the stream into its content layout, sets
     * the bitrate range when the game is ready, passes keys, data and its pause and resume on, and its
     * quit exits the game.
     */
    @Test
    public void playScreenRunsTheGame() throws Exception {
        WLGamePlugin game = signedIn();
        Application app = RuntimeEnvironment.getApplication();
        String auth = WLCGSignUtils.encryptByAES("{\"l\":\"http://127.0.0.1:18580\",\"u\":\"1001\",\"r\":\"rec-1\",\"t\":\"tenant-test\",\"i\":\"i1\",\"n\":\"n1\",\"d\":\"d1\",\"mr\":\"local\",\"gi\":\"g1\",\"c\":\"18\",\"h\":\"h1\",\"schemeType\":\"1\"}", null, 2, 0);
        Intent intent = new Intent(app, CloudGameActivity.class).putExtra("user_id", "1001")
                .putExtra("schedule", new JSONObject().put("auth", auth).toString());
        ActivityController<CloudGameActivity> controller = Robolectric.buildActivity(CloudGameActivity.class, intent).setup();
        CloudGameActivity activity = controller.get();
        FrameLayout content = activity.contentLayout;
        assertEquals(game.streamView, content.getChildAt(content.getChildCount() - 1));
        JSONObject settings = WLCGProtocolService.getService(WLCGSettingProtocol.class).getWLCGSetting().values;
        assertEquals(false, settings.get("autoReconnect"));
        assertEquals(1, settings.get("receiveDataTime"));
        activity.onKeyDown(KeyEvent.KEYCODE_BUTTON_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A));
        byte[] data = AesHelper.encryptString(activity.config.getOneAppKey(), "{\"type\":\"echo\"}");
        activity.sendClientDataToCloud(data);
        controller.pause().resume();
        activity.quitGame();
        List<String> calls = game.calls;
        assertTrue(calls.toString(), calls.containsAll(List.of("startGame", "bitrateRange:max=9000,min=5000",
                "keyDown:" + KeyEvent.KEYCODE_BUTTON_A, "data:" + data.length, "onPause", "onResume")));
        assertTrue(calls.toString(), calls.get(calls.size() - 1).startsWith("exitGame"));
    }

    /** From the queue: starting a game asks for the biz data and the codec, which is reported (6418). */
    @Test
    public void queueStartReportsTheCodec() throws InterruptedException {
        WLGamePlugin game = signedIn();
        ApiServiceManager.getInstance().init(RuntimeEnvironment.getApplication(), new InitConfig.Builder().build());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NodeBean node = new NodeBean();
        node.nodeId = "local";
        new QueuingViewModel().startCloudGame(activity, node, null);
        assertTrue(game.calls.toString(), game.calls.contains("report:6418:getMediaCodecType=18"));
    }

    /**
     * From the app's start: the SDK the app started, with the app's auto update, channel
     * and tenant key (the crash catcher has it too), checks once its plug-in is in, finds the update
     * published beforehand, downloads it, checks its MD5, installs it (210) and reports it with the
     * tenant key to the collect host (install state 1); a later task whose package does not match its
     * MD5 is refused (220, state 2) and leaves the installed version.
     */
    @Test
    public void publishedUpdateIsAppliedAndAWrongMd5Refused() throws InterruptedException {
        signedIn();
        CloudGameService service = CloudGameService.getInstance();
        assertEquals(TENANT, AppState.getInstance().getInitConfig().appTenantKey);
        SdkTestSupport.waitFor(() -> SdkTestSupport.crash().values.get("TenantId") != null);
        assertEquals(TENANT, SdkTestSupport.crash().values.get("TenantId"));
        assertEquals(1, reported("task-good"));
        assertEquals(2016005, WLCGGsonUtils.parseObject(service.getStorage().getString("wl_game"), PluginConfig.class).verCode);

        List<Integer> codes = SdkTestSupport.updateCodes(service);
        publish("task-bad", 2016006, "00000000000000000000000000000000");
        // The next check, as the SDK runs it once the plug-in is in.
        ((PluginUpdateChecker) WLCGProtocolService.getService(PluginUpdateCheckProtocol.class)).requestUpdate(service.application,
                service.pluginHost.gameHandle, new PluginActionReporter((PluginUpdateLauncher) WLCGProtocolService
                        .getService(PluginUpdateProtocol.class), service.pluginHost, service.application));
        SdkTestSupport.waitFor(() -> reported("task-bad") == 2);
        assertTrue(codes.toString(), codes.contains(220) && !codes.contains(210));
        assertEquals(2016005, WLCGGsonUtils.parseObject(service.getStorage().getString("wl_game"), PluginConfig.class).verCode);
    }

    /** The install state the collect host last heard for a task of the tenant (0 when none). */
    private static int reported(String taskId) {
        int state = 0;
        for (JsonObject event : LocalBackend.analyticsEvents()) {
            JsonObject action = event.has("json") ? event.getAsJsonObject("json") : null;
            if (action != null && action.has("installState") && taskId.equals(action.get("taskId").getAsString())
                    && TENANT.equals(action.get("tenantId").getAsString())
                    && action.get("installState").getAsInt() != 0) {
                state = action.get("installState").getAsInt();
            }
        }
        return state;
    }

    private static void publish(String id, int versionCode, String md5) {
        String pkg = "name=wl_game\nversionCode=" + versionCode + "\nentry=wlplugin.WLGamePlugin\n";
        LocalBackend.publish("updateTask", "{\"id\":\"" + id + "\",\"systemType\":1,\"status\":1,\"baseVersionCode\":2016000,"
                + "\"tenantId\":\"" + TENANT + "\",\"gamePackageName\":\"" + RuntimeEnvironment.getApplication().getPackageName()
                + "\",\"packageEnv\":\"yh\",\"sdkUpdatePackage\":{\"versionCode\":" + versionCode
                + (md5 == null ? "" : ",\"fullPackageMd5\":\"" + md5 + "\"") + "},\"packageBase64\":\""
                + Base64.getEncoder().encodeToString(pkg.getBytes(StandardCharsets.UTF_8)) + "\"}");
    }
}
