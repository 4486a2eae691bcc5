package com.brimemex.cloudgame.client_core.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brimemex.cloudgame.LocalTestSupport;
import com.brimemex.cloudgame.client_core.R;
import com.brimemex.fatigue.qrcode.confirm.QrCodeConfirmDialog;
import com.brimemex.fatigue.qrcode.confirm.ScanDialog;
import com.brimemex.fatigue.util.OneUtil;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKCore;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.ui.login.ActivityLogin;
import com.evdavan.sdk.ui.scanCode.ScanCodeActivity;
import com.evdavan.sdk.ui.view.PasswordEditText;
import com.evdavan.sdk.util.ResourceUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.android.BeepManager;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.LocalBackend;

/**
 * Job 13's PC scan-code entry with OneFunction's PC login by QR scan (issue 7, B12). The home
 * screen shows the entry (resource flag cg_show_scan_code_entry); for a signed-in player a tap
 * calls ExtensionAPI.launchPCScanLogin. This build's channel is 9, which hands the scan to the
 * login SDK (the second test); on every other channel OneFunction scans itself, and that is what
 * the first test runs (OneUtil answering channel 1): camera permission (granted, as after the player allowed it) →
 * ScanDialog. There is no camera here: the decoded code is handed to the scanner view's result
 * handler, as its decoder thread does. A code that is no PC login code ("one_" prefix) gets the
 * rescan prompt and sends nothing; a PC login code (the value the PC got from the server) is checked at the extension host
 * (/newapi/qr/sdkCheckQR), QrCodeConfirmDialog confirms it there (/newapi/qr/sdkBindLoginQR)
 * and closes. (The scanner's beep plays no sound here.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeScanCodeTest.NoBeep.class)
public class HomeScanCodeTest {

    @Implements(OneUtil.class)
    public static class OtherChannel {
        @Implementation
        public static int getChannelId() {
            return 1;
        }
    }

    /**
     * The scanner's beep: its sound file's descriptor cannot be closed under Robolectric on this
     * JDK (java.io is not opened to it), so no sound is played.
     */
    @Implements(BeepManager.class)
    public static class NoBeep {
        @Implementation
        protected MediaPlayer playBeepSound() {
            return null;
        }
    }

    @Test
    @Config(shadows = OtherChannel.class)
    public void scanEntryConfirmsThePcLoginAtTheServer() throws Exception {
        HomeActivity home = homeAfterLogin("scan-player@example.com");
        String uid = OneSDKCore.getInstance().getAccount().getUserId();

        View entry = home.findViewById(R.id.ivScanCode);
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        idleUntil(() -> home.getFragmentManager().findFragmentByTag("QR") instanceof ScanDialog);
        ScanDialog scan = (ScanDialog) home.getFragmentManager().findFragmentByTag("QR");

        int before = LocalBackend.records("request").size();
        decode(home, scan, "https://elsewhere.example/code");
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id(home, "lib_common_content")) != null);
        TextView content = ShadowDialog.getLatestDialog().findViewById(id(home, "lib_common_content"));
        assertTrue(content.getText().toString().startsWith("客户端不支持扫描此二维码"));
        ShadowDialog.getLatestDialog().findViewById(id(home, "lib_common_btn")).performClick();
        assertEquals(before, LocalBackend.records("request").size());

        String qrValue = pcQrValue();
        decode(home, scan, qrValue);
        idleUntil(() -> home.getFragmentManager().findFragmentByTag("QR") instanceof QrCodeConfirmDialog);
        DialogFragment confirm = (DialogFragment) home.getFragmentManager().findFragmentByTag("QR");
        confirm.getView().findViewById(id(home, "lib_zxing_login_layout")).performClick();
        idleUntil(() -> !confirm.isAdded());

        JsonObject qr = null;
        for (JsonObject q : LocalBackend.records("qr")) {
            if (qrValue.equals(q.get("qrValue").getAsString()) && q.get("status").getAsInt() == 2) qr = q;
        }
        assertNotNull(qr);
        assertEquals(uid, qr.get("userId").getAsString());
        assertFalse(scan.isAdded());
    }

    /**
     * This build's channel (9): the scan goes to the login SDK (OneSDK's evdavan_startScanCode).
     * Its token check opens ScanCodeActivity's scanner; the camera scanner answers with the code
     * the PC shows; the server knows it (/qr/sdkCheckQR), the confirm page opens and its confirm
     * (/qrLogin/sdkBindLoginQR) logs the PC in as this player, and the page sends the local
     * broadcast PCLOIGN_SUCCESS, the one OneSDK's channel answers its kept listener on (while its
     * receiver is registered; HomeActivity's own callback is empty).
     */
    @Test
    public void scanEntryOnThisChannelConfirmsThePcLoginThroughTheLoginSdk() throws Exception {
        HomeActivity home = homeAfterLogin("channel-scan-player@example.com");
        Application app = RuntimeEnvironment.getApplication();
        String uid = String.valueOf(CorePlatform.getInstance().getAccount(app).getUserId());
        String code = pcShowsALoginCode();

        List<Intent> confirmed = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                confirmed.add(intent);
            }
        }, new IntentFilter("evdavan.intent.action.PCLOIGN_SUCCESS"));

        home.findViewById(R.id.ivScanCode).performClick();
        Activity scanner = Robolectric.buildActivity(ScanCodeActivity.class, awaitStarted(ScanCodeActivity.class)).setup().get();
        shadowOf(scanner).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", code));
        Activity confirm = Robolectric.buildActivity(ScanCodeActivity.class, awaitStarted(ScanCodeActivity.class)).setup().get();
        confirm.findViewById(ResourceUtil.getViewId(confirm, "lib_scan_confirm")).performClick();
        // The local broadcast is delivered on a later turn of the main looper.
        idleUntil(() -> confirm.isFinishing() && !confirmed.isEmpty());
        assertEquals(1, confirmed.size());

        JsonObject qr = null;
        for (JsonObject q : LocalBackend.records("qr")) {
            if (code.equals(q.has("url") ? q.get("url").getAsString() : null)) qr = q;
        }
        assertEquals(2, qr.get("status").getAsInt());
        assertEquals(uid, qr.get("userId").getAsString());
    }

    /** The PC asks the extension server for the value of its login code. */
    private static String pcQrValue() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(LocalBackend.baseUrl() + "/newapi/qr/sdkGetQRValue?appId=10001").openConnection();
        c.setRequestMethod("POST");
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("result").get("qrValue").getAsString();
        }
    }

    /** The PC's login page asks the login server for a code. */
    private static String pcShowsALoginCode() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(LocalBackend.baseUrl() + "/qrLogin/generateQR").openConnection();
        c.setRequestMethod("POST");
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("data").get("url").getAsString();
        }
    }

    private static Intent awaitStarted(Class<?> activity) throws InterruptedException {
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && activity.getName().equals(started[0].getComponent().getClassName()));
        return started[0];
    }

    /** The home screen after the player signed in on the login page it opens. */
    private static HomeActivity homeAfterLogin(String email) throws Exception {
        LocalTestSupport.startNetwork();
        Application app = RuntimeEnvironment.getApplication();
        ShadowChoreographer.setPaused(true);
        app.getApplicationInfo().nativeLibraryDir = new File(app.getFilesDir().getParentFile(), "lib/x86_64").getPath();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idleUntil(() -> OneSDKCore.getInstance().checkInitDone());

        ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0).performClick();
        Intent[] started = new Intent[1];
        idleUntil(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
        Activity page = Robolectric.buildActivity(ActivityLogin.class, started[0]).setup().get();
        ((EditText) page.findViewById(ResourceUtil.getViewId(page, "lib_email"))).setText(email);
        ((PasswordEditText) page.findViewById(ResourceUtil.getViewId(page, "lib_password"))).setText("secret-s");
        page.findViewById(ResourceUtil.getViewId(page, "lib_login_button")).performClick();
        idleUntil(() -> OneSDKCore.getInstance().isLoggedIn());
        return home;
    }

    /** What the scanner's decoder thread does with a decoded frame. */
    private static void decode(Activity activity, ScanDialog scan, String text) throws Exception {
        DecoratedBarcodeView view = scan.getView().findViewById(id(activity, "barcode_scanner"));
        Field handler = BarcodeView.class.getDeclaredField("resultHandler");
        handler.setAccessible(true);
        Message.obtain((Handler) handler.get(view.getBarcodeView()), id(activity, "zxing_decode_succeeded"),
                new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null)).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            if (condition.getAsBoolean()) return;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
