/*
 * Checks the fallback of one-click login. Only the SIM operator is set on the telephony shadow and
 * mobile data stays off, so the game login shows the getting-info dialog of the one-click attempt
 * and then starts the phone page. The test finds that dialog among the shown ones, then builds the
 * started activity to check the phone page's next button.
 */
package com.evdavan.sdk.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.brimemex.onesdk.OneSdkTestSupport;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.util.ResourceUtil;

import localserver.LocalBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * On a device with a carrier SIM the login config offers one-click login; with mobile data
 * off the carrier SDK is not ready, so the login falls back to the phone page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OneClickLoginTest {

    @Before
    public void startServer() {
        LocalBackend.start();
    }

    @After
    public void stopServer() {
        LocalBackend.stop();
    }

    @Test
    public void oneClickNotReadyFallsBackToThePhonePage() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
        Activity host = OneSdkTestSupport.init(new ArrayList<String>());
        // A null listener is passed, because the test checks pages and dialogs, not login codes.
        EvdavanPlatform.getInstance().loginForGame(host, null);
        Intent started = OneSdkTestSupport.nextStarted();

        // The "getting info" dialog of the one-click attempt was shown and is gone again.
        Dialog loading = null;
        // Each shown dialog with a lib_message view is compared with the getting-info text, and
        // the last match is kept.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView message = d.findViewById(ResourceUtil.getViewId(host, "lib_message"));
            if (message != null && ResourceUtil.getString(host, "lib_getting_info").equals(message.getText().toString())) {
                loading = d;
            }
        }
        assertNotNull(loading);
        assertFalse(loading.isShowing());
        assertEquals(PhoneLoginFragment.class, started.getSerializableExtra("fragmentClazz"));
        assertTrue(started.getBundleExtra("KEY_BUNDLE").getBoolean("login_go_back"));
        // Building the activity from the intent shows the phone login fragment, whose next button
        // must exist.
        Activity page = Robolectric.buildActivity(ActivityStartAccount.class, started).setup().get();
        assertNotNull(page.findViewById(ResourceUtil.getViewId(page, "lib_next")));
    }
}
