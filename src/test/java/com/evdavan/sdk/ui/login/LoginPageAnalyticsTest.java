package com.evdavan.sdk.ui.login;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;

import localserver.LocalBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** The login pages' events reach the analytics SDK that OneSDK's start set up, and so its backend. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginPageAnalyticsTest {

    @After
    public void stopServer() {
        LocalBackend.stop();
    }

    @Test
    public void phonePageEventsReachTheAnalyticsBackend() throws Exception {
        LocalBackend.start();
        PhoneCodeLoginTest.phonePage(new ArrayList<Integer>(), "13800138000");
        // The analytics SDK uploads what it stored every 30 s (the backend's send interval).
        for (int i = 0; i < 20 && !(uploaded("openLoginView") && uploaded("clickPhoneLoginButton")); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            Thread.sleep(200);
        }
        assertTrue(uploaded("openLoginView") && uploaded("clickPhoneLoginButton"));
    }

    private static boolean uploaded(String event) {
        for (JsonObject e : LocalBackend.analyticsEvents()) {
            if ("rc".equals(e.get("type").getAsString()) && e.get("body").getAsString().contains(event)) return true;
        }
        return false;
    }
}
