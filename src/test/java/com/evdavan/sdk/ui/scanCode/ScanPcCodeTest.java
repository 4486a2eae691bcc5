package com.evdavan.sdk.ui.scanCode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.brimemex.onesdk.OneSdkTestSupport;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.api.AccountApi;
import com.evdavan.sdk.auth.AccountCache;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.util.ResourceUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import localserver.LocalBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Job 9: the signed-in player scans the login QR code a PC shows; the SDK's confirm page confirms
 * it at the server for this account. A code the server does not know is reported.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScanPcCodeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;
    private Account player;

    @Before
    public void logIn() throws Exception {
        LocalBackend.start();
        activity = OneSdkTestSupport.init(new ArrayList<String>());
        player = new AccountApi(activity).loginByUserName("player-9", "secret-9").getData();
        AccountCache.getInstance().save(activity, player);
        final List<Integer> codes = new ArrayList<>();
        EvdavanPlatform.getInstance().loginForGame(activity, new EvdavanPlatform.OnLoginListener() {
            @Override
            public void finishLoginProgress(int code) {
                codes.add(code);
            }
        });
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !codes.isEmpty();
            }
        }, 10000);
    }

    @After
    public void stopServer() {
        LocalBackend.stop();
    }

    @Test
    public void confirmingTheScannedCodeLogsThePcInAsThisPlayer() throws Exception {
        scan(pcShowsALoginCode());
        final Intent[] started = new Intent[1];
        awaitStarted(started);
        assertEquals(PcLoginConfirmFragment.class, started[0].getSerializableExtra("fragmentClazz"));
        Activity confirm = Robolectric.buildActivity(ScanCodeActivity.class, started[0]).setup().get();
        assertEquals("游戏", ((TextView) confirm.findViewById(ResourceUtil.getViewId(confirm, "lib_scan_game_name"))).getText().toString());
        confirm.findViewById(ResourceUtil.getViewId(confirm, "lib_scan_confirm")).performClick();
        final String confirmed = ResourceUtil.getString(confirm, "lib_scan_login_confirmed");
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return confirmed.equals(ShadowToast.getTextOfLatestToast());
            }
        }, 10000);

        assertEquals(confirmed, ShadowToast.getTextOfLatestToast());
        JsonObject qr = LocalBackend.records("qr").get(0);
        assertEquals(2, qr.get("status").getAsInt());
        assertEquals(String.valueOf(player.getUserId()), qr.get("userId").getAsString());
    }

    @Test
    public void anUnknownCodeIsReportedAndNothingOpens() throws Exception {
        scan(LocalBackend.baseUrl() + "/m/qr/unknown");
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "二维码已过期".equals(ShadowToast.getTextOfLatestToast());
            }
        }, 10000);

        assertEquals("二维码已过期", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** startScanCode opens the scanner, and the camera scanner answers with the code. */
    private void scan(String code) throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        EvdavanPlatform.getInstance().startScanCode(activity);
        final Intent[] started = new Intent[1];
        awaitStarted(started);
        Activity scanner = Robolectric.buildActivity(ScanCodeActivity.class, started[0]).setup().get();
        Intent scan = shadowOf(app).getNextStartedActivity();
        shadowOf(scanner).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
    }

    /** The PC's login page asks the server for a code (as the QR-code login page does). */
    private static String pcShowsALoginCode() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(LocalBackend.baseUrl() + "/qrLogin/generateQR").openConnection();
        c.setRequestMethod("POST");
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("data").get("url").getAsString();
        }
    }

    private void awaitStarted(final Intent[] started) throws Exception {
        started[0] = null;
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf(app).getNextStartedActivity();
                return started[0] != null;
            }
        }, 10000);
    }
}
