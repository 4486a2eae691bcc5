/*
 * Tests the account centre's account-management rows against the local backend: binding an e-mail,
 * refusing an address already used as an account, unlinking a second contact, replacing the phone,
 * changing the password by e-mail or SMS code, closing the account, and the avatar tip. Each test
 * first creates its own server account with a by-name login. logIn then caches that account and
 * waits for loginForGame, and accountManager opens the centre on menu type 0. Codes are read from
 * the backend's captcha records, and top reaches pages shown above earlier ones. After each test,
 * the SDK's thread pool must be idle before the backend stops.
 */
package com.evdavan.sdk.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.brimemex.onesdk.OneSdkTestSupport;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.api.AccountApi;
import com.evdavan.sdk.auth.AccountCache;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.HomeMenuItem;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Avatar, password, e-mail and close account: the account centre's account-management rows
 * and the pages they open, after a token login through the local backend (as in AccountPagesTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountSecurityTest {
    /**
     * Every result loginForGame reports, in order; the close-account test expects a second one.
     */
    private final List<Integer> codes = new ArrayList<>();
    private Activity activity;
    /**
     * Each test sets this before logIn, which caches it; serverUser matches records by its id.
     */
    private Account stored;
    /**
     * Kept so the close-account test can pause and resume the centre.
     */
    private ActivityController<ActivityPersonCenter> centre;

    @Before
    public void startServer() throws Exception {
        // The facade drops a call within 500 ms of the last one; the last call's time outlives the test.
        java.lang.reflect.Field lastClick = com.evdavan.sdk.util.ClickUtil.class.getDeclaredField("lastClick");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
        LocalBackend.start();
        activity = OneSdkTestSupport.init(new ArrayList<String>());
    }

    @After
    public void stopServer() throws Exception {
        // A request still running when the server stops would post its network error into the next test.
        await(() -> ((java.util.concurrent.ThreadPoolExecutor) com.evdavan.pay.task.AsyncTaskBase.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        LocalBackend.stop();
    }

    /** The game's login with the stored account of an earlier sign-in. */
    private void logIn() throws Exception {
        // stored must be set before this call, because the saved account is what loginForGame
        // signs in with.
        AccountCache.getInstance().save(activity, stored);
        EvdavanPlatform.getInstance().loginForGame(activity, new EvdavanPlatform.OnLoginListener() {
            @Override
            public void finishLoginProgress(int code) {
                codes.add(code);
            }
        });
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !codes.isEmpty();
            }
        });
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        OneSdkTestSupport.await(condition, 10000);
    }

    /** The account centre's account-management page. */
    private Activity accountManager() {
        EvdavanPlatform.getInstance().startAccountHome(activity);
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The controller is kept in centre so its lifecycle can be driven later.
        centre = Robolectric.buildActivity(ActivityPersonCenter.class, started).setup();
        Activity page = centre.get();
        android.widget.GridView menu = view(page, "lib_menu_list");
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Type 0 is the account-management item, and idling afterwards runs what the click
            // posted.
            if (((HomeMenuItem) menu.getAdapter().getItem(i)).type == 0) menu.performItemClick(null, i, 0);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return page;
    }

    private static <T extends android.view.View> T view(Activity page, String name) {
        return page.findViewById(ResourceUtil.getViewId(page, name));
    }

    /** The view of this name on the page shown last (earlier pages stay in the window below it). */
    private static <T extends android.view.View> T top(Activity page, String name) {
        // The window is walked depth-first in child order, so the last match is the view added
        // last, which is the one on top. For example, the phone-replacement test has two
        // et_authcode fields: view returns the first one found, and top returns the newer one.
        List<android.view.View> found = new ArrayList<>();
        collect(page.getWindow().getDecorView(), ResourceUtil.getViewId(page, name), found);
        return found.isEmpty() ? null : (T) found.get(found.size() - 1);
    }

    /**
     * Walks the tree in pre-order, so a matching group is added before its children.
     */
    private static void collect(android.view.View v, int id, List<android.view.View> found) {
        if (v.getId() == id) found.add(v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), id, found);
        }
    }

    private JsonObject serverUser() {
        for (JsonObject u : LocalBackend.records("user")) {
            if (String.valueOf(stored.getUserId()).equals(u.get("userId").getAsString())) return u;
        }
        return null;
    }

    /** The last code the backend sent to this phone or e-mail address. */
    private static String codeSentTo(final String to) throws Exception {
        // Every poll rescans all captcha records, so the last code for the address wins; the wait
        // ends once any code for it exists.
        final String[] sent = new String[1];
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (JsonObject c : LocalBackend.records("captcha")) {
                    if (to.equals(c.get("to").getAsString())) sent[0] = c.get("code").getAsString();
                }
                return sent[0] != null;
            }
        });
        return sent[0];
    }

    @Test
    public void bindingAnEmailStoresItOnTheAccount() throws Exception {
        // The account is created at the server first, because logIn only caches stored and signs
        // in with it.
        stored = new AccountApi(activity).loginByUserName("player-13", "secret-13").getData();
        logIn();
        final Activity page = accountManager();
        view(page, "lib_rl_email").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) view(page, "lib_bind_account")).setText("bound13@example.com");
        view(page, "lib_confirm").performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view(page, "et_authcode") != null;
            }
        });
        ((EditText) view(page, "et_authcode")).setText(codeSentTo("bound13@example.com"));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends once a lib_change_bind view exists, which the test takes as the
                // sign that the binding finished.
                return view(page, "lib_change_bind") != null;
            }
        });

        assertEquals("bound13@example.com", serverUser().get("email").getAsString());
        assertEquals("bound13@example.com", EvdavanPlatform.getInstance().getCurrentAccount(page).getEmail());
    }

    @Test
    public void anEmailThatIsAnAccountAlreadyGetsNoCode() throws Exception {
        AccountApi api = new AccountApi(activity);
        // This login creates an account whose user name is the address to be bound; its result is
        // not kept.
        api.loginByUserName("taken13@example.com", "secret-13");
        stored = api.loginByUserName("player-13c", "secret-13").getData();
        logIn();
        final Activity page = accountManager();
        view(page, "lib_rl_email").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) view(page, "lib_bind_account")).setText("taken13@example.com");
        view(page, "lib_confirm").performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "该用户名已被注册".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        assertEquals("该用户名已被注册", ShadowToast.getTextOfLatestToast());
        // There is no captcha record at all, so the refusal came before any code was sent.
        assertTrue(LocalBackend.records("captcha").isEmpty());
        assertNull(view(page, "et_authcode"));
    }

    @Test
    public void unlinkingTheSecondContactRemovesIt() throws Exception {
        AccountApi api = new AccountApi(activity);
        stored = api.loginByUserName("player-13b", "secret-13").getData();
        // Sends a code to the second phone through the API with type 12; the test expects result
        // code 0.
        assertEquals(0, api.sendAuthCode("86", "13900002222", 12).getCode());
        String code = null;
        for (JsonObject c : LocalBackend.records("captcha")) {
            if ("13900002222".equals(c.get("to").getAsString())) code = c.get("code").getAsString();
        }
        // addContactInfo attaches the phone, and logging in again fetches the account after that
        // change.
        assertEquals(0, api.addContactInfo(stored, "86", "13900002222", code).getCode());
        stored = api.loginByUserName("player-13b", "secret-13").getData();
        logIn();
        final Activity page = accountManager();
        view(page, "lib_rl_phone_number").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // With a second contact present, the row's action reads as unlinking.
        assertEquals(ResourceUtil.getString(page, "lib_relieve_link"), ((TextView) view(page, "lib_change_bind")).getText().toString());
        view(page, "lib_change_bind").performClick();
        // The positive button of the confirm dialog carries out the unlinking.
        ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getViewId(page, "positiveButton")).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait needs both the server change and the page redrawn with the bind prompt.
                return !serverUser().has("contactInfo") && view(page, "lib_rl_phone_number") != null
                        && ResourceUtil.getString(page, "lib_bind_phone_num").equals(((TextView) view(page, "lib_phone_number")).getText().toString());
            }
        });

        assertFalse(serverUser().has("contactInfo"));
        assertEquals(ResourceUtil.getString(page, "lib_bind_phone_num"), ((TextView) view(page, "lib_phone_number")).getText().toString());
    }

    @Test
    public void replacingThePhoneVerifiesTheOldOneFirst() throws Exception {
        // The user name is a phone number, the phone that the replacement starts from and that
        // receives the first code.
        stored = new AccountApi(activity).loginByUserName("13900003333", "secret-13").getData();
        logIn();
        final Activity page = accountManager();
        view(page, "lib_rl_phone_number").performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The bind-times tip becoming visible marks the phone page as loaded.
                android.view.View times = view(page, "lib_bind_times_tips_warn");
                return times != null && times.getVisibility() == android.view.View.VISIBLE;
            }
        });
        view(page, "lib_change_bind").performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view(page, "et_authcode") != null;
            }
        });
        ((EditText) view(page, "et_authcode")).setText(codeSentTo("13900003333"));
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // After the old phone's code, the new-number field appears on a page above the old
                // one, so top picks it.
                return top(page, "lib_bind_account") instanceof EditText;
            }
        });
        ((EditText) top(page, "lib_bind_account")).setText("13900004444");
        top(page, "lib_confirm").performClick();
        // codeSentTo waits until the new number's code is recorded.
        final String code = codeSentTo("13900004444");
        // view returns the old code field, and the wait below lasts until top returns a different
        // one, the new page's field.
        final android.view.View oldCode = view(page, "et_authcode");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return top(page, "et_authcode") != oldCode;
            }
        });
        ((EditText) top(page, "et_authcode")).setText(code);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both the server record and the facade's account must show the new phone.
                return "13900004444".equals(serverUser().get("phone").getAsString())
                        && "13900004444".equals(EvdavanPlatform.getInstance().getCurrentAccount(page).getPhone());
            }
        });

        assertEquals("13900004444", serverUser().get("phone").getAsString());
        assertEquals("13900004444", EvdavanPlatform.getInstance().getCurrentAccount(page).getPhone());
    }

    @Test
    public void changingThePasswordGoesThroughTheCodeSentToTheEmail() throws Exception {
        stored = new AccountApi(activity).loginByUserName("pw15@example.com", "secret-15").getData();
        logIn();
        // The password row starts another activity instead of switching the page in place.
        view(accountManager(), "lib_rl_modify_pwd").performClick();
        final Application app = RuntimeEnvironment.getApplication();
        Intent started = OneSdkTestSupport.nextStarted();
        Activity page = Robolectric.buildActivity(ActivityPersonCenter.class, started).setup().get();
        ((EditText) view(page, "etAuthCode")).setText(codeSentTo("pw15@example.com"));
        ((PasswordEditText) view(page, "etInputPwd")).setText("changed-15");
        ((PasswordEditText) view(page, "etConfirmPwd")).setText("changed-15");
        // The code comes from the e-mail address because that address is the account's user name.
        view(page, "btnConfirm").performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The backend's record holds the password text itself, so the wait compares plain
                // strings.
                return "changed-15".equals(serverUser().get("password").getAsString());
            }
        });

        // The old password now gets 1003 and the new one gets 0.
        assertEquals(1003, new AccountApi(page).loginByUserName("pw15@example.com", "secret-15").getCode());
        assertEquals(0, new AccountApi(page).loginByUserName("pw15@example.com", "changed-15").getCode());
    }

    @Test
    public void changingThePasswordOfAPhoneAccountSendsTheCodeBySms() throws Exception {
        stored = new AccountApi(activity).loginByUserName("13900003131", "secret-31").getData();
        logIn();
        view(accountManager(), "lib_rl_modify_pwd").performClick();
        Activity page = Robolectric.buildActivity(ActivityPersonCenter.class, OneSdkTestSupport.nextStarted()).setup().get();
        // The first code is sent when the page opens, so waiting for it makes the tap below the
        // second send.
        codeSentTo("13900003131");
        // Moves main-looper time 61 seconds on before the resend button is tapped.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        view(page, "btnAgainSend").performClick();
        // Two records are expected, the send on opening and the resend.
        await(() -> LocalBackend.records("captcha").size() == 2);

        for (JsonObject c : LocalBackend.records("captcha")) {
            // Both sends went to the path that needs no login, even though the user is signed in.
            assertTrue(c.get("path").getAsString().endsWith("/sendPhoneCaptchaWithOutLogin"));
        }
    }

    @Test
    public void closingTheAccountOnItsPageLogsTheGameOut() throws Exception {
        stored = new AccountApi(activity).loginByUserName("player-15", "secret-15").getData();
        logIn();
        Activity page = accountManager();
        view(page, "lib_rl_close_account").performClick();
        // Closing the account opens a web page in the game-support fragment, with its URL in
        // extra_url_to_load.
        Intent web = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.evdavan.sdk.ui.game.GameSupportWebviewFragment.class, web.getSerializableExtra("fragmentClazz"));
        // The page's confirm button posts its form (no WebView loads pages here).
        HttpURLConnection form = (HttpURLConnection) new URL(web.getStringExtra("extra_url_to_load")).openConnection();
        // The form is posted with an empty body.
        form.setRequestMethod("POST");
        form.setDoOutput(true);
        form.getOutputStream().close();
        assertEquals(200, form.getResponseCode());
        form.disconnect();
        // Back from the page, account management asks the server again.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // Resuming the centre makes account management check again, and the server then reports
        // the closed account.
        centre.pause().resume();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return codes.size() > 1;
            }
        });

        // First the login result, then a second result, 5, reported after the account was closed.
        assertEquals("[1, 5]", codes.toString());
        // After that the facade has no current account.
        assertNull(EvdavanPlatform.getInstance().getCurrentAccount(page));
        assertTrue(serverUser().get("closed").getAsBoolean());
    }

    @Test
    public void theAvatarRowOnlyShowsItsTip() throws Exception {
        stored = new AccountApi(activity).loginByUserName("player-15b", "secret-15").getData();
        logIn();
        // The avatar row only shows a toast with the tip and starts no page.
        view(accountManager(), "lib_rl_avatar").performClick();

        assertEquals(ResourceUtil.getString(activity, "lib_tips_change_avatar"), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
