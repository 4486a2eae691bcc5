/*
 * Tests the pages of a logged-in account against the local backend: real-name entry, the device
 * list, the nickname, phone binding, and the role data sent with web-page ajax calls. Before each
 * test the facade's click throttle is reset, a player logs in through the API, the account is
 * cached, and loginForGame must report before the test goes on. Each page the facade opens is a
 * recorded intent that nextPage turns into a live ActivityPersonCenter, and openMenu then taps a
 * menu item of the account centre. Results are checked on screen or through the facade, and in the
 * backend's user, captcha and role records, which are matched by the stored account's id.
 */
package com.evdavan.sdk.ui.setting;

import static org.junit.Assert.assertEquals;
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
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.bean.HomeMenuItem;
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
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Pages and reports of a logged-in account (the login as in
 * AccountStateTest), each from the facade or the account centre it opens, through the local backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountPagesTest {
    /**
     * Every result code loginForGame reports, filled in by the listener in logIn.
     */
    private final List<Integer> codes = new ArrayList<>();
    private Activity activity;
    private Account stored;

    @Before
    public void logIn() throws Exception {
        // The facade drops a call within 500 ms of the last one; the clock starts anew with each
        // test, the last call's time does not.
        java.lang.reflect.Field lastClick = com.evdavan.sdk.util.ClickUtil.class.getDeclaredField("lastClick");
        lastClick.setAccessible(true);
        // The target is null because the field is static.
        lastClick.setLong(null, 0);
        LocalBackend.start();
        activity = OneSdkTestSupport.init(new ArrayList<String>());
        // The by-name login creates the server account whose id later finds the user record, and
        // caching it gives loginForGame an account to sign in with.
        ApiResponse<Account> earlier = new AccountApi(activity).loginByUserName("player-3", "secret-3");
        stored = earlier.getData();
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

    @After
    public void stopServer() {
        LocalBackend.stop();
    }

    /**
     * One ten-second limit for every wait in this class.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        OneSdkTestSupport.await(condition, 10000);
    }

    /**
     * Each call takes the next recorded start and builds it as ActivityPersonCenter, consuming one
     * intent; every page these tests open is hosted by that activity.
     */
    private static Activity nextPage() {
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(ActivityPersonCenter.class, started).setup().get();
    }

    /**
     * Looks a view up by its resource name through ResourceUtil and returns null when the page has
     * no such view. The generic return type lets callers assign the result without a cast.
     */
    private static <T extends android.view.View> T view(Activity page, String name) {
        return page.findViewById(ResourceUtil.getViewId(page, name));
    }

    /** Taps the account centre's menu item of this type (1 devices, 0 account management, 2 real name). */
    private static void openMenu(Activity page, int type) {
        android.widget.GridView menu = view(page, "lib_menu_list");
        // Every item of the given type is clicked, not just the first one.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((HomeMenuItem) menu.getAdapter().getItem(i)).type == type) menu.performItemClick(null, i, 0);
        }
        // Idling runs whatever the click posted to the main looper, so the chosen page is showing
        // when this returns.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Returns null when no record matches, and callers then fail with a NullPointerException.
     */
    private JsonObject serverUser() {
        for (JsonObject u : LocalBackend.records("user")) {
            if (String.valueOf(stored.getUserId()).equals(u.get("userId").getAsString())) return u;
        }
        return null;
    }

    @Test
    public void realNameIsStoredAtTheServerAndTheGameHearsIt() throws Exception {
        final List<Integer> states = new ArrayList<>();
        // The listener records each state the facade reports for the identification flow.
        EvdavanPlatform.getInstance().identification(activity, false, new EvdavanPlatform.OnIdentificationStateListener() {
            @Override
            public void onIdentificationFinished(int state) {
                states.add(state);
            }
        });
        // The page is taken without waiting, so its start must already be recorded when
        // identification returns.
        Activity page = nextPage();
        ((EditText) view(page, "etRealNameInput")).setText("Zhang San");
        ((EditText) view(page, "etIdNumberInput")).setText("110101199003077777");
        view(page, "btnConfirm").performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !states.isEmpty();
            }
        });

        // A single report with state 0; afterwards the server holds the ID number and the name,
        // and the facade counts the account as identified.
        assertEquals("[0]", states.toString());
        assertEquals("110101199003077777", serverUser().get("idNumber").getAsString());
        assertEquals("Zhang San", serverUser().get("realName").getAsString());
        assertTrue(EvdavanPlatform.getInstance().isHasIdentification(activity));

        // The account centre's real-name row now shows the stored name (a while after the last
        // facade call, which the facade would drop as a repeat).
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        EvdavanPlatform.getInstance().startAccountHome(activity);
        Activity home = nextPage();
        // Type 2 is the real-name item, and its row shows the label, a full-width colon and the
        // stored name.
        openMenu(home, 2);
        assertEquals(ResourceUtil.getString(home, "lib_real_name_authenticate_real_name") + "：Zhang San",
                ((TextView) view(home, "lib_real_name_confirmed_text_view")).getText().toString());
    }
    /** The portrait page: a row's box picks the device, the button under the list forces it off. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void accountCentreListsTheDevicesAndForcesOneOffline() throws Exception {
        // A second sign-in to the same account (the same device id here, so both go offline).
        new AccountApi(activity).loginByUserName("player-3", "secret-3");
        EvdavanPlatform.getInstance().startAccountHome(activity);
        Activity page = nextPage();
        // Type 1 opens the device list.
        openMenu(page, 1);
        final android.widget.ListView list = view(page, "lib_login_device_manage_list_view");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both the adapter count and the laid-out child count must be 2, because
                // getChildAt below needs the rows drawn and not just loaded.
                return list.getAdapter().getCount() == 2 && list.getChildCount() == 2;
            }
        });
        // Clicking the second row selects that device for the offline button.
        list.getChildAt(1).performClick();
        view(page, "lib_login_device_offline").performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The expected count is zero rather than one because both sign-ins carry the same
                // device id.
                return serverUser().getAsJsonArray("devices").size() == 0;
            }
        });
        assertEquals(0, serverUser().getAsJsonArray("devices").size());
    }
    @Test
    public void accountManagementChangesTheNickname() throws Exception {
        EvdavanPlatform.getInstance().startAccountHome(activity);
        Activity page = nextPage();
        // Type 0 opens account management, whose nickname row opens an edit field on the same
        // page.
        openMenu(page, 0);
        view(page, "lib_rl_nickname").performClick();
        // Idling runs the click's posted work so that lib_nick exists before text is set in it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) view(page, "lib_nick")).setText("Wanderer");
        view(page, "lib_confirm").performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait is on the facade's copy of the account, so the local update has landed;
                // the server record is checked afterwards.
                return "Wanderer".equals(EvdavanPlatform.getInstance().getCurrentAccount(activity).getNick());
            }
        });

        assertEquals("Wanderer", serverUser().get("nick").getAsString());
        assertEquals("Wanderer", EvdavanPlatform.getInstance().getCurrentAccount(activity).getNick());
    }
    @Test
    public void bindingAPhoneSendsTheLocalBroadcast() throws Exception {
        final List<Integer> broadcasts = new ArrayList<>();
        // The receiver listens for the bind-or-verify action and records its int extra, which is
        // -1 when the extra is missing.
        EvdavanPlatform.registerReceiver(activity, new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, Intent intent) {
                broadcasts.add(intent.getIntExtra("bind_or_verify_phone", -1));
            }
        }, new String[]{"evdavan.intent.action.BIND_OR_VERIFY_PHONE"});
        final List<String> bound = new ArrayList<>();
        // Each outcome adds one entry, so a size of 1 later shows exactly one outcome was
        // reported.
        EvdavanPlatform.getInstance().startBindPhone(activity, new EvdavanPlatform.OnBindPhoneListener() {
            @Override
            public void onSuccess(String showCellphone) {
                bound.add(showCellphone);
            }

            @Override
            public void onFail(int code, String message) {
                bound.add("fail " + code);
            }

            @Override
            public void onCancel() {
                bound.add("cancel");
            }
        });
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek leaves the intent in place for nextPage to take.
                return shadowOf((Application) RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        final Activity page = nextPage();
        ((EditText) view(page, "lib_bind_account")).setText("13800138000");
        view(page, "lib_confirm").performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Confirming the number brings up a code field on the same page, and its presence
                // shows the code was sent.
                return view(page, "et_authcode") != null;
            }
        });
        String code = null;
        // The loop keeps the code of the last captcha record, which is the one this binding sent.
        for (JsonObject c : LocalBackend.records("captcha")) code = c.get("code").getAsString();
        ((EditText) view(page, "et_authcode")).setText(code);
        // Typing the code is the only step after it, so the wait needs both the listener result
        // and the broadcast.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !bound.isEmpty() && !broadcasts.isEmpty();
            }
        });

        // The broadcast's extra is 1 here.
        assertEquals("[1]", broadcasts.toString());
        assertEquals("13800138000", serverUser().get("phone").getAsString());
        assertEquals(1, bound.size());
        assertTrue(EvdavanPlatform.getInstance().getCurrentAccount(activity).getPhone().equals("13800138000"));
    }
    @Test
    public void theGamesRoleAndServerGoToTheServerWithTheWebPagesAjaxCalls() throws Exception {
        // Role id, role name, server id 3 and server name are handed to the facade, and the test
        // then checks that a web-page ajax call brings them into the server's role record.
        EvdavanPlatform.getInstance().setRoleAndServer(activity, "role-7", "Knight", 3, "Server 3");
        final List<String> answers = new ArrayList<>();
        // The JS bridge's "ajax" call as an SDK web page makes it (nothing registers the bridge yet).
        new com.evdavan.sdk.jsbridge.EvdavanCallNative(activity, new com.evdavan.sdk.jsbridge.JsCallActionCallback() {
            @Override
            public void onJsCallAction(String callbackId, String data) {
                answers.add(callbackId);
            }
        }).postMessage("{\"type\":\"ajax\",\"method\":\"POST\",\"callbackId\":\"cb1\",\"params\":{},"
                + "\"url\":\"" + LocalBackend.baseUrl() + "/m/newApi/getUserInfo\"}");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !answers.isEmpty();
            }
        });

        // The message's callback id comes back exactly once, which shows the ajax answer reached
        // the bridge callback.
        assertEquals("[cb1]", answers.toString());
        // The first role record holds the ids set above and the logged-in user's id; the server id
        // is recorded as text, here "3".
        JsonObject role = LocalBackend.records("role").get(0);
        assertEquals("role-7", role.get("roleId").getAsString());
        assertEquals("3", role.get("serverId").getAsString());
        assertEquals(String.valueOf(stored.getUserId()), role.get("userId").getAsString());
    }
}
