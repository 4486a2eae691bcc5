package com.evdavan.sdk.gamecommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.brimemex.cloudgame.client_bridge.core.OneSdkBridge;
import com.brimemex.cloudgame.client_bridge.BridgeManager;
import com.brimemex.onesdk.OneSdkTestSupport;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKCore;
import com.brimemex.onesdk.onesdkcore.param.Param;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.api.AccountApi;
import com.evdavan.sdk.auth.AccountCache;
import com.evdavan.sdk.ui.login.ActivityStartAccount;

import localserver.LocalBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * The cloud-game mode: the app's bridge turns it on when the cloud game asks the client to log in
 * (OneSdkBridge.login) and off for the app's own login (BridgeManager.login). In that mode a
 * stored account whose session the server no longer knows is logged out and the game told so,
 * instead of the login screen opening. The channel's login config asks for the token check
 * (loginType 0) here; the packaged one opens the login screen directly.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudGameModeTest {
    private Activity activity;
    private Param packagedLoginType;

    @Before
    public void storeAnExpiredAccount() throws Exception {
        LocalBackend.start();
        activity = OneSdkTestSupport.init(new ArrayList<String>());
        AccountCache.getInstance().save(activity, new AccountApi(activity).loginByUserName("cloud-1", "secret-c").getData());
        // The server forgets every session: the stored token has expired.
        LocalBackend.clear();
        packagedLoginType = OneSDKCore.getInstance().getChannel().getLoginConfig().put("loginType", new Param("loginType", "0", true));
    }

    @After
    public void stopServer() {
        // The mode, the channel and the account in memory are static: the tests after this one
        // start logged out and log in as the app does.
        EvdavanPlatform.getInstance().logoutAccount(activity);
        EvdavanPlatform.getInstance().setCloudGameMode(false);
        OneSDKCore.getInstance().getChannel().getLoginConfig().put("loginType", packagedLoginType);
        LocalBackend.stop();
    }

    @Test
    public void cloudGameLoginWithAnExpiredSessionLogsOutWithoutTheLoginScreen() throws Exception {
        new OneSdkBridge(null).login();
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        }, 10000);

        // The server's message, the account logged out, and no login screen.
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertNull(EvdavanPlatform.getInstance().getCurrentAccount(activity));
        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void appLoginWithAnExpiredSessionOpensTheLoginScreen() throws Exception {
        BridgeManager.login();
        Intent started = OneSdkTestSupport.nextStarted();

        assertEquals(ActivityStartAccount.class.getName(), started.getComponent().getClassName());
    }
}
