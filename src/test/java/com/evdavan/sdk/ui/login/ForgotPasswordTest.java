/*
 * Runs the forgot-password path of the e-mail login page against the local backend. resetPage
 * starts the game login through doEvdavanLogin, opens the forgot-password form and asks for a code
 * for EMAIL. It waits until the code is in the backend's captcha records and the reset form is on
 * screen. submit then fills in the code and the new password twice and confirms. One test submits
 * the code read by sent() and checks the login and both passwords; the other submits 000000 and
 * expects the wrong-code toast.
 */
package com.evdavan.sdk.ui.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.brimemex.onesdk.OneSdkTestSupport;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.api.AccountApi;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * On the e-mail login page the player who forgot the password gets a code by e-mail,
 * sets a new password with it and is logged in; the new password is the one that counts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ForgotPasswordTest {
    private static final String EMAIL = "forgot@example.com";

    @Before
    public void startServer() {
        LocalBackend.start();
    }

    @After
    public void stopServer() {
        LocalBackend.stop();
    }

    @Test
    public void codeByEmailSetsANewPasswordAndLogsIn() throws Exception {
        final List<Integer> codes = new ArrayList<>();
        Activity page = resetPage(codes);
        // sent() reads from the backend's records the code that the page's request produced.
        submit(page, sent(), "new-secret");
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !codes.isEmpty();
            }
        }, 10000);

        assertEquals("[1]", codes.toString());
        assertEquals(EMAIL, EvdavanPlatform.getInstance().getCurrentAccount(page).getUserName());
        // After the reset, the old password is refused with 1003 while the new one answers 0.
        assertEquals(1003, new AccountApi(page).loginByUserName(EMAIL, "old-secret").getCode());
        assertEquals(0, new AccountApi(page).loginByUserName(EMAIL, "new-secret").getCode());
    }

    @Test
    public void aWrongCodeIsReportedAsAWrongCode() throws Exception {
        submit(resetPage(new ArrayList<Integer>()), "000000", "new-secret");
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Any toast ends the wait; the assertion below then checks that it carries the
                // wrong-code text.
                return ShadowToast.getTextOfLatestToast() != null;
            }
        }, 10000);

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
    }

    /** The e-mail login page's forgot-password page, after the code was sent to EMAIL. */
    private static Activity resetPage(final List<Integer> codes) throws Exception {
        Activity host = OneSdkTestSupport.init(new ArrayList<String>());
        // Checks that the account logs in with old-secret before the reset, so its refusal
        // afterwards comes from the reset.
        assertEquals(0, new AccountApi(host).loginByUserName(EMAIL, "old-secret").getCode());
        EvdavanPlatform.getInstance().doEvdavanLogin(host, new EvdavanPlatform.OnLoginListener() {
            @Override
            public void finishLoginProgress(int code) {
                codes.add(code);
            }
        });
        // doEvdavanLogin only records the start of the login activity; the test builds the
        // activity from that intent, whose fragmentClazz must name the e-mail page.
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EmailLoginFragment.class, started.getSerializableExtra("fragmentClazz"));
        final Activity page = Robolectric.buildActivity(ActivityLogin.class, started).setup().get();

        page.findViewById(ResourceUtil.getViewId(page, "lib_forget_password")).performClick();
        // Idling the page's looper lets the forgot-password click finish switching the page before
        // its account field is looked up.
        shadowOf(page.getMainLooper()).idle();
        ((EditText) page.findViewById(ResourceUtil.getViewId(page, "lib_account"))).setText(EMAIL);
        page.findViewById(ResourceUtil.getViewId(page, "lib_confirm")).performClick();
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both must hold: the code has reached the backend, and the reset form, found by
                // its confirm button, is on screen.
                return sent() != null && page.findViewById(ResourceUtil.getViewId(page, "btnConfirm")) != null;
            }
        }, 10000);
        return page;
    }

    /** The last code sent to EMAIL. */
    private static String sent() {
        String code = null;
        for (JsonObject c : LocalBackend.records("captcha")) {
            // Later records overwrite earlier ones, so this returns the most recent code sent to
            // EMAIL, or null if none was sent.
            if (EMAIL.equals(c.get("to").getAsString())) code = c.get("code").getAsString();
        }
        return code;
    }

    /**
     * The same password goes into both the new and the confirm field, so the two never disagree.
     */
    private static void submit(Activity page, String code, String password) {
        ((EditText) page.findViewById(ResourceUtil.getViewId(page, "etAuthCode"))).setText(code);
        ((PasswordEditText) page.findViewById(ResourceUtil.getViewId(page, "etInputPwd"))).setText(password);
        ((PasswordEditText) page.findViewById(ResourceUtil.getViewId(page, "etConfirmPwd"))).setText(password);
        page.findViewById(ResourceUtil.getViewId(page, "btnConfirm")).performClick();
    }
}
