/*
 * Tests the QR-code login against the local backend. The test turns on the SDK's simulator login
 * through OneSDK, creates a scanner account on the server and opens loginForGame's start page.
 * From that page it clicks the scan-code icon, which opens QRCodeLoginFragment and makes the
 * backend record a QR id. The scanner account then confirms that id through ApiClient, and the
 * page's polling must give listener code 1 with the scanner's user id as the current account. The
 * teardown turns the mode back off through the same OneSDK call path before stopping the backend.
 */
package com.evdavan.sdk.ui.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.brimemex.onesdk.OneSdkTestSupport;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.api.AccountApi;
import com.evdavan.sdk.api.ApiClient;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.util.ResourceUtil;
import com.google.gson.JsonObject;

import localserver.LocalBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The start page's scan-code icon shows a login QR code on this device; once a signed-in
 * phone confirms it, the polling logs this device in as that account.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QrCodeLoginTest {

    /**
     * Each test gets a fresh backend start here, with a matching stop after it.
     */
    @Before
    public void startServer() {
        LocalBackend.start();
    }

    @After
    public void stopServer() {
        // Undoes the evdavan_setSimulatorLogin call made in the test, before the backend stops.
        OneSDKManagerAPI.INSTANCE.getOneSDKAPIAdvanced().onesdkCommonCallFunction("evdavan_cancelSimulatorLogin", null);
        LocalBackend.stop();
    }

    @Test
    public void confirmedQrCodeLogsThisDeviceIn() throws Exception {
        Activity host = OneSdkTestSupport.init(new ArrayList<String>());
        // The scan-code icon belongs to the SDK's simulator (QR-code account) login mode, which
        // the game turns on through OneSDK.
        OneSDKManagerAPI.INSTANCE.getOneSDKAPIAdvanced().onesdkCommonCallFunction("evdavan_setSimulatorLogin", null);
        // Logs in through the API so the backend holds the scanning phone's account; its Account
        // is what confirms the code later.
        final Account scanner = new AccountApi(host).loginByUserName("scanner@example.com", "secret-s").getData();
        final List<Integer> codes = new ArrayList<>();
        EvdavanPlatform.getInstance().loginForGame(host, new EvdavanPlatform.OnLoginListener() {
            @Override
            public void finishLoginProgress(int code) {
                codes.add(code);
            }
        });
        final Application app = RuntimeEnvironment.getApplication();
        Intent started = OneSdkTestSupport.nextStarted();
        // Builds the start page from the intent loginForGame started.
        Activity start = Robolectric.buildActivity(ActivityStartAccount.class, started).setup().get();
        ((CheckBox) start.findViewById(ResourceUtil.getViewId(start, "lib_cb_user_protocol"))).setChecked(true);
        // The five icon slots lib_other_login_1 to 5 are checked and the one tagged -100 is
        // clicked. If none matches, nothing starts and the next line gets null.
        for (int i = 1; i <= 5; i++) {
            View icon = start.findViewById(ResourceUtil.getViewId(start, "lib_other_login_" + i));
            if (Integer.valueOf(-100).equals(icon.getTag())) icon.performClick();
        }
        // Reads the intent the icon click started, which must be the QR page.
        Intent qrPage = shadowOf(app).getNextStartedActivity();
        assertEquals(QRCodeLoginFragment.class, qrPage.getSerializableExtra("fragmentClazz"));
        // Building this activity shows QRCodeLoginFragment, which leads to the QR record the loop
        // below waits for.
        Robolectric.buildActivity(ActivityStartAccount.class, qrPage).setup();

        final String[] qr = new String[1];
        // Keeps the qrId of the last QR record and polls until one exists.
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (JsonObject q : LocalBackend.records("qr")) qr[0] = q.get("qrId").getAsString();
                return qr[0] != null;
            }
        }, 10000);
        // The signed-in phone confirms the code shown here.
        assertEquals(0, new ApiClient(host).confirmQrLogin(scanner, qr[0]).getCode());
        // Allows 20000 ms, twice the other waits, as the login only lands when the page's polling
        // sees the confirmation.
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !codes.isEmpty();
            }
        }, 20000);

        assertEquals("[1]", codes.toString());
        // Compares user ids, so the device must be signed in as the scanner's account, not just
        // any account.
        assertEquals(scanner.getUserId(), EvdavanPlatform.getInstance().getCurrentAccount(host).getUserId());
    }
}
