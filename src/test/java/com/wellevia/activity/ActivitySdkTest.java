/*
 * Exercises the activity SDK facade under Robolectric: setup through the bridge with its sign
 * info, the licence request sent to the local backend, the failure reported before setup, and the
 * static helpers that read page options, survey-finish messages and activity-list replies.
 * tearDown releases the singleton after each test, so setup in one test does not carry into the
 * next. Tests that talk to LocalBackend poll with short sleeps and idle the main looper between
 * checks so queued main-thread work can run.
 */
package com.wellevia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.wellevia.activity.manager.DomainManager;
import com.wellevia.activity.manager.SdkEnvironment;
import com.wellevia.activity.open.sub.ConfigAPI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The facade as the app sets it up (HomeActivity: BridgeManager.initActivitySDK → GameSdkManager.initActivitySdk). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivitySdkTest {

    @After
    public void tearDown() {
        // Releasing here resets isInit before the next test;
        // showActivityListBeforeInitFailsWith500 asserts it is still false.
        ActivitySDK.getInstance().release();
    }

    /**
     * Builds a real activity and sets the SDK up with the test app id and key, channel 1, no web
     * security domains and cut-out adaptation on, for tests that only need an initialised SDK.
     */
    private static Activity initSdk() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityConfig config = new ActivityConfig.Builder()
                .addSignInfo("10001", "local-app-key")
                .setChannelId("1")
                .setWebSecurityDomains(new String[0])
                .setCutOutAdapt(true)
                .build();
        ActivitySDK.getInstance().init(activity, config);
        return activity;
    }

    @Test
    public void initTakesHostsAndAppFromTheSdkInfoConfig() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        com.brimemex.cloudgame.client_bridge.BridgeManager.resetActivity(activity);
        com.brimemex.cloudgame.client_bridge.BridgeManager.initActivitySDK(activity, 10001, "local-app-key", false);
        // Idling the main looper runs whatever the bridge init queued before the singletons are
        // read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        assertTrue(ActivitySDK.getInstance().isInit());
        assertEquals("10001", SdkEnvironment.getInstance().getAppId());
        // All three hosts come out as the same local address, so later requests in these tests
        // reach LocalBackend.
        assertEquals("http://127.0.0.1:18580", DomainManager.getInstance().getActivityHost());
        assertEquals("http://127.0.0.1:18580", DomainManager.getInstance().getCosHost());
        assertEquals("http://127.0.0.1:18580", DomainManager.getInstance().getGmeDownloadHost());
        assertEquals("cloud_android", ConfigAPI.getInstance().getOSType());
        assertEquals("11", ConfigAPI.getInstance().getOSTypeNum());
    }

    @Test
    public void cropVideoIsNotSupportedWhenTheLicenceServerRefuses() throws Exception {
        localserver.LocalBackend.start();
        // Counting the records first lets the poll below look only at requests made after this
        // init, not ones already recorded.
        int before = localserver.LocalBackend.records("request").size();
        initSdk();
        boolean asked = false;
        // Polls up to 100 times, 25 ms apart (about 2.5 s), until the licence path appears; the |=
        // keeps asked true once it is set.
        for (int i = 0; i < 100 && !asked; i++) {
            Thread.sleep(25);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            List<com.google.gson.JsonObject> all = localserver.LocalBackend.records("request");
            for (com.google.gson.JsonObject r : all.subList(before, all.size())) {
                asked |= r.get("path").getAsString().equals("/api/license/getLicense");
            }
        }
        // Twenty more rounds (about 0.5 s) give the refused reply time to be handled before
        // ismHasLicense is read.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        assertTrue(asked);
        assertFalse(com.wellevia.activity.open.sub.AlbumAPI.getInstance().ismHasLicense());
    }

    @Test
    public void showActivityListBeforeInitFailsWith500() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the anonymous listener write back; 0 means no callback ran and
        // 1 marks onSuccess.
        final int[] code = {0};
        List<Integer> types = new ArrayList<>();
        types.add(8);
        ActivitySDK.getInstance().showActivityListByTypes(activity, types, new ActivitySDK.OnShowActivityListByTypeListener() {
            @Override
            public void onFail(int c, String msg) {
                code[0] = c;
            }

            @Override
            public void onSuccess() {
                code[0] = 1;
            }
        });
        // No looper idle happens before this check, so the -500 failure has to be delivered during
        // the call itself.
        assertEquals(-500, code[0]);
        assertFalse(ActivitySDK.getInstance().isInit());
    }

    @Test
    public void pageQueryParametersAreDialogOptions() {
        // Query values come back as strings, not numbers: timeout=3000 maps to "3000".
        Map<String, Object> options = ActivitySDK.parseOptions("http://127.0.0.1:18580/a.html?fullscreen=1&timeout=3000");
        assertEquals("1", options.get("fullscreen"));
        assertEquals("3000", options.get("timeout"));
    }

    @Test
    public void surveyFinishActionReachesTheSurveyListener() {
        final String[] got = new String[2];
        boolean handled = ActivitySDK.notifySurveyFinish(
                "{\"funcname\":\"custom\",\"type\":\"surveyFinish\",\"data\":{\"surveyId\":\"s1\",\"answerId\":\"a9\"}}",
                new ActivitySDK.OnSurveyFinishListener() {
                    @Override
                    public void onSurveyFinish(String surveyId, String answerId) {
                        got[0] = surveyId;
                        got[1] = answerId;
                    }
                });
        assertTrue(handled);
        assertEquals("s1", got[0]);
        assertEquals("a9", got[1]);
        // A message of another type returns false, and a null listener is accepted in that case.
        assertFalse(ActivitySDK.notifySurveyFinish("{\"type\":\"other\"}", null));
    }

    @Test
    public void activityListReplyWithoutActivitiesHasNoPage() {
        // Only code 0 with a non-empty result yields the first entry's url; an empty result or
        // code 3 both give null.
        assertEquals(null, ActivitySDK.firstActivityUrl("{\"code\":0,\"result\":[]}"));
        assertEquals("http://h/p", ActivitySDK.firstActivityUrl("{\"code\":0,\"result\":[{\"url\":\"http://h/p\"}]}"));
        assertEquals(null, ActivitySDK.firstActivityUrl("{\"code\":3,\"result\":[{\"url\":\"http://h/p\"}]}"));
    }
}
