/*
 * Drives the SDK's PC-login scan flow end to end against the local backend. Before each test a
 * player logs in by name, the account is cached, and loginForGame must report before anything is
 * scanned. A code reaches the SDK in one of two ways: through startScanCode, with the camera
 * scanner's answer faked as a SCAN_RESULT extra, or through OneFunction's scanner reading a QR
 * picture from the album. A known code opens ScanCodeActivity with PcLoginConfirmFragment, whose
 * confirm updates the server's qr record, while an unknown code only yields a toast. The PC side
 * is played by plain HTTP calls, one that asks for a code and one that polls its status.
 */
package com.evdavan.sdk.ui.scanCode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.brimemex.onefunction.open.OneFunctionSDK;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The signed-in player scans the login QR code a PC shows; the SDK's confirm page confirms
 * it at the server for this account. A code the server does not know is reported.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScanPcCodeTest {
    /**
     * The Robolectric application, whose shadow records every activity the SDK starts and holds
     * the permissions the tests grant.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;
    /**
     * The server account from the by-name login; its id is compared with the userId the server
     * records for the confirmed code.
     */
    private Account player;

    @Before
    public void logIn() throws Exception {
        LocalBackend.start();
        activity = OneSdkTestSupport.init(new ArrayList<String>());
        // The API login first creates a real server account, and saving it to AccountCache gives
        // loginForGame a stored account to sign in with.
        player = new AccountApi(activity).loginByUserName("player-9", "secret-9").getData();
        AccountCache.getInstance().save(activity, player);
        final List<Integer> codes = new ArrayList<>();
        EvdavanPlatform.getInstance().loginForGame(activity, new EvdavanPlatform.OnLoginListener() {
            @Override
            public void finishLoginProgress(int code) {
                codes.add(code);
            }
        });
        // loginForGame answers asynchronously; waiting for its first result keeps the tests from
        // scanning before the player is signed in.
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
        // The SDK opens one host activity and names the page in the fragmentClazz extra, so the
        // class found there tells where the scan led.
        assertEquals(PcLoginConfirmFragment.class, started[0].getSerializableExtra("fragmentClazz"));
        // Starting an activity under Robolectric only records the intent, so the intent is built
        // into a live ScanCodeActivity here.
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
        // The first qr record is the code that pcShowsALoginCode had the server create;
        // confirmation must leave status 2 and this player's userId on it.
        JsonObject qr = LocalBackend.records("qr").get(0);
        assertEquals(2, qr.get("status").getAsInt());
        assertEquals(String.valueOf(player.getUserId()), qr.get("userId").getAsString());
    }

    @Test
    public void anUnknownCodeIsReportedAndNothingOpens() throws Exception {
        // A path the backend never issued, so the SDK's check of the code fails and only the toast
        // follows.
        scan(LocalBackend.baseUrl() + "/m/qr/unknown");
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "二维码已过期".equals(ShadowToast.getTextOfLatestToast());
            }
        }, 10000);

        assertEquals("二维码已过期", ShadowToast.getTextOfLatestToast());
        // Null means nothing was started after the scanner, so no confirm page opened.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * The game's scanner (OneFunction's getQRCodeScanResult) reads the picture of the PC's code from the album: a
     * never-issued account code is refused; the PC's code reaches the login SDK's check, whose confirm logs the PC in.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void thePcsCodeReadByTheGamesScannerLogsThePcIn() throws Exception {
        // The first picture holds a uuid the server never issued, and the game's scanner must
        // refuse it with the same toast as an unknown camera scan.
        pickInTheGamesScanner("https://account.example/qr/qrCheck?uuid=never-issued");
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "二维码已过期".equals(ShadowToast.getTextOfLatestToast());
            }
        }, 10000);
        assertEquals("二维码已过期", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // The second picture holds a real code, so the same album path now has to reach the login
        // SDK's confirm page.
        String code = pcShowsALoginCode();
        pickInTheGamesScanner(code);
        final Intent[] started = new Intent[1];
        awaitStarted(started);
        // The null guard turns a missing start into an assertion failure rather than a
        // NullPointerException.
        assertEquals(PcLoginConfirmFragment.class, started[0] == null ? null : started[0].getSerializableExtra("fragmentClazz"));
        Activity confirm = Robolectric.buildActivity(ScanCodeActivity.class, started[0]).setup().get();
        confirm.findViewById(ResourceUtil.getViewId(confirm, "lib_scan_confirm")).performClick();
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Polls the status endpoint the way the PC does until it answers with code 0.
                return pcAsks(code).get("code").getAsInt() == 0;
            }
        }, 10000);

        // The PC's poll: confirmed, with this player's account.
        assertEquals(String.valueOf(player.getUserId()), pcAsks(code).getAsJsonObject("data").get("userId").getAsString());
    }

    /** getQRCodeScanResult opens the scanner; its album button picks the picture of the code (as the PC shows it). */
    private void pickInTheGamesScanner(String code) throws Exception {
        // nanoTime in the name gives each call its own file, so the second pick never reads the
        // first picture.
        File picture = new File(app.getCacheDir(), "qr" + System.nanoTime() + ".png");
        // The backend renders the code as a 300 by 300 QR picture; the code is URL-encoded because
        // it is itself a URL with its own query.
        try (InputStream in = new URL(LocalBackend.baseUrl() + "/qr/getUrlQrcode?width=300&height=300&qrValue="
                + URLEncoder.encode(code, "UTF-8")).openStream()) {
            Files.write(picture.toPath(), in.readAllBytes());
        }
        // Granting both permissions up front keeps the scanner from stopping at a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        OneFunctionSDK.extensionAPI().getQRCodeScanResult(activity, null);
        final int album = ResourceUtil.getViewId(activity, "lib_zxing_album_btn");
        final View[] button = new View[1];
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The scanner is a fragment tagged QRResolve whose view is built later, so the
                // album button is looked up again on each poll until it exists.
                Fragment scanner = activity.getFragmentManager().findFragmentByTag("QRResolve");
                button[0] = scanner == null || scanner.getView() == null ? null : scanner.getView().findViewById(album);
                return button[0] != null;
            }
        }, 10000);
        button[0].performClick();
        // The album button starts a picker, and returning its intent as RESULT_OK with the
        // picture's file URI plays the user choosing that picture.
        Intent pick = shadowOf(app).getNextStartedActivity();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /** The PC asks the server for its code's state (as its QR-code login page polls). */
    private static JsonObject pcAsks(String code) throws Exception {
        // The status check is a POST that passes the whole code URL, encoded, as uuid.
        HttpURLConnection c = (HttpURLConnection) new URL(LocalBackend.baseUrl() + "/m/newApi/qrCode/status?uuid="
                + URLEncoder.encode(code, "UTF-8")).openConnection();
        c.setRequestMethod("POST");
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** startScanCode opens the scanner, and the camera scanner answers with the code. */
    private void scan(String code) throws Exception {
        // startScanCode opens ScanCodeActivity first, and only once that is set up does it start
        // the camera scanner, whose intent is the next one taken below.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        EvdavanPlatform.getInstance().startScanCode(activity);
        final Intent[] started = new Intent[1];
        awaitStarted(started);
        Activity scanner = Robolectric.buildActivity(ScanCodeActivity.class, started[0]).setup().get();
        Intent scan = shadowOf(app).getNextStartedActivity();
        // The scanner's answer arrives as an activity result that carries the scanned text in
        // SCAN_RESULT.
        shadowOf(scanner).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
    }

    /** The PC's login page asks the server for a code (as the QR-code login page does). */
    private static String pcShowsALoginCode() throws Exception {
        // The JSON answer's data.url is the text the PC would show as its QR code, and it is that
        // URL the tests scan.
        HttpURLConnection c = (HttpURLConnection) new URL(LocalBackend.baseUrl() + "/qrLogin/generateQR").openConnection();
        c.setRequestMethod("POST");
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("data").get("url").getAsString();
        }
    }

    private void awaitStarted(final Intent[] started) throws Exception {
        // Cleared first so a value from an earlier wait cannot end this one at once. Each poll
        // takes the next recorded start, so starts are consumed in order.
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
