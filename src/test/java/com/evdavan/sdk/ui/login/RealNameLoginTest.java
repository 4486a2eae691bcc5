/*
 * Tests a password login that the local backend holds for a real-name check. The test creates the
 * account, flags it on the backend and logs in through doEvdavanLogin's login page. It then waits
 * for an ActivityRealName intent hosting RealNameTipsFragment and checks that the listener has
 * heard nothing. A short ID number is rejected with a toast while the login stays held. A full one
 * finishes the login with listener code 1 and the original user id, closes the page, and stores
 * both name and ID number in the backend's user record.
 */
package com.evdavan.sdk.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.brimemex.onesdk.OneSdkTestSupport;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.api.AccountApi;
import com.evdavan.sdk.bean.Account;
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
 * A password login of an account the service holds for a real name (12102) opens the real-name
 * page; the name and ID number it commits finish the login, which the game hears as
 * OnLoginListener 1. An ID number the service refuses leaves the login waiting on the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RealNameLoginTest {
    /**
     * The account name shared by the login form, the backend flag and the lookup of the stored
     * record.
     */
    private static final String EMAIL = "realname@example.com";

    /**
     * Each test gets a fresh backend start here, with a matching stop after it.
     */
    @Before
    public void startServer() {
        LocalBackend.start();
    }

    @After
    public void stopServer() {
        LocalBackend.stop();
    }

    /**
     * The generic return type lets callers assign or cast the found view without an extra cast
     * inside.
     */
    private static <T extends android.view.View> T view(Activity page, String name) {
        return page.findViewById(ResourceUtil.getViewId(page, name));
    }

    @Test
    public void realNameCommitFinishesTheHeldLogin() throws Exception {
        Activity host = OneSdkTestSupport.init(new ArrayList<String>());
        // Creates the account on the backend; its user id is kept to check that the held login
        // finishes as this same account.
        Account earlier = new AccountApi(host).loginByUserName(EMAIL, "secret-21").getData();
        // Flags the account on the backend for a real-name check; the call must report true for
        // the rest of the test to mean anything.
        assertTrue(LocalBackend.requireRealName(EMAIL));

        final List<Integer> codes = new ArrayList<>();
        // doEvdavanLogin starts ActivityLogin, the email and password page, whose intent is taken
        // next.
        EvdavanPlatform.getInstance().doEvdavanLogin(host, new EvdavanPlatform.OnLoginListener() {
            @Override
            public void finishLoginProgress(int code) {
                codes.add(code);
            }
        });
        final Application app = RuntimeEnvironment.getApplication();
        Activity login = Robolectric.buildActivity(ActivityLogin.class, OneSdkTestSupport.nextStarted()).setup().get();
        ((EditText) view(login, "lib_email")).setText(EMAIL);
        ((PasswordEditText) view(login, "lib_password")).setText("secret-21");
        // Submits the correct password; the backend's flag turns this into a real-name request
        // instead of a finished login.
        view(login, "lib_login_button").performClick();
        final Intent[] started = new Intent[1];
        // Each getNextStartedActivity call takes one started intent, so intents for other
        // activities are passed over until one names ActivityRealName.
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null && ActivityRealName.class.getName().equals(next.getComponent().getClassName())) started[0] = next;
                return started[0] != null;
            }
        }, 10000);
        // The real-name activity must open on its tips fragment, where the name and ID fields are.
        assertEquals(RealNameTipsFragment.class, started[0].getSerializableExtra("fragmentClazz"));
        // The login is held: the game has not been told anything yet.
        assertTrue(codes.isEmpty());

        Activity page = Robolectric.buildActivity(ActivityRealName.class, started[0]).setup().get();
        ((EditText) view(page, "lib_real_name_input_edit_text")).setText("张三");
        ((EditText) view(page, "lib_ID_number_input_edit_text")).setText("1101011990");
        // The first commit carries a ten-character ID number, which the service should refuse.
        view(page, "lib_real_name_authenticate_confirm_button").performClick();
        // Waits for the refusal toast, so the check below runs only after the service has
        // answered.
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "身份证号码无效".equals(ShadowToast.getTextOfLatestToast());
            }
        }, 10000);
        // A refused ID number leaves the login waiting; nothing is reported to the game.
        assertTrue(codes.isEmpty());

        ((EditText) view(page, "lib_ID_number_input_edit_text")).setText("110101199003071234");
        // Commits again with an eighteen-character ID number, which the service should accept.
        view(page, "lib_real_name_authenticate_confirm_button").performClick();
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !codes.isEmpty();
            }
        }, 10000);

        // A single report of 1 is the held login finishing.
        assertEquals("[1]", codes.toString());
        // The user id must equal the one created at the start, so the held login resumed and no
        // new account took its place.
        assertEquals(earlier.getUserId(), EvdavanPlatform.getInstance().getCurrentAccount(host).getUserId());
        assertTrue(page.isFinishing());
        // Keeps the last user record with this name; if none matched, the next lines would throw
        // and fail the test.
        JsonObject stored = null;
        for (JsonObject u : LocalBackend.records("user")) if (EMAIL.equals(u.get("userName").getAsString())) stored = u;
        // The backend's stored record proves the committed name reached the service and is kept on
        // the account.
        assertEquals("张三", stored.get("realName").getAsString());
        assertEquals("110101199003071234", stored.get("idNumber").getAsString());
    }
}
