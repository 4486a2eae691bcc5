package com.eldanex.gamesdk;

import static org.junit.Assert.assertEquals;

import com.eldanex.gamesdk.constants.WLEventConstants;
import com.eldanex.gamesdk.entity.PluginUpdateBean;
import com.eldanex.gamesdk.entity.PluginUpdatePackage;
import com.obrevo.solid.entity.constant.WLCGSDKUrlConstant;
import com.obrevo.utils.prototol.WLCGProtocolService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import plugin.action.PluginUpdateCheckProtocol;
import plugin.action.PluginUpdateProtocol;
import plugin.update.PluginActionReporter;
import plugin.update.PluginUpdateChecker;
import plugin.update.PluginUpdateLauncher;
import plugin.update.PluginUpdateListCallback;
import plugin.update.PluginVersionListRequest;

@RunWith(RobolectricTestRunner.class)
public class PluginUpdateCheckTest {

    private static PluginActionReporter reporter(CloudGameService service) {
        return new PluginActionReporter((PluginUpdateLauncher) WLCGProtocolService.getService(PluginUpdateProtocol.class),
                service.pluginHost, service.application);
    }

    private static PluginUpdateChecker checkedOnce(CloudGameService service) {
        WLCGConfig.setAppEnv("test");
        PluginUpdateChecker checker = (PluginUpdateChecker) WLCGProtocolService.getService(PluginUpdateCheckProtocol.class);
        checker.requestUpdate(service.application, service.pluginHost.gameHandle, reporter(service));
        return checker;
    }

    /** Error path: the list request fails on both hosts (one retry on the backup), and the failure is recorded. */
    @Test
    public void versionListRequestRetriesOnceOnTheBackupHost() {
        CloudGameService service = SdkTestSupport.installed();
        // Hosts where nothing listens.
        WLCGSDKUrlConstant.PING_URL = "http://127.0.0.1:1";
        WLCGSDKUrlConstant.PING_URL_BACKUP = "http://127.0.0.1:1";
        checkedOnce(service);
        PluginVersionListRequest request = WLCGProtocolService.getService(PluginVersionListRequest.class);
        // Both URLs of this check carry the same timestamp; the failure names the last one tried.
        String ts = request.pingUrl.substring(request.pingUrl.indexOf("?ts=") + 4);
        SdkTestSupport.waitFor(() -> request.updateAction.getUploadState() == 2
                && String.valueOf(request.updateAction.getMsg()).contains(ts));
        // The retry budget belongs to the registered request, so it is spent once per process.
        assertEquals(1, request.retryUtils.getCurrentTryCount());
    }

    /**
     * A matching task with a patch and a whole package starts the patch; when the patch
     * cannot be fetched the whole package is tried (type 4), and each result goes out as a
     * "wlcg_event_action" broadcast: 270, then 273.
     */
    @Test
    public void failedPatchFallsBackToTheWholePackage() {
        CloudGameService service = SdkTestSupport.installed();
        List<Integer> codes = SdkTestSupport.updateCodes(service);
        PluginUpdateChecker checker = checkedOnce(service);
        PluginUpdateBean bean = task(service, "task-1", 2016005);
        new PluginUpdateListCallback(checker, reporter(service), service.application, service.pluginHost.gameHandle)
                .handleVersionList(Collections.singletonList(bean));
        SdkTestSupport.waitFor(() -> codes.contains(273));
        codes.removeIf(code -> code == WLEventConstants.CODE_REPORT_PLUGIN_UPDATE_EVENT);
        assertEquals(List.of(270, 273), codes);
    }

    /** A task whose package has no version code is skipped; the matching task beside it still runs. */
    @Test
    public void taskWithoutVersionCodeDoesNotStopTheOthers() {
        CloudGameService service = SdkTestSupport.installed();
        List<Integer> codes = SdkTestSupport.updateCodes(service);
        PluginUpdateChecker checker = checkedOnce(service);
        PluginUpdateBean broken = task(service, "task-0", null);
        PluginUpdateBean bean = task(service, "task-1", 2016005);
        new PluginUpdateListCallback(checker, reporter(service), service.application, service.pluginHost.gameHandle)
                .handleVersionList(java.util.Arrays.asList(broken, bean));
        SdkTestSupport.waitFor(() -> codes.contains(273));
        codes.removeIf(code -> code == WLEventConstants.CODE_REPORT_PLUGIN_UPDATE_EVENT);
        assertEquals(List.of(270, 273), codes);
    }

    private static PluginUpdateBean task(CloudGameService service, String id, Integer versionCode) {
        PluginUpdateBean bean = new PluginUpdateBean();
        bean.id = id;
        bean.systemType = 1;
        bean.status = 1;
        bean.baseVersionCode = 2016000;
        bean.tenantId = "tenant-test";
        bean.gamePackageName = service.application.getPackageName();
        bean.packageEnv = "test";
        bean.sdkUpdatePackage = new PluginUpdatePackage();
        bean.sdkUpdatePackage.versionCode = versionCode;
        bean.sdkUpdatePackage.patchPackageUrl = "http://127.0.0.1:1/hdiff_archive_2016005.patch";
        bean.sdkUpdatePackage.fullPackageUrl = "http://127.0.0.1:1/wl_game_2016005.apk";
        return bean;
    }
}
