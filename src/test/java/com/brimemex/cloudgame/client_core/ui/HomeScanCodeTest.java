package com.brimemex.cloudgame.client_core.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brimemex.cloudgame.LocalTestSupport;
import com.brimemex.cloudgame.client_core.R;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKCore;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.ui.login.ActivityLogin;
import com.evdavan.sdk.ui.scanCode.ScanCodeActivity;
import com.evdavan.sdk.ui.view.PasswordEditText;
import com.evdavan.sdk.util.ResourceUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.LocalBackend;

/**
 * The PC scan-code entry with OneFunction's PC login by QR scan. The home
 * screen shows the entry (resource flag cg_show_scan_code_entry); for a signed-in player a tap
 * calls ExtensionAPI.launchPCScanLogin. This build's channel is 9, which hands the scan to the
 * login SDK. (OneFunction's own ScanDialog → QrCodeConfirmDialog is opened only on the other
 * channels, and nothing else opens it, so this build never shows it; it is not run here.)
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScanCodeTest {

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

    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            if (condition.getAsBoolean()) return;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }
}
