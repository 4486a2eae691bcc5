package com.eldanex.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.eldanex.bridge.listener.DeviceDecodeWhiteListListener;
import com.eldanex.gamesdk.constants.WLEventConstants;
import com.eldanex.gamesdk.entity.PluginConfig;
import com.obrevo.utils.WLCGGsonUtils;
import com.obrevo.bussiness.config.service.WLCGPingConfigProtocol;
import com.obrevo.solid.entity._enum.CodecTypeEnum;
import com.obrevo.utils.prototol.WLCGProtocolService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import localserver.LocalBackend;
import plugin.action.PluginActionService;
import plugin.action.PluginUpdateCheckProtocol;
import plugin.action.PluginUpdateProtocol;
import plugin.update.PluginActionReporter;
import plugin.update.PluginUpdateChecker;
import plugin.update.PluginUpdateLauncher;
import plugin.update.PluginUpdateActionProvider;
import plugin.update.PluginVersionListRequest;

/** The config host (PING_URL) comes from the manifest's meta-data and answers from the local server. */
@RunWith(RobolectricTestRunner.class)
public class ConfigHostTest {

    @Before
    public void setUp() {
        LocalBackend.start();
        // The settings service is registered when CloudGameService loads.
        CloudGameService.getInstance();
        WLCGConfig.setAppEnv("test");
        WLCGConfig.setPluginAutoUpdate(true);
    }

    /**
     * J13: with auto update on, the installed plug-in's update check fetches the task list from the
     * main host; the server publishes no task, so nothing is applied and no failure is recorded.
     */
    @Test
    public void updateCheckReadsTheTaskList() {
        CloudGameService service = SdkTestSupport.installed();
        PluginUpdateActionProvider provider = (PluginUpdateActionProvider) WLCGProtocolService.getService(PluginActionService.class);
        SdkTestSupport.waitFor(() -> provider.oldVersion != -1);
        PluginVersionListRequest request = WLCGProtocolService.getService(PluginVersionListRequest.class);
        assertTrue(request.pingUrl, request.pingUrl.startsWith("http://127.0.0.1:18580/sdk-update-task/tenant-test/"));
        assertEquals(0, request.retryUtils.getCurrentTryCount());
        assertNotEquals(2, request.updateAction.getUploadState());
        assertEquals(-1, provider.newVersion);
        assertEquals(false, service.pluginHost.updateRunning.get());
    }

    /**
     * J13 and J14 through the server: a task published for this tenant is found, its whole package
     * downloaded, checked against its MD5 and installed (210), and the action reported to the
     * collect host; a later task whose package does not match its MD5 is refused (220) and leaves
     * the installed version. (The check runs as the SDK runs it once the plug-in is in.)
     */
    @Test
    public void publishedUpdateIsAppliedAndAWrongMd5Refused() throws Exception {
        CloudGameService service = SdkTestSupport.installed();
        List<Integer> codes = new CopyOnWriteArrayList<>();
        LocalBroadcastManager.getInstance(service.application).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getIntExtra(WLEventConstants.TYPE, 0) == WLEventConstants.TYPE_UPDATE) {
                    codes.add(intent.getIntExtra(WLEventConstants.CODE, 0));
                }
            }
        }, new IntentFilter(WLEventConstants.ACTION));
        // Tasks of their own environment, so the other tests' checks do not find them.
        WLCGConfig.setAppEnv("published");
        try {
            publish("task-good", 2016005, null);
            check(service);
            SdkTestSupport.waitFor(() -> codes.contains(210) || codes.contains(220));
            assertEquals(2016005, WLCGGsonUtils.parseObject(service.getStorage().getString("wl_game"), PluginConfig.class).verCode);
            SdkTestSupport.waitFor(() -> LocalBackend.analyticsEvents().stream().anyMatch(e -> e.get("body").getAsString().contains("task-good")));

            publish("task-bad", 2016006, "00000000000000000000000000000000");
            check(service);
            SdkTestSupport.waitFor(() -> codes.contains(220));
            assertEquals(2016005, WLCGGsonUtils.parseObject(service.getStorage().getString("wl_game"), PluginConfig.class).verCode);
        } finally {
            WLCGConfig.setAppEnv("test");
            service.getStorage().remove("wl_game");
        }
    }

    private static void publish(String id, int versionCode, String md5) throws Exception {
        String pkg = "name=wl_game\nversionCode=" + versionCode + "\nentry=wlplugin.WLGamePlugin\n";
        LocalBackend.publish("updateTask", "{\"id\":\"" + id + "\",\"systemType\":1,\"status\":1,\"baseVersionCode\":2016000,"
                + "\"tenantId\":\"tenant-test\",\"gamePackageName\":\"" + org.robolectric.RuntimeEnvironment.getApplication().getPackageName()
                + "\",\"packageEnv\":\"published\",\"sdkUpdatePackage\":{\"versionCode\":" + versionCode
                + (md5 == null ? "" : ",\"fullPackageMd5\":\"" + md5 + "\"") + "},\"packageBase64\":\""
                + java.util.Base64.getEncoder().encodeToString(pkg.getBytes(java.nio.charset.StandardCharsets.UTF_8)) + "\"}");
    }

    private static void check(CloudGameService service) {
        ((PluginUpdateChecker) WLCGProtocolService.getService(PluginUpdateCheckProtocol.class)).requestUpdate(service.application,
                service.pluginHost.gameHandle, new PluginActionReporter((PluginUpdateLauncher) WLCGProtocolService
                        .getService(PluginUpdateProtocol.class), service.pluginHost, service.application));
    }

    /** J12: the white list is downloaded (as the game plug-in asks for it) and kept; it names no device, so H264. */
    @Test
    public void whiteListIsDownloadedAndKept() {
        CloudGameService service = SdkTestSupport.installed();
        List<String> lists = new CopyOnWriteArrayList<>();
        WLCGProtocolService.getService(WLCGPingConfigProtocol.class).requestDeviceDecodeWhiteList(service.application, "tenant-test",
                new DeviceDecodeWhiteListListener() {
                    @Override
                    public void onSuccess(String whiteList) {
                        lists.add(whiteList);
                    }
                });
        SdkTestSupport.waitFor(() -> !lists.isEmpty());
        assertTrue(lists.get(0), lists.get(0).contains("\"H265\":[]"));
        assertEquals(lists.get(0), service.getStorage().getString(WLCGPingConfigProtocol.DEVICE_DECODE_WHITE_LIST));
        assertEquals(CodecTypeEnum.H264.value, WLCGConfig.getMediaCodecType());
    }
}
