package com.eldanex.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.eldanex.bridge.listener.DeviceDecodeWhiteListListener;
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
     * With auto update on, the installed plug-in's update check fetches the task list from the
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

    /** The white list is downloaded (as the game plug-in asks for it) and kept; it names no device, so H264. */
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
