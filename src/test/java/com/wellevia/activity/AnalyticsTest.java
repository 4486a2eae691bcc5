package com.wellevia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.wellevia.activity.dfga.DfgaManager;
import com.wellevia.activity.dfga.IDfgaInterface;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The SDK's analytics events as a page is opened. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsTest {

    @After
    public void tearDown() {
        ActivitySDK.getInstance().release();
    }

    @Test
    public void openingAPageReportsItsUrl() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivitySDK.getInstance().init(activity, new ActivityConfig.Builder().addSignInfo("10001", "k").build());
        final List<String> keys = new ArrayList<>();
        final List<HashMap> events = new ArrayList<>();
        DfgaManager.getInstance().init(new IDfgaInterface() {
            @Override
            public void initAppInfo(Context context, String taskVersion) {
            }

            @Override
            public void uploadEvent(String key, HashMap conditions) {
                keys.add(key);
                events.add(conditions);
            }
        });

        ActivitySDK.getInstance().showWebViewWithUrl(activity, "http://127.0.0.1:18580/act/a.html");
        ShadowLooper.idleMainLooper();

        assertTrue(keys.contains("startOpenWebUrlASDK"));
        assertEquals("http://127.0.0.1:18580/act/a.html", events.get(keys.indexOf("startOpenWebUrlASDK")).get("url"));
    }
}
