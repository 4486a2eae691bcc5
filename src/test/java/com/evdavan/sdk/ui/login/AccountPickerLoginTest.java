/*
 * Exercises the account-picker login end to end against the local backend. Two accounts are logged
 * in and kept on the device, the game logs in, the current account is logged out, and the next
 * game login opens the picker page. The test opens the picker's popup, clicks the kept account and
 * taps login. It then checks the codes the shared listener collected and the current account.
 */
package com.evdavan.sdk.ui.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.brimemex.onesdk.OneSdkTestSupport;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.api.AccountApi;
import com.evdavan.sdk.auth.AccountCache;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.util.ResourceUtil;

import localserver.LocalBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * After a logout the game's login shows the picker of the accounts kept on the device; the
 * account picked from its list logs in by its token (6 to the game: logged in, account changed).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountPickerLoginTest {

    /**
     * Each test gets a freshly started local backend, which both the account API calls and the
     * SDK's pages reach.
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
    public void accountPickedFromTheListLogsIn() throws Exception {
        Activity host = OneSdkTestSupport.init(new ArrayList<String>());
        // Both accounts are logged in straight at the backend and kept in the device's account
        // cache, player-3 last; the comment below relies on player-3 being the one the logout
        // forgets.
        AccountCache.getInstance().save(host, new AccountApi(host).loginByUserName("player-2", "secret-2").getData());
        AccountCache.getInstance().save(host, new AccountApi(host).loginByUserName("player-3", "secret-3").getData());
        final List<Integer> codes = new ArrayList<>();
        EvdavanPlatform.OnLoginListener listener = new EvdavanPlatform.OnLoginListener() {
            @Override
            public void finishLoginProgress(int code) {
                codes.add(code);
            }
        };
        // With accounts in the cache, this first login finishes without any page being clicked;
        // the wait below ends as soon as its first code arrives.
        EvdavanPlatform.getInstance().loginForGame(host, listener);
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !codes.isEmpty();
            }
        }, 10000);
        // The logout forgets player-3; the game's login then shows the picker, as the device still
        // keeps player-2.
        EvdavanPlatform.getInstance().logoutAccount(host);
        EvdavanPlatform.getInstance().loginForGame(host, listener);
        Intent started = OneSdkTestSupport.nextStarted();
        assertEquals(FastLoginFragment.class, started.getSerializableExtra("fragmentClazz"));
        // setup() drives the activity through create, start and resume, so the fragment named by
        // the intent's fragmentClazz extra has its views before they are looked up.
        Activity page = Robolectric.buildActivity(ActivityStartAccount.class, started).setup().get();

        page.findViewById(ResourceUtil.getViewId(page, "lib_selected_account_layout")).performClick();
        // Clicking the selected-account row opens a popup window; its content view is the account
        // list, taken from the application shadow's latest popup.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The kept account, then the add-account row.
        assertEquals(2, list.getAdapter().getCount());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("player-2".equals(((Account) list.getAdapter().getItem(i)).getUserName())) {
                // Only the row whose account is player-2 is clicked; the view argument is null,
                // and the row position doubles as its id.
                list.performItemClick(null, i, i);
            }
        }
        page.findViewById(ResourceUtil.getViewId(page, "lib_login_layout")).performClick();
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both logins share one listener, so the wait needs a third code: the first
                // login's, the one that follows it, and the picked account's.
                return codes.size() > 2;
            }
        }, 10000);
        // 6: logged in with another account than before.
        assertEquals("[1, 5, 6]", codes.toString());
        assertEquals("player-2", EvdavanPlatform.getInstance().getCurrentAccount(page).getUserName());
    }
}
