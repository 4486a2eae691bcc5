/*
 * Runs a one-click login that succeeds. The SIM operator and mobile data are set on the telephony
 * shadow before OneSDK starts, the game login opens the carrier auth page, and the test drives
 * that page through the carrier SDK's login manager. It then reads the one-click request the local
 * backend recorded to check the token, and matches the current account with the backend's first
 * user record. Last, it checks that no activity was started.
 */
package com.evdavan.sdk.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.brimemex.onesdk.OneSdkTestSupport;
import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.util.ResourceUtil;

import com.google.gson.JsonObject;

import localserver.LocalBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * With a carrier SIM and mobile data on, the carrier's auth page opens; its login click
 * gives a token that logs the player in at the backend, with no phone page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OneClickLoginSuccessTest {

    @Before
    public void startServer() {
        LocalBackend.start();
    }

    @After
    public void stopServer() {
        LocalBackend.stop();
    }

    @Test
    public void carrierTokenLogsIn() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        ShadowTelephonyManager sim = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        sim.setSimOperator("46000");
        // Mobile data has to be on as well as the SIM being set; in the companion test, with data
        // off, the login falls back to the phone page instead.
        sim.setDataEnabled(true);
        final Activity host = OneSdkTestSupport.init(new ArrayList<String>());
        final List<Integer> codes = new ArrayList<>();
        EvdavanPlatform.getInstance().loginForGame(host, new EvdavanPlatform.OnLoginListener() {
            @Override
            public void finishLoginProgress(int code) {
                codes.add(code);
            }
        });
        // The "getting info" dialog goes once the auth page is open.
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends only once the getting-info dialog has been found and is no longer
                // showing; until it is found, each poll returns false.
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    TextView message = d.findViewById(ResourceUtil.getViewId(host, "lib_message"));
                    if (message != null && ResourceUtil.getString(host, "lib_getting_info").equals(message.getText().toString())) {
                        return !d.isShowing();
                    }
                }
                return false;
            }
        }, 10000);

        // The player ticks the auth page's privacy box and taps its login button.
        OneKeyLoginManager.getInstance().getPrivacyCheckBox().setChecked(true);
        OneKeyLoginManager.getInstance().performLoginClick();
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !codes.isEmpty();
            }
        }, 10000);

        assertEquals("[1]", codes.toString());
        String token = null;
        // Each request record holds a path and its query; the last one to the one-click endpoint
        // gives the token sent to the backend.
        for (JsonObject r : LocalBackend.records("request")) {
            if (r.get("path").getAsString().endsWith("/openApi/auth/mobile/oneKey")) token = r.getAsJsonObject("query").get("token").getAsString();
        }
        // The token must start with the SIM operator set above, and the token itself is the
        // failure message.
        assertTrue(token, token.startsWith("46000-"));
        // The current account's user id must be the id in the first user record the backend holds.
        assertEquals(EvdavanPlatform.getInstance().getCurrentAccount(host).getUserId(),
                LocalBackend.records("user").get(0).get("userId").getAsLong());
        // No started activity remains, so the phone page never opened.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
