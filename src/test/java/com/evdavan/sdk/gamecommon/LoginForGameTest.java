/*
 * Exercises the SDK's login for a game against a local backend that each test starts and stops.
 * One test stores an account obtained by a direct user-name login, then calls loginForGame and
 * waits for its listener. The other two start the OneSDK channel login, take the intent it
 * recorded and build the login page from it with Robolectric: once to check the close box, and
 * once to fill in and submit the e-mail form. Every test begins with OneSdkTestSupport.init, and
 * the channel test reads the event list it was given.
 */
package com.evdavan.sdk.gamecommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.brimemex.onesdk.OneSdkTestSupport;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.api.AccountApi;
import com.evdavan.sdk.auth.AccountCache;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.ui.login.ActivityLogin;
import com.evdavan.sdk.ui.login.EmailLoginFragment;
import com.evdavan.sdk.ui.view.PasswordEditText;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Logging in for the game. A stored account logs in by its token without a screen
 * (OnLoginListener 1); the OneSDK channel's login (its config asks for the SDK login screen)
 * opens the e-mail login page, whose login ends in OnLoginListener 1 and the OneSDK login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginForGameTest {

    /**
     * Starting the backend before every test and stopping it after gives each test its own server
     * run.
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
    public void storedAccountLogsInByTokenWithoutAScreen() throws Exception {
        List<String> events = new ArrayList<>();
        // The list collects the OneSDK events; this test passes it but never reads it.
        Activity activity = OneSdkTestSupport.init(events);
        // A direct API login supplies the account and token that the cache will hold; code 0 must
        // be checked before that data is stored.
        ApiResponse<Account> earlier = new AccountApi(activity).loginByUserName("player-2", "secret-2");
        assertEquals(0, earlier.getCode());
        AccountCache.getInstance().save(activity, earlier.getData());

        final List<Integer> codes = new ArrayList<>();
        // With an account already in the cache, this call is expected to reuse its token rather
        // than open a screen.
        EvdavanPlatform.getInstance().loginForGame(activity, new EvdavanPlatform.OnLoginListener() {
            @Override
            public void finishLoginProgress(int code) {
                codes.add(code);
            }
        });
        // The listener can be called after a network round trip, so the test polls until a code
        // arrives, with a 10000 ms limit.
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !codes.isEmpty();
            }
        }, 10000);

        // Exactly one callback with code 1 is required; a repeated callback would make the list
        // "[1, 1]" and fail here.
        assertEquals("[1]", codes.toString());
        Account current = EvdavanPlatform.getInstance().getCurrentAccount(activity);
        assertEquals(earlier.getData().getUserId(), current.getUserId());
        // A null next-started intent means no activity, and so no login screen, was launched.
        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The e-mail login page sets no close listener, so it shows no close box. */
    @Test
    public void theEmailLoginScreenShowsNoCloseBox() throws Exception {
        OneSdkTestSupport.init(new ArrayList<String>());
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkLogin();
        // Robolectric only records the started intent, so the page is built from it by hand and
        // taken through its setup lifecycle.
        Activity page = Robolectric.buildActivity(ActivityLogin.class, OneSdkTestSupport.nextStarted()).setup().get();

        // INVISIBLE, not GONE, is the visibility the page gives the close box when no close
        // listener is set.
        assertEquals(View.INVISIBLE, page.findViewById(ResourceUtil.getViewId(page, "lib_close")).getVisibility());
    }

    @Test
    public void channelLoginGoesThroughTheEmailLoginScreen() throws Exception {
        final List<String> events = new ArrayList<>();
        OneSdkTestSupport.init(events);

        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkLogin();
        final Application app = RuntimeEnvironment.getApplication();
        // The channel's login config asks for the SDK screen, so an intent for ActivityLogin must
        // have been recorded.
        Intent started = OneSdkTestSupport.nextStarted();
        assertEquals(ActivityLogin.class.getName(), started.getComponent().getClassName());
        // The fragmentClazz extra picks the fragment that ActivityLogin shows; here it must be the
        // e-mail login.
        assertEquals(EmailLoginFragment.class, started.getSerializableExtra("fragmentClazz"));

        Activity page = Robolectric.buildActivity(ActivityLogin.class, started).setup().get();
        ((EditText) page.findViewById(ResourceUtil.getViewId(page, "lib_email"))).setText("player3@example.com");
        ((PasswordEditText) page.findViewById(ResourceUtil.getViewId(page, "lib_password"))).setText("secret-3");
        // The click sends the e-mail and password to the local backend, where this account is
        // expected to exist.
        page.findViewById(ResourceUtil.getViewId(page, "lib_login_button")).performClick();
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The test waits for at least two entries in the event list and then checks the
                // second one.
                return events.size() > 1;
            }
        }, 10000);

        // The second event must name the user id that OneSDK now reports, which ties the SDK login
        // to the OneSDK login.
        assertEquals("login " + OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetUserId(), events.get(1));
        assertEquals("player3@example.com", EvdavanPlatform.getInstance().getCurrentAccount(page).getUserName());
    }
}
