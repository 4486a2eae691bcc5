package com.evdavan.sdk.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.brimemex.onesdk.OneSdkTestSupport;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.common.ThirdPlatform;
import com.evdavan.sdk.lite.LoginHandlerRegistry;
import com.evdavan.sdk.ui.login.onekey.QqLoginHandler;
import com.evdavan.sdk.ui.login.onekey.WeiboLoginHandler;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The login page's third-party icons (offered by the login config) go to their SDKs; the
 * first one asks for the sensitive-info consent once. Without the WeChat app or a TapTap client
 * here, each SDK's failure is shown and the login page stays open (QQ and Weibo have no app key
 * here). The OneSDK channel's WeChat login (doThirdLogin) goes to the same SDK without a page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThirdPartyLoginTest {

    @Before
    public void startServer() {
        LocalBackend.start();
    }

    @After
    public void stopServer() {
        LocalBackend.stop();
    }

    @Test
    public void thirdPartyIconsShowTheirSdksFailure() throws Exception {
        final List<Integer> codes = new ArrayList<>();
        Activity start = startPage(codes);

        icon(start, 13).performClick();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.findViewById(ResourceUtil.getId(start, "positiveButton")).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(ResourceUtil.getString(start, "lib_weixin_not_installed"), ShadowToast.getTextOfLatestToast());

        // The consent is kept: the next icon goes straight to its SDK.
        int dialogs = ShadowDialog.getShownDialogs().size();
        icon(start, 19).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowToast.getTextOfLatestToast(),
                ShadowToast.getTextOfLatestToast().startsWith(ResourceUtil.getString(start, "lib_login_error")));
        assertTrue(codes.isEmpty());
        assertTrue(!start.isFinishing());
    }

    @Test
    public void theChannelsWeChatLoginReportsWeChatMissing() throws Exception {
        Activity host = OneSdkTestSupport.init(new ArrayList<String>());
        final List<Integer> codes = new ArrayList<>();
        // The OneSDK channel's login type 4: WeChat login with no login page.
        EvdavanPlatform.getInstance().doThirdLogin(host, ThirdPlatform.WEIXIN, new EvdavanPlatform.OnLoginListener() {
            @Override
            public void finishLoginProgress(int code) {
                codes.add(code);
            }
        });
        final String missing = ResourceUtil.getString(host, "lib_weixin_not_installed");
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return missing.equals(ShadowToast.getTextOfLatestToast());
            }
        }, 10000);

        assertEquals(missing, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(codes.isEmpty());
    }

    /**
     * Nothing stores a QQ app id or a Weibo app key: the QQ icon has no client to start, and the
     * Weibo SDK's registration fails, which is only logged. The login page stays, with no message.
     */
    @Test
    public void qqAndWeiboIconsWithoutAppKeysStayOnThePage() throws Exception {
        final List<Integer> codes = new ArrayList<>();
        Activity start = startPage(codes);

        icon(start, 1).performClick();
        ShadowDialog.getLatestDialog().findViewById(ResourceUtil.getId(start, "positiveButton")).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(LoginHandlerRegistry.getInstance().getHandler(ThirdPlatform.QQ) instanceof QqLoginHandler);
        icon(start, 2).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(LoginHandlerRegistry.getInstance().getHandler(ThirdPlatform.SINA) instanceof WeiboLoginHandler);

        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(codes.isEmpty());
        assertTrue(!start.isFinishing());
    }

    /** loginForGame's login page, its protocol box ticked. */
    private static Activity startPage(final List<Integer> codes) throws Exception {
        Activity host = OneSdkTestSupport.init(new ArrayList<String>());
        EvdavanPlatform.getInstance().loginForGame(host, new EvdavanPlatform.OnLoginListener() {
            @Override
            public void finishLoginProgress(int code) {
                codes.add(code);
            }
        });
        Intent started = OneSdkTestSupport.nextStarted();
        Activity start = Robolectric.buildActivity(ActivityStartAccount.class, started).setup().get();
        ((CheckBox) start.findViewById(ResourceUtil.getViewId(start, "lib_cb_user_protocol"))).setChecked(true);
        return start;
    }

    private static View icon(Activity page, int loginType) {
        for (int i = 1; i <= 5; i++) {
            View icon = page.findViewById(ResourceUtil.getViewId(page, "lib_other_login_" + i));
            if (Integer.valueOf(loginType).equals(icon.getTag())) return icon;
        }
        throw new AssertionError("no icon for login type " + loginType);
    }
}
