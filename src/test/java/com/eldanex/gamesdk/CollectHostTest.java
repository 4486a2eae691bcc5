package com.eldanex.gamesdk;

import static org.junit.Assert.assertTrue;

import com.obrevo.utils.prototol.WLCGProtocolService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

import localserver.LocalBackend;
import plugin.action.PluginUpdateProtocol;
import plugin.update.PluginActionReporter;
import plugin.update.PluginUpdateLauncher;

/** The collect host (ServerUrlConfig) comes from the manifest's meta-data and is the local server. */
@RunWith(RobolectricTestRunner.class)
public class CollectHostTest {

    private static List<String> posted(String type) {
        return LocalBackend.analyticsEvents().stream().filter(e -> type.equals(e.get("type").getAsString()))
                .map(e -> e.get("body").getAsString()).collect(Collectors.toList());
    }

    /** A reset to the base version posts its start and its result (233) to the collect host. */
    @Test
    public void updateStatisticsReachTheCollectHost() {
        LocalBackend.start();
        CloudGameService service = SdkTestSupport.installed();
        new PluginActionReporter((PluginUpdateLauncher) WLCGProtocolService.getService(PluginUpdateProtocol.class),
                service.pluginHost, service.application).startPluginUpdate(2, null, null, "task-1");
        SdkTestSupport.waitFor(() -> !posted("collect/mb/producer").isEmpty() && posted("collect/mb/sdk").size() == 2);
        assertTrue(posted("collect/mb/producer").toString(), posted("collect/mb/producer").get(0).contains("task-1"));
    }
}
