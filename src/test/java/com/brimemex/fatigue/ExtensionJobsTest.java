/*
 * Tests the OneFunction extension API against LocalBackend under Robolectric with a plain
 * Application. Before each test, setUp starts the server, initializes OneSDK with a fresh
 * activity, logs in an account with a unique name, and configures OneFunction for channel 9 with
 * fatigue and extension configs. After each test the server stops. Each test starts an async call,
 * collects what its callback or the UI produces into a list, and uses OneSdkTestSupport.await to
 * poll a condition with a timeout before asserting.
 */
package com.brimemex.fatigue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.webkit.WebView;

import com.brimemex.fatigue.extension.net.bean.UserIpInfo;
import com.brimemex.fatigue.qrcode.open.IScanResultCallback;
import com.brimemex.fatigue.qrcode.open.QrValueApi;
import com.brimemex.onefunction.open.OneFunctionSDK;
import com.brimemex.onefunction.open.bean.UserTermConfig;
import com.brimemex.onefunction.open.callback.IAgreeUserTermCallback;
import com.brimemex.onefunction.open.callback.IExtensionCallback;
import com.brimemex.onefunction.open.config.FunExtensionConfig;
import com.brimemex.onefunction.open.config.FunFatigueConfig;
import com.brimemex.onefunction.open.config.FunctionConfig;
import com.brimemex.onesdk.OneSdkTestSupport;
import com.brimemex.userterm.ui.WebViewDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import localserver.LocalBackend;

/**
 * Where an IP address is, from the extension server. The activation-code query needs a OneSDK
 * login and answers -1001 without one. The protocol page opens in the web-view dialog. The terms
 * popup of the shipped channel 9 answers the game's agree callback and closes on one agree. The
 * quick scan's QR value comes from the extension server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExtensionJobsTest {
    /**
     * Activity returned by OneSdkTestSupport.init; it hosts the dialogs and the terms popup.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        LocalBackend.start();
        activity = OneSdkTestSupport.init(new ArrayList<String>());
        // System.nanoTime in the name gives each test run its own account.
        OneSdkTestSupport.serverLogin(activity, "c-ext-" + System.nanoTime());
        // Runs after the login, with the same app id and key the helpers use; channel 9 decides
        // how the terms popup below answers an agree.
        OneFunctionSDK.initConfig(activity, FunctionConfig.newBuilder()
                .setAppId(OneSdkTestSupport.APP_ID)
                .setAppKey(OneSdkTestSupport.APP_KEY)
                .setAppVersion("1.0")
                .setChannelId(9)
                .setFatigueConfig(FunFatigueConfig.newBuilder().build())
                .setExtensionConfig(FunExtensionConfig.newBuilder().build())
                .build());
    }

    @After
    public void stopServer() {
        LocalBackend.stop();
    }

    @Test
    public void ipInfoComesFromTheServer() throws Exception {
        final List<String> answers = new ArrayList<>();
        // The IP passed is the loopback address, and the success line below echoes it back.
        OneFunctionSDK.extensionAPI().getIpInfo(activity, "127.0.0.1", new IExtensionCallback.IGetUserIpCallback() {
            @Override
            public void onQuerySuccess(UserIpInfo result) {
                answers.add(result.getIp() + " " + result.getCountry());
            }

            @Override
            public void onQueryFail(int status, String msg) {
                answers.add("fail " + status);
            }
        });
        // Polls until either callback has added its line, for up to 10000 ms.
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !answers.isEmpty();
            }
        }, 10000);

        // The list's toString holds exactly one success line, IP then country.
        assertEquals("[127.0.0.1 local]", answers.toString());
    }

    @Test
    public void activationCodeQueryWithoutOneSdkLoginFails() throws Exception {
        final List<String> answers = new ArrayList<>();
        OneFunctionSDK.extensionAPI().queryActCode(activity, new IExtensionCallback.IQueryActCodeCallback() {
            @Override
            public void onQuerySuccess(boolean result, int status, String msg) {
                answers.add("ok " + result);
            }

            @Override
            public void onQueryFail(int status, String msg) {
                answers.add("fail " + status);
            }
        });
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !answers.isEmpty();
            }
        }, 3000);

        // One failure line with status -1001; a success would read "ok" followed by the boolean.
        assertEquals("[fail -1001]", answers.toString());
    }

    @Test
    public void protocolPageOpensInTheWebViewDialog() throws Exception {
        OneFunctionSDK.extensionAPI().openComplianceOnWebView(activity);
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof WebViewDialog;
            }
        }, 3000);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WebViewDialog);
        assertTrue(dialog.isShowing());
        // The library's view id is looked up by name in the activity's package.
        int webViewId = activity.getResources().getIdentifier("lib_tip_webview", "id", activity.getPackageName());
        WebView webView = dialog.findViewById(webViewId);
        // The dialog's WebView must have been asked to load this URL.
        assertEquals("https://static.sdk-host.example/www/protocolList.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void termsPopupAnswersAgree() throws Exception {
        final List<String> answers = new ArrayList<>();
        UserTermConfig.Builder builder = new UserTermConfig.Builder();
        // The callback is set as a public field on the builder before build().
        builder.iAgreeUserTermCallback = new IAgreeUserTermCallback() {
            @Override
            public void agree() {
                answers.add("agree");
            }
        };
        UserTermConfig config = builder.build();
        final int agreeId = activity.getResources().getIdentifier("lib_tip_serveTerms_agreeButton", "id",
                activity.getPackageName());
        // The popup is laid over the activity's content.
        OneFunctionSDK.extensionAPI().openUserTerm(activity, config);
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The popup counts as shown once the agree button is in the activity's view tree.
                return activity.findViewById(agreeId) != null;
            }
        }, 3000);

        // The shipped channel file names channel 9, whose popup agrees on the first tap (outside
        // channels 9, 154 and 177 the first agree would show the sharing notice).
        activity.findViewById(agreeId).performClick();
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !answers.isEmpty();
            }
        }, 3000);

        assertEquals("[agree]", answers.toString());
        // One agree both reports to the callback and takes the popup out of the activity.
        assertNull(activity.findViewById(agreeId));
    }

    @Test
    public void quickScanQrValueComesFromTheServer() throws Exception {
        final List<String> answers = new ArrayList<>();
        // OneFunction's init (and with it the hosts) runs posted on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // The callback receives the QR value and a message, which are joined into one line.
        QrValueApi.geQrCode(activity, OneSdkTestSupport.APP_ID, OneSdkTestSupport.APP_KEY, new IScanResultCallback() {
            @Override
            public void onScanResult(String qrValue, String msg) {
                answers.add(qrValue + " " + msg);
            }
        });
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !answers.isEmpty();
            }
        }, 10000);

        // The scan callback must fire exactly once.
        assertEquals(1, answers.size());
        // The line must be "one_pc-" followed by digits, a space and "success"; the line itself is
        // the failure message.
        assertTrue(answers.get(0), answers.get(0).matches("one_pc-\\d+ success"));
    }
}
