/*
 * Drives loginForGame's start page with a phone number against the local backend. phonePage types
 * the number, ticks the agreement box and presses next without waiting. codePage also waits until
 * the backend has recorded an SMS code for the number and the code field is shown. lastCode reads
 * codes back from the backend's captcha records. One test types the code and expects listener code
 * 1 and the number as the current account. The other uses a five-digit number under the default
 * country code and expects a toast and no code.
 */
package com.evdavan.sdk.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.brimemex.onesdk.OneSdkTestSupport;
import com.evdavan.sdk.EvdavanPlatform;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** A phone number on the start page gets an SMS code; the code logs the player in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhoneCodeLoginTest {

    @Before
    public void startServer() {
        LocalBackend.start();
    }

    @After
    public void stopServer() {
        LocalBackend.stop();
    }

    @Test
    public void smsCodeFromThePhonePageLogsIn() throws Exception {
        // The listener fills this list, so the test sees what the game would hear.
        final List<Integer> codes = new ArrayList<>();
        final Activity page = codePage(codes);
        ((EditText) page.findViewById(ResourceUtil.getViewId(page, "et_authcode"))).setText(lastCode("13800138000"));
        // Typing the code alone submits it, with no button press, so the test only waits for the
        // listener.
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !codes.isEmpty();
            }
        }, 10000);
        // Exactly one report, of 1, is the successful login.
        assertEquals("[1]", codes.toString());
        assertEquals("13800138000", EvdavanPlatform.getInstance().getCurrentAccount(page).getUserName());
    }

    /** A 5-digit number under the mainland's +86 is refused on the page; no code is sent to it. */
    @Test
    public void fiveDigitMainlandNumberIsRefusedBeforeACodeIsSent() throws Exception {
        // Five digits are too few under +86, so the page should refuse it before asking the
        // backend for a code.
        Activity page = phonePage(new ArrayList<Integer>(), "13800");
        // Confirms the country shown is the default "86", the case the refusal depends on.
        assertEquals("86", ((TextView) page.findViewById(ResourceUtil.getViewId(page, "lib_select_country_text"))).getText().toString());
        // The latest toast must be the page's own refusal string, read from the same resources the
        // page uses.
        assertEquals(ResourceUtil.getString(page, "BindPhoneFragment_2"), ShadowToast.getTextOfLatestToast());
        // The condition is never true, so this call only lets about a second pass for a code
        // request, if any, to reach the backend.
        OneSdkTestSupport.await(() -> false, 1000);
        // No captcha record exists for the short number, so no code was sent.
        assertNull(lastCode("13800"));
        // The code field never appeared, so the start page stayed in place.
        assertNull(page.findViewById(ResourceUtil.getViewId(page, "et_authcode")));
    }

    /** loginForGame's phone page with 13800138000; answers the code page once the SMS code is sent. */
    static Activity codePage(final List<Integer> codes) throws Exception {
        // The returned page is only usable after the wait below.
        final Activity page = phonePage(codes, "13800138000");
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both the recorded code and the code field are needed before a caller can type
                // the code in.
                return lastCode("13800138000") != null && page.findViewById(ResourceUtil.getViewId(page, "et_authcode")) != null;
            }
        }, 10000);
        return page;
    }

    /** loginForGame's phone page, the number typed, the agreement ticked and "next" pressed. */
    static Activity phonePage(final List<Integer> codes, String phone) throws Exception {
        // Each call starts with a fresh host activity from OneSdkTestSupport.init.
        Activity host = OneSdkTestSupport.init(new ArrayList<String>());
        // The listener writes into the caller's list, which is how the tests read the login
        // outcome.
        EvdavanPlatform.getInstance().loginForGame(host, new EvdavanPlatform.OnLoginListener() {
            @Override
            public void finishLoginProgress(int code) {
                codes.add(code);
            }
        });
        final Application app = RuntimeEnvironment.getApplication();
        // The start page's intent is the next one started after loginForGame.
        Intent started = OneSdkTestSupport.nextStarted();
        assertEquals(PhoneLoginFragment.class, started.getSerializableExtra("fragmentClazz"));

        // Builds and resumes the start page, so its views can be filled in.
        final Activity page = Robolectric.buildActivity(ActivityStartAccount.class, started).setup().get();
        ((EditText) page.findViewById(ResourceUtil.getViewId(page, "lib_account"))).setText(phone);
        ((CheckBox) page.findViewById(ResourceUtil.getViewId(page, "lib_cb_user_protocol"))).setChecked(true);
        // Returns right after pressing next; any waiting is left to the caller.
        page.findViewById(ResourceUtil.getViewId(page, "lib_next")).performClick();
        return page;
    }

    /** The last code the backend sent to a number, or null. */
    static String lastCode(String to) {
        // Stays null when no record matches; otherwise the loop keeps overwriting it, so the last
        // matching code wins.
        String sent = null;
        for (JsonObject c : LocalBackend.records("captcha")) {
            if (to.equals(c.get("to").getAsString())) sent = c.get("code").getAsString();
        }
        return sent;
    }
}
