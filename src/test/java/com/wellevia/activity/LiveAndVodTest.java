/*
 * Tests live and VOD players driven from a page and from LivePlayerApi directly. The first test
 * opens a real activity page, sends player calls through the page's bridge, and checks that player
 * views are added to and removed from the dialog's view tree. The second drives the live
 * controller through LivePlayerApi and checks player id matching, volume echo, stream switching
 * and close. The third checks that creating a player with no activity answers -1. tearDown
 * releases the SDK after each test.
 */
package com.wellevia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.wellevia.activity.fragment.ActivityDialog;
import com.wellevia.activity.js.JsBridgeInterface;
import com.wellevia.activity.models.BaseInfo;
import com.wellevia.activity.models.LivePlayerEvent;
import com.wellevia.activity.models.VideoPlayerInfo;
import com.wellevia.activity.player.widget.WPLivePlayer;
import com.wellevia.activity.player.widget.WPVodPlayer;
import com.wellevia.activity.video.live.LivePlayerApi;
import com.wellevia.activity.video.live.PlayerController;
import com.wellevia.jsbridge.JsCallback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** Live and VOD players over a page: the page's player calls and the live player commands. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveAndVodTest {

    @After
    public void tearDown() {
        ActivitySDK.getInstance().release();
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * match, or null when the tree holds none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Dispatches a page call and unwraps its answer from the last script. The substring runs from
     * the quote after the first `,"` to the last `)`, so for `f("l1","{\"code\":0}")` it is
     * `"{\"code\":0}"`; wrapping it as {"v":...} lets the JSON parser unescape it into {"code":0}.
     */
    private static JSONObject call(JsBridgeInterface bridge, WebView webView, String json) throws Exception {
        bridge.dispatch(json);
        ShadowLooper.idleMainLooper();
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        String quoted = script.substring(script.indexOf(",\"") + 1, script.lastIndexOf(')'));
        return new JSONObject(new JSONObject("{\"v\":" + quoted + "}").getString("v"));
    }

    @Test
    public void pageCreatesPlaysAndClosesItsLiveAndVodPlayers() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivitySDK.getInstance().init(activity, new ActivityConfig.Builder().addSignInfo("10001", "local-app-key").build());
        ActivitySDK.getInstance().showWebViewWithUrl(activity, "http://127.0.0.1:18580/act/live.html");
        // Idles the looper so the dialog fragment is committed before it is looked up by the tag
        // "activity".
        ShadowLooper.idleMainLooper();
        ActivityDialog dialog = (ActivityDialog) activity.getFragmentManager().findFragmentByTag("activity");
        WebView webView = dialog.getBrower().getWebView();
        JsBridgeInterface bridge = (JsBridgeInterface) shadowOf(webView).getJavascriptInterface(JsBridgeInterface.NAME);

        String stream = "http://127.0.0.1:18580/live/room1.m3u8";
        // autoPlay is false, so the player should not be playing until the play command below.
        JSONObject created = call(bridge, webView, "{\"funcname\":\"createLivePlayer\",\"callbackId\":\"l1\",\"data\":{\"url\":\""
                + stream + "\",\"autoPlay\":false,\"x\":0,\"y\":0,\"width\":160,\"height\":90}}");
        assertEquals(0, created.getInt("code"));
        // result arrives as a JSON string, so it is parsed a second time to read playerId.
        String playerId = new JSONObject(created.getString("result")).getString("playerId");
        // Creating the player adds its view inside the dialog's view tree.
        WPLivePlayer live = find(dialog.getView(), WPLivePlayer.class);
        assertNotNull(live);

        // play is addressed by the id returned at creation; afterwards the player holds the stream
        // URL given at creation.
        call(bridge, webView, "{\"funcname\":\"controlLivePlayer\",\"callbackId\":\"l2\",\"data\":{\"action\":\"play\",\"playerId\":\"" + playerId + "\"}}");
        assertTrue(live.isPlaying());
        assertEquals(stream, live.getUrl());

        // No playerId is passed, yet the live player view is expected to be gone afterwards.
        bridge.dispatch("{\"funcname\":\"releaseLivePlayer\",\"callbackId\":\"l3\"}");
        ShadowLooper.idleMainLooper();
        assertNull(find(dialog.getView(), WPLivePlayer.class));

        // Starting VOD answers with an event script that contains both onVodPlayerEvent and play.
        bridge.dispatch("{\"funcname\":\"startVodPlay\",\"callbackId\":\"v1\",\"data\":{\"title\":\"clip\","
                + "\"urls\":[\"http://127.0.0.1:18580/vod/clip.mp4\"],\"resolutions\":[\"hd\"],\"videoList\":[\"clip\"]}}");
        ShadowLooper.idleMainLooper();
        String event = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(event.contains("onVodPlayerEvent") && event.contains("play"));
        assertNotNull(find(dialog.getView(), WPVodPlayer.class));
        // Closing VOD removes its view from the dialog.
        bridge.dispatch("{\"funcname\":\"closeVodPlayer\",\"callbackId\":\"v2\"}");
        ShadowLooper.idleMainLooper();
        assertNull(find(dialog.getView(), WPVodPlayer.class));
    }

    @Test
    public void liveCommandsForAnotherPlayerAreRefusedVolumeIsEchoedAndStreamIsSwitched() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivitySDK.getInstance().init(activity, new ActivityConfig.Builder().addSignInfo("10001", "local-app-key").build());
        final String[] reply = new String[1];
        JsCallback callback = new JsCallback() {
            @Override
            public void onCallBack(String s) {
                reply[0] = s;
            }
        };
        // Called outside the bridge, so the reply is read straight away, without idling the
        // looper.
        LivePlayerApi.createVideoPlayer(activity, new VideoPlayerInfo(new BaseInfo(
                "{\"funcname\":\"createVideoPlayer\",\"data\":{\"url\":\"http://127.0.0.1:18580/live/a.m3u8\",\"width\":160,\"height\":90}}")), callback);
        JSONObject result = new JSONObject(reply[0]).getJSONObject("result");
        // A new player reports volume 100.
        assertEquals(100, result.getInt("volume"));
        String id = result.getString("playerId");

        // The command names a player id that does not match, so it is refused and the reply
        // reports volume -1.
        LivePlayerApi.controlVideoPlayer(new LivePlayerEvent(new BaseInfo(
                "{\"funcname\":\"controlVideoPlayer\",\"data\":{\"action\":\"volume\",\"volume\":30,\"playerId\":\"other\"}}")), callback);
        assertEquals(-1, new JSONObject(reply[0]).getJSONObject("result").getInt("volume"));
        // With the matching id the requested volume is applied and echoed back as 30.
        LivePlayerApi.controlVideoPlayer(new LivePlayerEvent(new BaseInfo(
                "{\"funcname\":\"controlVideoPlayer\",\"data\":{\"action\":\"volume\",\"volume\":30,\"playerId\":\"" + id + "\"}}")), callback);
        assertEquals(30, new JSONObject(reply[0]).getJSONObject("result").getInt("volume"));

        String other = "http://127.0.0.1:18580/live/b.m3u8";
        // changeStreamAddress swaps the URL of the existing player and leaves it playing.
        LivePlayerApi.controlVideoPlayer(new LivePlayerEvent(new BaseInfo(
                "{\"funcname\":\"controlVideoPlayer\",\"data\":{\"action\":\"changeStreamAddress\",\"streamAddress\":\""
                        + other + "\",\"playerId\":\"" + id + "\"}}")), callback);
        // Reads PlayerController's private livePlayer field by reflection, so renaming that field
        // breaks this test.
        java.lang.reflect.Field field = PlayerController.class.getDeclaredField("livePlayer");
        field.setAccessible(true);
        WPLivePlayer live = (WPLivePlayer) field.get(PlayerController.getInstance());
        assertEquals(other, live.getUrl());
        assertTrue(live.isPlaying());

        // Close is answered with an empty result object.
        LivePlayerApi.closeLive(null, callback);
        assertEquals(0, new JSONObject(reply[0]).getJSONObject("result").length());
    }

    @Test
    public void createWithoutALiveWebViewRepliesTheFailure() throws Exception {
        final String[] reply = new String[1];
        // With a null activity no player can be created, and the reply carries code -1.
        LivePlayerApi.createVideoPlayer(null, new VideoPlayerInfo(new BaseInfo(
                "{\"funcname\":\"createVideoPlayer\",\"data\":{\"url\":\"http://127.0.0.1:18580/live/a.m3u8\"}}")),
                new JsCallback() {
                    @Override
                    public void onCallBack(String s) {
                        reply[0] = s;
                    }
                });
        assertEquals(-1, new JSONObject(reply[0]).getInt("code"));
    }
}
