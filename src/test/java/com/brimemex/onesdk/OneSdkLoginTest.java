/*
 * Checks the second half of login, where OneSDK sends the channel user to its own server, against
 * a local backend that is started and stopped around each test. One test logs in through
 * OneSdkTestSupport.serverLogin and reads the kept account back through the public API. The other
 * leaves the loading dialog with back and checks that the callback is answered exactly once.
 */
package com.brimemex.onesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import com.brimemex.onesdk.onesdkcommon.onesdkparams.CommonLoginParams;
import com.brimemex.onesdk.onesdkcore.framework.IOneSDKChannelLogin;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKCore;
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPI;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import localserver.LocalBackend;

/**
 * After the channel login, OneSDK logs the channel user in to its own server
 * (/sdkapi/v2/user/login) and keeps the OneSDK user id, token and IP.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OneSdkLoginTest {

    @Before
    public void startServer() {
        // The backend must run before init and login so the server login has something to reach;
        // stopping it after each test gives every test its own run.
        LocalBackend.start();
    }

    @After
    public void stopServer() {
        LocalBackend.stop();
    }

    @Test
    public void serverLoginKeepsTheOneSdkAccount() throws Exception {
        List<String> events = new ArrayList<>();
        Activity activity = OneSdkTestSupport.init(events);
        assertEquals("[init ok]", events.toString());

        // serverLogin returns the OneSDK user id on success, a string starting with "failed" on a
        // failure answer, or null after 10 s with no answer; the next two checks rule out the last
        // two.
        String uid = OneSdkTestSupport.serverLogin(activity, "c-login-1");

        assertNotNull(uid);
        assertFalse(uid.startsWith("failed"));
        IOneSDKAPI api = OneSDKManagerAPI.INSTANCE.getOneSDKAPI();
        assertEquals(uid, api.onesdkGetUserId());
        assertFalse(api.onesdkGetToken().isEmpty());
        // These values come from the local backend's reply, which is expected to report loopback
        // as the client IP and c-login-1 as a new user.
        assertEquals("127.0.0.1", api.getUserIP());
        assertTrue(api.isNewUser());
    }

    @Test
    public void loginLeftWithBackWhileCheckingIsAnsweredOnceAsFailed() throws Exception {
        List<String> events = new ArrayList<>();
        Activity activity = OneSdkTestSupport.init(events);
        final List<String> answers = new ArrayList<>();
        CommonLoginParams params = new CommonLoginParams();
        params.setChannelUid("c-login-back");
        params.setChannelToken("channel-token-c-login-back");
        // The channel is called directly, with the same kind of params serverLogin builds, so the
        // loading dialog can be reached before the reply is handled.
        OneSDKCore.getInstance().getChannel().loginOneSDK(activity, params, new IOneSDKChannelLogin() {
            @Override
            public void onOneSDKChannelLoginSucceed(String msg) {
                answers.add("ok");
            }

            @Override
            public void onOneSDKChannelLoginFailed(int errorCode, String msg) {
                answers.add("failed " + errorCode);
            }
        });
        // The user leaves the loading dialog with back before the server's answer is handled.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        loading.onBackPressed();
        // The login is answered failed at once; the server's reply, still on its way, is not a second answer.
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // This condition should stay false, so await runs the looper for the full 3 s,
                // which gives a late server reply time to add a second answer before the check.
                return answers.size() > 1;
            }
        }, 3000);

        assertEquals("[failed -10]", answers.toString());
    }
}
