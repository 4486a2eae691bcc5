/*
 * Checks channel initialisation against the local backend, which is started before and stopped
 * after each test. After init, the event list must hold only the success event, the core platform
 * must report itself initialised, and the login config's log upload URL must point at the local
 * backend.
 */
package com.evdavan.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.brimemex.onesdk.OneSdkTestSupport;
import com.evdavan.sdk.bean.ServerConfig;

import localserver.LocalBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The OneSDK channel initialises the login SDK (EvdavanPlatform.initAppInfo): app id and
 * key stored, hosts from the SDK-info config, login config loaded, then OnInitListener 0.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EvdavanInitTest {

    @Before
    public void startServer() {
        LocalBackend.start();
    }

    @After
    public void stopServer() {
        LocalBackend.stop();
    }

    @Test
    public void channelInitLoadsTheLoginConfigFromTheConfiguredHost() throws Exception {
        List<String> events = new ArrayList<>();
        // init appends the init listener's outcome to events as text.
        OneSdkTestSupport.init(events);

        assertEquals("[init ok]", events.toString());
        assertTrue(CorePlatform.getInstance().isInitialized());
        ServerConfig config = EvdavanConfig.getInstance().getLoginConfig();
        assertNotNull(config);
        // The URL is the backend's base URL plus /report/sdklog, so the host the config names is
        // the local backend's.
        assertEquals(LocalBackend.baseUrl() + "/report/sdklog", config.getLogUploadUrl());
    }
}
