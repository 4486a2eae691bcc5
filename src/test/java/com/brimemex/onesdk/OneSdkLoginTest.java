package com.brimemex.onesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPI;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalBackend;

/**
 * A2: after the channel login, OneSDK logs the channel user in to its own server
 * (/sdkapi/v2/user/login) and keeps the OneSDK user id, token and IP.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OneSdkLoginTest {

    @Before
    public void startServer() {
        LocalBackend.start();
    }

    @After
    public void stopServer() {
        LocalBackend.stop();
    }

    @Test
    public void serverLoginKeepsTheOneSdkAccount() throws Exception {
        List<String> events = new ArrayList<>();
        Activity activity = OneSdkTestSupport.init(events);
        assertEquals("[init ok]", events.toString());

        String uid = OneSdkTestSupport.serverLogin(activity, "c-login-1");

        assertNotNull(uid);
        assertFalse(uid.startsWith("failed"));
        IOneSDKAPI api = OneSDKManagerAPI.INSTANCE.getOneSDKAPI();
        assertEquals(uid, api.onesdkGetUserId());
        assertFalse(api.onesdkGetToken().isEmpty());
        assertEquals("127.0.0.1", api.getUserIP());
        assertTrue(api.isNewUser());
    }
}
