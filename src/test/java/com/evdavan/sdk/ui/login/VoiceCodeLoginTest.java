/*
 * Checks that choosing the voice option on the phone-code page makes the local backend record a
 * send request with type 17 and a fresh code, and that typing that code finishes the login for the
 * phone's account. The backend runs only for the duration of each test. codePage builds the page,
 * and each result code the login reports lands in the list the test later inspects.
 */
package com.evdavan.sdk.ui.login;

import static com.evdavan.sdk.ui.login.PhoneCodeLoginTest.codePage;
import static com.evdavan.sdk.ui.login.PhoneCodeLoginTest.lastCode;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.brimemex.onesdk.OneSdkTestSupport;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.util.ResourceUtil;

import com.google.gson.JsonObject;

import localserver.LocalBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** The code page's voice option sends a new code as a voice call (type 17); that code logs in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceCodeLoginTest {

    @Before
    public void startServer() {
        LocalBackend.start();
    }

    @After
    public void stopServer() {
        LocalBackend.stop();
    }

    @Test
    public void voiceCodeFromTheCodePageLogsIn() throws Exception {
        final List<Integer> codes = new ArrayList<>();
        final Activity page = codePage(codes);
        final String smsCode = lastCode("13800138000");
        // Tapping the voice button only starts the send, so the await below polls the backend
        // until the request shows up.
        page.findViewById(ResourceUtil.getViewId(page, "lib_receive_voice_auth_code")).performClick();
        final String[] voice = new String[1];
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll rescans every recorded request, so voice[0] is the code read after the
                // latest matching send. The wait ends only when that code differs from the SMS
                // code, which rules out taking the old code before the server replaced it.
                for (JsonObject r : LocalBackend.records("request")) {
                    if (r.get("path").getAsString().endsWith("/sendPhoneCaptchaWithOutLogin")
                            && "17".equals(r.getAsJsonObject("query").get("type").getAsString())) voice[0] = lastCode("13800138000");
                }
                return voice[0] != null && !voice[0].equals(smsCode);
            }
        }, 10000);

        // Runs pending main-looper work for two seconds so the page has handled the send's answer
        // before the code is typed.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        ((EditText) page.findViewById(ResourceUtil.getViewId(page, "et_authcode"))).setText(voice[0]);
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !codes.isEmpty();
            }
        }, 10000);
        // Exactly one reported result, 1, shows the page finished once, and the account name shows
        // the login used that phone.
        assertEquals("[1]", codes.toString());
        assertEquals("13800138000", EvdavanPlatform.getInstance().getCurrentAccount(page).getUserName());
    }
}
