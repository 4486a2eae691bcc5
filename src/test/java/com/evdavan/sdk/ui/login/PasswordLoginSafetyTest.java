/*
 * Runs a wrong-password login against the local backend and Robolectric pages. The password page
 * from PasswordLoginTest.passwordPage gets a bad password, and the test waits for the button that
 * leads on to the code login and presses it. It then reads the SMS code the backend recorded for
 * the number and types it in. The next started intent must open ActivityLogin on
 * SetPasswordFragment. The password typed there must reach the backend's user record, the number
 * must become the current account, and the listener must have heard exactly one code, 1.
 */
package com.evdavan.sdk.ui.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.brimemex.onesdk.OneSdkTestSupport;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.ui.view.PasswordEditText;
import com.evdavan.sdk.util.ResourceUtil;

import com.google.gson.JsonObject;

import localserver.LocalBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The password page's answer to a wrong password: the safety page, whose login sends a code
 * to the number; the code logs the player in and, as the number has a password, opens the
 * set-password page, whose new password the server keeps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PasswordLoginSafetyTest {

    /**
     * Starts the in-process backend before each test; the user and captcha records read back below
     * come from it.
     */
    @Before
    public void startServer() {
        LocalBackend.start();
    }

    /**
     * JUnit runs this after each test, failed ones included, so the backend is stopped before the
     * next test starts its own.
     */
    @After
    public void stopServer() {
        LocalBackend.stop();
    }

    @Test
    public void wrongPasswordLeadsToTheCodeLogin() throws Exception {
        // Returns the host activity that the SDK calls below are made from.
        Activity host = OneSdkTestSupport.init(new ArrayList<String>());
        // Collects every value the listener reports, so the final check against "[1]" proves a
        // single call with 1 and not just some call.
        final List<Integer> codes = new ArrayList<>();
        // Leaves the page showing the password page for the test number; that number's account is
        // on the server but not on this device.
        final Activity page = PasswordLoginTest.passwordPage(host, new EvdavanPlatform.OnLoginListener() {
            @Override
            public void finishLoginProgress(int code) {
                codes.add(code);
            }
        });

        ((PasswordEditText) page.findViewById(ResourceUtil.getViewId(page, "lib_password"))).setText("wrong-9");
        // Submits the wrong password; the safety page's button is then looked for in this same
        // activity.
        page.findViewById(ResourceUtil.getViewId(page, "lib_login_button")).performClick();
        // Polls for up to 10000 ms until the btn_to_login view exists, that is, until the safety
        // page has replaced the password page.
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.findViewById(ResourceUtil.getViewId(page, "btn_to_login")) != null;
            }
        }, 10000);

        page.findViewById(ResourceUtil.getViewId(page, "btn_to_login")).performClick();
        // A one-element array lets the anonymous Callable hand the code out, since a captured
        // local must be effectively final.
        final String[] sent = new String[1];
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Scanning every captcha record keeps the last code sent to the number, so an
                // earlier code for it would be overwritten by a later one.
                for (JsonObject c : LocalBackend.records("captcha")) {
                    if ("13900139000".equals(c.get("to").getAsString())) sent[0] = c.get("code").getAsString();
                }
                // Both must hold before typing: the code is recorded and the code field exists,
                // since setting text on a missing view would throw.
                return sent[0] != null && page.findViewById(ResourceUtil.getViewId(page, "et_authcode")) != null;
            }
        }, 10000);
        ((EditText) page.findViewById(ResourceUtil.getViewId(page, "et_authcode"))).setText(sent[0]);

        // The number has a password, so the code login goes on to the set-password page.
        Intent next = OneSdkTestSupport.nextStarted();
        // The page to show travels in the "fragmentClazz" extra, so ActivityLogin built from this
        // intent hosts the set-password page.
        assertEquals(SetPasswordFragment.class, next.getSerializableExtra("fragmentClazz"));
        // setup() takes the activity through create, start and resume, so its views can be found
        // and clicked.
        final Activity setPage = Robolectric.buildActivity(ActivityLogin.class, next).setup().get();
        ((PasswordEditText) setPage.findViewById(ResourceUtil.getViewId(setPage, "lib_password"))).setText("newpass-9");
        setPage.findViewById(ResourceUtil.getViewId(setPage, "lib_confirm")).performClick();
        // Waits until the set-password page finishes, which is the page's sign that the new
        // password was taken.
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return setPage.isFinishing();
            }
        }, 10000);
        // Checks the server's copy, not the page, so this proves the password reached the backend.
        assertEquals("newpass-9", serverUser("13900139000").get("password").getAsString());
        assertEquals("13900139000", EvdavanPlatform.getInstance().getCurrentAccount(setPage).getUserName());
        // Runs anything posted to the main looper, so a listener call queued there lands in codes
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[1]", codes.toString());
    }

    /**
     * Returns the first backend user record whose userName matches, or null; a null here makes the
     * caller's get() throw and fail the test.
     */
    private static JsonObject serverUser(String name) {
        for (JsonObject u : LocalBackend.records("user")) {
            if (name.equals(u.get("userName").getAsString())) return u;
        }
        return null;
    }
}
