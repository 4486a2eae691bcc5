/*
 * Plays the cloud game's side of the bridge: JSON messages passed to notifyRemoteData set the SDK
 * up, open a page in the activity dialog, push an event into its WebView and close it. Replies the
 * bridge sends back are caught by a Sender that decrypts them with the same KEY given to
 * initDateBridge, so the test can read them as text. Each step idles the main looper before
 * checking the dialog or the last reply.
 */
package com.wellevia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.webkit.WebView;

import com.brimemex.cloudgame.client_bridge.BridgeManager;
import com.brimemex.cloudgame.client_bridge.Sender;
import com.brimemex.cloudgame.common.util.AesHelper;
import com.wellevia.activity.fragment.ActivityDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The cloud game's activity calls as the play screen passes them on (BridgeManager → ActivitySdkBridge). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudGameBridgeTest {
    /**
     * The same key goes to initDateBridge and to the decrypting sender; if they differ, the
     * replies cannot be read.
     */
    private static final String KEY = "local-app-key-0123456789abcdef01";

    @After
    public void tearDown() {
        ActivitySDK.getInstance().release();
    }

    @Test
    public void cloudGameSetsUpTheSdkOpensAPageSendsItAnEventAndClosesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeManager.initDateBridge(activity, 10001, KEY);
        final List<String> sent = new ArrayList<>();
        BridgeManager.setSender(new Sender() {
            @Override
            public void sendClientData(byte[] data) {
                sent.add(AesHelper.decryptString(KEY, data));
            }
        });

        BridgeManager.notifyRemoteData("{\"type\":\"activitySDK_setupSDK\",\"params\":{\"width\":0,\"height\":0}}");
        assertTrue(ActivitySDK.getInstance().isInit());
        // The last reply sent names the setup message type.
        assertTrue(sent.get(sent.size() - 1).contains("activitySDK_setupSDK"));

        String url = "http://127.0.0.1:18580/act/event.html";
        BridgeManager.notifyRemoteData("{\"type\":\"activitySDK_load\",\"params\":{\"url\":\"" + url + "\",\"webViewId\":\"w1\"}}");
        ShadowLooper.idleMainLooper();
        // The page opens in a dialog found under the tag activity in the platform fragment
        // manager.
        ActivityDialog dialog = (ActivityDialog) activity.getFragmentManager().findFragmentByTag("activity");
        assertNotNull(dialog);
        WebView webView = dialog.getBrower().getWebView();
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        BridgeManager.notifyRemoteData("{\"type\":\"activitySDK_sendEventToJs\",\"params\":{\"type\":\"onGameEvent\",\"content\":\"hp=3\"}}");
        ShadowLooper.idleMainLooper();
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        // The last evaluated script must call ActivityBridge_onMessage with the event type; the
        // script itself is the failure message.
        assertTrue(script, script.contains("ActivityBridge_onMessage") && script.contains("onGameEvent"));

        BridgeManager.notifyRemoteData("{\"type\":\"activitySDK_close\",\"params\":{}}");
        ShadowLooper.idleMainLooper();
        // Closing is reported back as activitySDK_onWebClose.
        assertTrue(sent.get(sent.size() - 1).contains("activitySDK_onWebClose"));
    }
}
