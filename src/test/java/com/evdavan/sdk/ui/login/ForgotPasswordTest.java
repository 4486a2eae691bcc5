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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Job 4: on the e-mail login page the player who forgot the password gets a code by e-mail,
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
        Activity host = OneSdkTestSupport.init(new ArrayList<String>());
        assertEquals(0, new AccountApi(host).loginByUserName(EMAIL, "old-secret").getCode());
        final List<Integer> codes = new ArrayList<>();
        EvdavanPlatform.getInstance().doEvdavanLogin(host, new EvdavanPlatform.OnLoginListener() {
            @Override
            public void finishLoginProgress(int code) {
                codes.add(code);
            }
        });
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EmailLoginFragment.class, started.getSerializableExtra("fragmentClazz"));
        final Activity page = Robolectric.buildActivity(ActivityLogin.class, started).setup().get();

        page.findViewById(ResourceUtil.getViewId(page, "lib_forget_password")).performClick();
        shadowOf(page.getMainLooper()).idle();
        ((EditText) page.findViewById(ResourceUtil.getViewId(page, "lib_account"))).setText(EMAIL);
        page.findViewById(ResourceUtil.getViewId(page, "lib_confirm")).performClick();
        final String[] sent = new String[1];
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (JsonObject c : LocalBackend.records("captcha")) {
                    if (EMAIL.equals(c.get("to").getAsString())) sent[0] = c.get("code").getAsString();
                }
                return sent[0] != null && page.findViewById(ResourceUtil.getViewId(page, "btnConfirm")) != null;
            }
        }, 10000);

        ((EditText) page.findViewById(ResourceUtil.getViewId(page, "etAuthCode"))).setText(sent[0]);
        ((PasswordEditText) page.findViewById(ResourceUtil.getViewId(page, "etInputPwd"))).setText("new-secret");
        ((PasswordEditText) page.findViewById(ResourceUtil.getViewId(page, "etConfirmPwd"))).setText("new-secret");
        page.findViewById(ResourceUtil.getViewId(page, "btnConfirm")).performClick();
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !codes.isEmpty();
            }
        }, 10000);

        assertEquals("[1]", codes.toString());
        assertEquals(EMAIL, EvdavanPlatform.getInstance().getCurrentAccount(page).getUserName());
        assertEquals(1003, new AccountApi(page).loginByUserName(EMAIL, "old-secret").getCode());
        assertEquals(0, new AccountApi(page).loginByUserName(EMAIL, "new-secret").getCode());
    }
}
