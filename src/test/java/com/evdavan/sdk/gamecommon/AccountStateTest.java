/*
 * Before each test the backend starts, the SDK is set up, player-2 logs in by username, and the
 * account is cached. loginForGame then logs in by token, and the test waits for the first code its
 * listener receives. Each test starts with that login code, 1, in codes. The tests check the
 * status queries and the account centre's display and switch. They also cover an expired token
 * after the backend forgets its sessions and a direct logoutAccount. Each logout path must add
 * exactly one 5.
 */
package com.evdavan.sdk.gamecommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.brimemex.onesdk.OneSdkTestSupport;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.api.AccountApi;
import com.evdavan.sdk.auth.AccountCache;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.ui.setting.ActivityPersonCenter;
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
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * After a token login (as in LoginForGameTest), the host app's status queries
 * answer for the account, the account centre shows it, and logging out (or a token the server no
 * longer knows) reaches the listener the game registered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountStateTest {
    /**
     * Every code the game's login listener receives, in order.
     */
    private final List<Integer> codes = new ArrayList<>();
    private Activity activity;
    private Account stored;

    @Before
    public void logIn() throws Exception {
        LocalBackend.start();
        activity = OneSdkTestSupport.init(new ArrayList<String>());
        // This login goes straight to the API only to obtain a token for the cache.
        ApiResponse<Account> earlier = new AccountApi(activity).loginByUserName("player-2", "secret-2");
        stored = earlier.getData();
        AccountCache.getInstance().save(activity, stored);
        EvdavanPlatform.getInstance().loginForGame(activity, new EvdavanPlatform.OnLoginListener() {
            @Override
            public void finishLoginProgress(int code) {
                codes.add(code);
            }
        });
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !codes.isEmpty();
            }
        }, 10000);
    }

    @After
    public void stopServer() {
        LocalBackend.stop();
    }

    @Test
    public void statusQueriesAnswerForTheLoggedInAccount() {
        EvdavanPlatform platform = EvdavanPlatform.getInstance();
        assertEquals(stored.getUserId(), platform.getCurrentAccount(activity).getUserId());
        // 1 while logged in; after a logout it is 0.
        assertEquals(1, platform.getLoginStatus(activity));
        // No identification is recorded for this account.
        assertFalse(platform.isHasIdentification(activity));
    }

    @Test
    public void accountCentreOpensFromTheFacadeAndShowsTheAccount() {
        EvdavanPlatform.getInstance().startAccountHome(activity);

        // startAccountHome only records the start of the activity under Robolectric, so the test
        // builds the page from the intent.
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivityPersonCenter.class.getName(), started.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(ActivityPersonCenter.class, started).setup().get();
        TextView uid = page.findViewById(ResourceUtil.getViewId(page, "lib_account_uid"));
        // The UID line is the format string resource filled with the user id.
        assertEquals(String.format(ResourceUtil.getString(page, "lib_uid_and_colon"), stored.getUserId()),
                uid.getText().toString());

        // Switching account there logs out: the game hears 5 and shows its login again.
        page.findViewById(ResourceUtil.getViewId(page, "lib_change_account")).performClick();
        // The click's logout is checked without waiting, so it must have reached the listener by
        // the time the click returns.
        assertEquals("[1, 5]", codes.toString());
    }

    @Test
    public void expiredTokenLogsOutAndTellsTheGame() throws Exception {
        // The server forgets every session, so the token the SDK holds has expired (10004).
        LocalBackend.clear();
        // A while after any earlier tap (the account centre ignores taps in quick succession).
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // Opening the account centre with the forgotten token is what leads to the logout awaited
        // below.
        EvdavanPlatform.getInstance().startAccountHome(activity);
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Robolectric.buildActivity(ActivityPersonCenter.class, started).setup();
        // That logout arrives asynchronously, so the test waits up to 10000 ms for a second code.
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return codes.size() > 1;
            }
        }, 10000);

        assertEquals("[1, 5]", codes.toString());
        // After the logout there is no current account.
        assertNull(EvdavanPlatform.getInstance().getCurrentAccount(activity));
    }

    @Test
    public void logoutReachesTheGamesListener() {
        EvdavanPlatform.getInstance().logoutAccount(activity);

        // logoutAccount reports to the listener before it returns, since nothing is awaited here.
        assertEquals("[1, 5]", codes.toString());
        assertNull(EvdavanPlatform.getInstance().getCurrentAccount(activity));
        assertEquals(0, EvdavanPlatform.getInstance().getLoginStatus(activity));
    }
}
