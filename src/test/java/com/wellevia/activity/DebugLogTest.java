/*
 * Checks the page's log upload: a log file is written under the external files logs folder, a page
 * is opened, and an uploadLogFile call is dispatched straight into the JavaScript interface the
 * WebView registered. The test then waits for the callback script and looks in the backend's asset
 * records for an entry whose url is a .zip under the asset file path and which has no bodyBase64
 * field.
 */
package com.wellevia.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.wellevia.activity.fragment.ActivityDialog;
import com.wellevia.activity.js.JsBridgeInterface;
import com.wellevia.activity.models.GameUserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/** The page asks for the debug logs: the log folder is zipped, stored and registered, and the page gets its address. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DebugLogTest {

    @After
    public void tearDown() {
        ActivitySDK.getInstance().release();
    }

    @Test
    public void pageLogUploadSendsTheZippedLogFolder() throws Exception {
        String base = localserver.LocalBackend.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One small file makes the logs folder non-empty before the SDK is set up.
        File logs = new File(activity.getExternalFilesDir(""), "logs");
        logs.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(logs, "app.log"))) {
            out.write("started".getBytes("UTF-8"));
        }
        ActivitySDK.getInstance().init(activity, new ActivityConfig.Builder().addSignInfo("10001", "local-app-key").build());
        // A user id and token are set before the page opens.
        ActivitySDK.getInstance().setGameUserInfo(activity, new GameUserInfo.Builder().setUid("u9").setToken("tok").build());
        ActivitySDK.getInstance().showWebViewWithUrl(activity, "http://127.0.0.1:18580/act/help.html");
        ShadowLooper.idleMainLooper();
        WebView webView = ((ActivityDialog) activity.getFragmentManager().findFragmentByTag("activity")).getBrower().getWebView();
        // The bridge object is taken from the shadow by its NAME, so dispatch can be called as the
        // page would.
        JsBridgeInterface bridge = (JsBridgeInterface) shadowOf(webView).getJavascriptInterface(JsBridgeInterface.NAME);

        bridge.dispatch("{\"funcname\":\"uploadLogFile\",\"callbackId\":\"log1\",\"data\":{\"description\":\"stuck\"}}");
        String script = null;
        // Waits up to 200 rounds of 25 ms (about 5 s) for a script carrying the callback id log1.
        for (int i = 0; i < 200 && (script == null || !script.contains("log1")); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
            script = shadowOf(webView).getLastEvaluatedJavascript();
        }
        assertTrue(String.valueOf(script), script.contains("log1") && script.contains(".zip"));
        boolean registered = false;
        for (JsonObject a : localserver.LocalBackend.records("asset")) {
            // base is the address LocalBackend.start returned, so only assets registered at this
            // backend's file path count.
            registered |= a.has("url") && a.get("url").getAsString().startsWith(base + "/api/asset/file/") && !a.has("bodyBase64")
                    && a.get("url").getAsString().endsWith(".zip");
        }
        assertTrue(registered);
    }
}
