/*
 * Tests password logins against the local backend. The first drives loginForGame's start page with
 * a number whose account exists on the server, reaches the password page and signs in with the
 * password, expecting listener code 1 and the number as current account. The other two call
 * AccountLoginTask and AccountApi.loginByAccountId directly. The helper passwordPage, shared with
 * PasswordLoginSafetyTest, first creates the account on the server and deletes it from this
 * device's database, then drives the start page until the password page appears.
 */
package com.evdavan.sdk.ui.login;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.brimemex.onesdk.OneSdkTestSupport;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.api.AccountApi;
import com.evdavan.sdk.db.AccountDatabase;
import com.evdavan.sdk.ui.login.task.AccountLoginTask;
import com.evdavan.sdk.ui.view.PasswordEditText;
import com.evdavan.sdk.util.ResourceUtil;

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
 * A number that is an account already goes from the start page to the password page
 * instead of getting a code; its password logs the player in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PasswordLoginTest {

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

    @Test
    public void registeredNumberLogsInWithItsPassword() throws Exception {
        Activity host = OneSdkTestSupport.init(new ArrayList<String>());
        final List<Integer> codes = new ArrayList<>();
        // The returned page already shows the password page, so only the password and the login
        // click remain.
        Activity page = passwordPage(host, new EvdavanPlatform.OnLoginListener() {
            @Override
            public void finishLoginProgress(int code) {
                codes.add(code);
            }
        });

        ((PasswordEditText) page.findViewById(ResourceUtil.getViewId(page, "lib_password"))).setText("secret-9");
        page.findViewById(ResourceUtil.getViewId(page, "lib_login_button")).performClick();
        // Waits for any listener report; the exact list is asserted just after, so a wrong code or
        // a second call still fails.
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !codes.isEmpty();
            }
        }, 10000);
        assertEquals("[1]", codes.toString());
        // The current account is read from the SDK, so this checks what the login stored and not
        // what the page shows.
        assertEquals("13900139000", EvdavanPlatform.getInstance().getCurrentAccount(page).getUserName());
    }

    /** The account login task signs an account in with its name and password. */
    @Test
    public void accountLoginTaskSignsInWithThePassword() throws Exception {
        final Activity host = OneSdkTestSupport.init(new ArrayList<String>());
        // Logs in once through the API so that the backend holds player-9 with this password
        // before the task runs.
        new AccountApi(host).loginByUserName("player-9", "secret-9");

        // The task is started with an empty argument array; its result is only seen through the
        // current account it sets.
        new AccountLoginTask(host, "player-9", "secret-9").start(new Object[0]);
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The current account is null until the task's login completes, so a non-null
                // value marks its end.
                return EvdavanPlatform.getInstance().getCurrentAccount(host) != null;
            }
        }, 10000);
        assertEquals("player-9", EvdavanPlatform.getInstance().getCurrentAccount(host).getUserName());
    }

    /** The account-id login sends the password as typed, leading zeros and letters too. */
    @Test
    public void accountIdLoginKeepsThePasswordAsTyped() throws Exception {
        Activity host = OneSdkTestSupport.init(new ArrayList<String>());
        // Puts player-29 with a password that begins with zeros on the backend.
        new AccountApi(host).loginByUserName("player-29", "007-pw");

        // A code of 0 in the API result is the success this test expects for the same name and
        // password sent back unchanged.
        assertEquals(0, new AccountApi(host).loginByAccountId("player-29", "007-pw").getCode());
    }

    /**
     * The password page the start page opens for 13900139000, an account made elsewhere (this
     * device keeps none), after the game's login with this listener.
     */
    static Activity passwordPage(Activity host, EvdavanPlatform.OnLoginListener listener) throws Exception {
        // Logging in through the API makes the account exist on the server; deleting its user id
        // from the local database leaves the device with no stored account for it.
        AccountDatabase.getInstance(host).deleteAccount(new AccountApi(host).loginByUserName("13900139000", "secret-9").getData().getUserId());
        // loginForGame starts the start page with this listener; that page's intent is taken next.
        EvdavanPlatform.getInstance().loginForGame(host, listener);
        Intent started = OneSdkTestSupport.nextStarted();
        // The start page must come up on PhoneLoginFragment, where the number is typed.
        assertEquals(PhoneLoginFragment.class, started.getSerializableExtra("fragmentClazz"));
        final Activity page = Robolectric.buildActivity(ActivityStartAccount.class, started).setup().get();
        ((EditText) page.findViewById(ResourceUtil.getViewId(page, "lib_account"))).setText("13900139000");
        ((CheckBox) page.findViewById(ResourceUtil.getViewId(page, "lib_cb_user_protocol"))).setChecked(true);
        // Pressing next sends the number to the server, which answers with the password page
        // because the number is already an account.
        page.findViewById(ResourceUtil.getViewId(page, "lib_next")).performClick();
        // The password page is recognised by its SMS-login button; waiting for it avoids touching
        // the password field too early.
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.findViewById(ResourceUtil.getViewId(page, "lib_sms_login_button")) != null;
            }
        }, 10000);
        // The same activity is returned, as the password page replaces the start page's content
        // inside it.
        return page;
    }
}
