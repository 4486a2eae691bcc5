/*
 * Tests the JS bridge in both directions on Robolectric web views. Native-to-JS messages are
 * routed by the webViewId inside the message to that view only. A page's jsResponse reaches the
 * listener given with the outgoing message. Page calls dispatched through JsBridgeInterface reach
 * the app's JS action listener, and the answer is evaluated back on the page. Unknown functions
 * answer -1, and input that is not JSON is rejected. Scripts are read back from ShadowWebView
 * after idling the main looper.
 */
package com.wellevia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.webkit.WebView;

import com.wellevia.activity.callback.ResultCallBack;
import com.wellevia.activity.js.JsBridgeInterface;
import com.wellevia.activity.js.JsHandlerManager;
import com.wellevia.activity.jsbridge.JsBridgeCallbacks;
import com.wellevia.activity.jsbridge.WebViewBridgeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.HashMap;

import static org.robolectric.Shadows.shadowOf;

/** Native-to-JS messages routed by web view id, and page messages routed to the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsBridgeTest {

    /**
     * Idles the main looper first so any posted evaluation has run, then returns the last script
     * passed to evaluateJavascript on this view, or null if none was.
     */
    private static String lastScript(WebView webView) {
        ShadowLooper.idleMainLooper();
        ShadowWebView shadow = shadowOf(webView);
        return shadow.getLastEvaluatedJavascript();
    }

    @Test
    public void nativeToJsGoesToTheWebViewNamedInTheMessage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView first = new WebView(activity);
        WebView second = new WebView(activity);
        // Both views register with the singleton bridge manager, and each gets its own id there.
        WebViewBridgeManager.getInstance().init(first, new ActivityConfig(), null);
        WebViewBridgeManager.getInstance().init(second, new ActivityConfig(), null);
        // The id is read back from JsHandlerManager, so the message below can name the second
        // view.
        String secondId = JsHandlerManager.getInstance().getWebViewId(second);

        // The message carries the second view's id, so only that view should evaluate a script.
        ActivitySDK.getInstance().nativeToJs("{\"webViewId\":\"" + secondId + "\",\"type\":\"hello\"}");

        String script = lastScript(second);
        assertNotNull(script);
        assertTrue(script.contains("ActivityBridge_onMessage"));
        assertTrue(script.contains("hello"));
        // The first view must have evaluated nothing, which proves routing by id rather than a
        // broadcast.
        assertEquals(null, lastScript(first));

        // The managers are singletons and this class has no @After, so views are released here to
        // keep them out of later tests.
        WebViewBridgeManager.getInstance().release(first);
        WebViewBridgeManager.getInstance().release(second);
    }

    @Test
    public void pageAnswerToAMessageForAWebViewReachesTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        WebViewBridgeManager.getInstance().init(webView, new ActivityConfig(), null);
        final String[] answer = new String[1];
        // The message carries no webViewId; the target view is passed directly, and the listener
        // waits for the page's reply.
        WebViewBridgeManager.getInstance().nativeToJsWithWebView("{\"type\":\"ask\"}", webView, new ActivitySDK.OnJsResponseListener() {
            @Override
            public void onJsResponse(String payLoad) {
                answer[0] = payLoad;
            }
        });
        String script = lastScript(webView);
        // Takes the text between the last `,"` and the last `")` of the script; a script ending
        // `,"r5")` would give r5, the id the page must echo back.
        String responseId = script.substring(script.lastIndexOf(",\"") + 2, script.lastIndexOf("\")"));

        // Gets the bridge object the manager registered on the view under JsBridgeInterface.NAME,
        // the same entry point the page calls.
        JsBridgeInterface bridge = (JsBridgeInterface) shadowOf(webView).getJavascriptInterface(JsBridgeInterface.NAME);
        bridge.dispatch("{\"funcname\":\"jsResponse\",\"data\":{\"responseId\":\"" + responseId + "\",\"payload\":\"yes\"}}");
        WebViewBridgeManager.getInstance().release(webView);
        // No looper is idled after dispatch, so this expects the reply to reach the listener
        // without any posted work.
        assertEquals("yes", answer[0]);
    }

    @Test
    public void customPageActionReachesTheAppAndItsAnswerThePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] payload = new String[1];
        final ActivityConfig config = new ActivityConfig.Builder().setOnJsActionListener(new ActivitySDK.OnJsActionListener() {
            @Override
            public void onJsAction(String p, ResultCallBack callback) {
                payload[0] = p;
                // Answers synchronously, so the callback script is produced during dispatch.
                callback.onResult("{\"code\":0,\"done\":true}");
            }
        }).build();
        ActivityContainer container = FakeContainer.of(activity, config);
        WebView webView = new WebView(activity);
        // Builds the bridge directly over a FakeContainer, bypassing the SDK facade, so the
        // config's listener is reached without init.
        JsBridgeInterface bridge = new JsBridgeInterface(activity, container);
        new JsBridgeCallbacks(bridge, "sdkweb").attach(webView, config);

        // dispatch returns true when the funcname is handled.
        assertTrue(bridge.dispatch("{\"funcname\":\"custom\",\"type\":\"openShop\",\"callbackId\":\"cb7\"}"));

        // The payload handed to the app includes the page's action type.
        assertTrue(payload[0].contains("openShop"));
        String script = lastScript(webView);
        // The app's result goes back through ActivityBridge_onCallback with the page's callbackId
        // and the app's own fields.
        assertTrue(script.contains("ActivityBridge_onCallback"));
        assertTrue(script.contains("cb7"));
        assertTrue(script.contains("done"));
    }

    @Test
    public void unknownPageFunctionAnswersMinusOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        JsBridgeInterface bridge = new JsBridgeInterface(activity, FakeContainer.of(activity, new ActivityConfig()));
        new JsBridgeCallbacks(bridge, "sdkweb").attach(webView, new ActivityConfig());

        // An unknown funcname makes dispatch return false, yet the page is still answered under
        // its callbackId.
        assertFalse(bridge.dispatch("{\"funcname\":\"noSuchThing\",\"callbackId\":\"x1\"}"));
        // The answer is embedded in the script as a quoted string, so its quotes appear
        // backslash-escaped.
        assertTrue(lastScript(webView).contains("\\\"code\\\":-1"));
        // Input that does not parse as JSON also returns false.
        assertFalse(bridge.dispatch("not json"));
    }
}
