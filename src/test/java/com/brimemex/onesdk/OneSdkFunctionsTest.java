/*
 * Exercises OneSDK's public API after a fresh init under Robolectric: channel functions called by
 * name, lifecycle forwarding with the back key, role reporting and certification answers. Each
 * test starts from OneSdkTestSupport.init, which builds a new activity and waits for the init
 * result. It then drives the OneSDKManagerAPI singleton and checks what listeners and OneSDKCore
 * hold. Asynchronous answers are polled with OneSdkTestSupport.await, which runs the main looper
 * and returns silently on timeout, so it is the assertions after it that fail.
 */
package com.brimemex.onesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.KeyEvent;

import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPI;
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPIAdvanced;
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPICallback;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI;
import com.brimemex.onesdk.analytics.OneSDKAnalyticsAPI;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKCore;
import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKUserInfo;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.auth.LoginManager;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.UserIdentification;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A channel function called by name answers its listener; an unknown name is not supported.
 * Lifecycle calls reach the channel and complete; the back key asks the game for its exit view.
 * A reported role creation becomes OneSDK's current role.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OneSdkFunctionsTest {

    @Test
    public void channelFunctionByNameAnswersItsListener() throws Exception {
        // The init result is not checked here, so an empty list is passed only to receive it.
        OneSdkTestSupport.init(new ArrayList<String>());
        final List<String> answers = new ArrayList<>();
        IOneSDKAPIAdvanced api = OneSDKManagerAPI.INSTANCE.getOneSDKAPIAdvanced();

        // Support is decided per name; both names share the channel prefix, so the prefix alone
        // does not make a name supported.
        assertTrue(api.onesdkCommonIsSupportFunction("evdavan_getChannelId"));
        assertFalse(api.onesdkCommonIsSupportFunction("evdavan_noSuchFunction"));
        IOneSDKListener listener = new IOneSDKListener() {
            @Override
            public void onOneSDKListenerCallBack(int code, String msg) {
                answers.add(code + " " + msg);
            }
        };
        // The unknown name is called first, and the assertion below expects it to add nothing to
        // answers. The only answer is the channel id call's code 0 with message 9, the same id
        // that onesdkGetChannelId gives in the init test.
        api.onesdkCommonCallFunction("evdavan_noSuchFunction", null, listener);
        api.onesdkCommonCallFunction("evdavan_getChannelId", null, listener);
        // This returns as soon as one answer is in, so an answer arriving after that would not be
        // in the checked list.
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !answers.isEmpty();
            }
        }, 3000);

        assertEquals("[0 9]", answers.toString());
    }

    @Test
    public void lifecycleCallsCompleteAndBackAsksForTheExitView() throws Exception {
        Activity activity = OneSdkTestSupport.init(new ArrayList<String>());
        final List<String> calls = new ArrayList<>();
        IOneSDKAPI api = OneSDKManagerAPI.INSTANCE.getOneSDKAPI();
        IOneSDKAPICallback.ICompleteCallback done = new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {
                calls.add("done");
            }
        };
        // No looper runs between these calls, so the expected list holds only answers given during
        // the calls themselves, in call order.
        api.onCreate(null, done);
        api.onResume(done);
        api.onPause(done);
        // The back key is reported as not consumed, yet it still triggers onGameHasExitView, which
        // lands between the pause and destroy answers.
        boolean consumed = api.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK),
                new IOneSDKAPICallback.IExitCallback() {
                    @Override
                    public void onGameHasExitView() {
                        calls.add("exit view");
                    }
                });
        api.onDestroy(done);

        assertEquals("[done, done, done, exit view, done]", calls.toString());
        assertFalse(consumed);
        assertTrue(activity != null);
    }

    @Test
    public void reportedRoleCreationBecomesTheCurrentRole() throws Exception {
        OneSdkTestSupport.init(new ArrayList<String>());
        OneSDKUserInfo role = new OneSDKUserInfo();
        // nanoTime gives a new role id on each run, so it differs from a role reported in an
        // earlier run.
        role.setRoleId("r-" + System.nanoTime());
        role.setRoleName("hero");
        role.setLv("12");
        role.setVip("3");
        role.setZoneId(5);
        role.setZoneName("zone five");

        // The role reaches OneSDKCore through analytics and not at once, hence the wait on the
        // level before checking.
        OneSDKAnalyticsAPI.getInstance().trackEventRoleCreate(role, "127.0.0.1", "80");
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "12".equals(OneSDKCore.getInstance().getRoleInfo().getLevel());
            }
        }, 3000);

        // Zone id and name are set but only name, level and VIP are checked.
        assertEquals("hero", OneSDKCore.getInstance().getRoleInfo().getRoleName());
        assertEquals("12", OneSDKCore.getInstance().getRoleInfo().getLevel());
        assertEquals("3", OneSDKCore.getInstance().getRoleInfo().getVip());
    }

    @Test
    public void certificationAnswersCarryTheRealNameStatus() throws Exception {
        Activity activity = OneSdkTestSupport.init(new ArrayList<String>());
        // This is kept so the shared CorePlatform account can be put back after the test swaps in
        // its own.
        Account before = CorePlatform.getInstance().getAccount(activity);
        final List<String> answers = new ArrayList<>();
        IOneSDKListener listener = new IOneSDKListener() {
            @Override
            public void onOneSDKListenerCallBack(int code, String msg) {
                answers.add(msg);
            }
        };
        Account account = new Account();
        account.setUserId(System.nanoTime());
        CorePlatform.getInstance().setAccount(account);
        // This call is made before the account has an identification. The loop below still expects
        // its answer to carry realNameStatus 1, so the test relies on it being answered only after
        // identification finishes.
        OneSDKManagerAPI.INSTANCE.getOneSDKAPIAdvanced().onesdkCommonCallFunction("funGetCertificationIntent", null, listener);
        // The identification flow ends with a certified account whose civic type is left 0.
        UserIdentification identification = new UserIdentification();
        identification.setRealName("player");
        account.setIdentification(identification);
        // The account is set again after the identification is attached, so the platform holds the
        // certified account before the finish is announced.
        CorePlatform.getInstance().setAccount(account);
        LoginManager.getInstance().notifyIdentificationFinished(0);
        OneSDKManagerAPI.INSTANCE.getOneSDKAPIAdvanced().onesdkCommonCallFunction("funGetCertificationInfo", null, listener);
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answers.size() == 2;
            }
        }, 3000);
        // The account is restored before the assertions, so a failing check cannot leave the test
        // account in the shared singleton.
        CorePlatform.getInstance().setAccount(before);

        assertEquals(2, answers.size());
        for (String answer : answers) {
            // The answer text is the failure message, so a wrong status shows which call produced
            // it.
            assertEquals(answer, 1, new JSONObject(answer).getInt("realNameStatus"));
        }
    }
}
