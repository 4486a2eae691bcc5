/*
 * Checks the SDK's web pages under Robolectric, where a WebView only records the URL it was asked
 * to load. Each test resets the SDK's click throttle, starts a local backend and initialises
 * OneSDK; the teardown logs out, since the current account is static. The customer-service test
 * logs in by token, sets a role and recomputes the page's MD5 signature. Other tests open the
 * agreement link from the start screen, recreate a web page from saved state, follow the link in
 * an age-limit notice and start a download that no app handles. Started activities are read back
 * as intents and built by hand.
 */
package com.evdavan.sdk.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brimemex.onesdk.OneSdkTestSupport;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.api.AccountApi;
import com.evdavan.sdk.auth.AccountCache;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.jsbridge.AccountProtocolCallNative;
import com.evdavan.sdk.ui.ActivityContainer;
import com.evdavan.sdk.ui.login.ActivityLogin;
import com.evdavan.sdk.ui.login.ActivityStartAccount;
import com.evdavan.sdk.util.ClickUtil;
import com.evdavan.sdk.util.ResourceUtil;

import localserver.LocalBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.Callable;

/**
 * The customer-service page (the facade's startCustomer, as OneSDK's
 * evdavan_startCustomer calls it) and the agreement pages of the login screen, each in the SDK's
 * web page; under Robolectric the web view only records what it was asked to load.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebPagesTest {
    /**
     * Shared by loginForGame's listener and the wait in the customer-service test.
     */
    private final List<Integer> codes = new ArrayList<>();
    private Activity activity;

    @Before
    public void startServer() throws Exception {
        // The SDK drops a call within 500 ms of the last one; the clock starts anew with each test.
        Field lastClick = ClickUtil.class.getDeclaredField("lastClick");
        lastClick.setAccessible(true);
        // The field is static, so setLong takes null as its target; with 0 the first call of a
        // test is never taken as too close to the last one.
        lastClick.setLong(null, 0);
        LocalBackend.start();
        activity = OneSdkTestSupport.init(new ArrayList<String>());
    }

    @After
    public void stopServer() {
        // The account in memory is static: the next test starts logged out.
        EvdavanPlatform.getInstance().logoutAccount(activity);
        LocalBackend.stop();
    }

    private void loginForGame() throws Exception {
        // The listener only records codes; the agreement test never waits for them and uses the
        // screen this call opens.
        EvdavanPlatform.getInstance().loginForGame(activity, new EvdavanPlatform.OnLoginListener() {
            @Override
            public void finishLoginProgress(int code) {
                codes.add(code);
            }
        });
    }

    private static Intent nextStarted() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        return OneSdkTestSupport.nextStarted();
    }

    private static WebView webView(Activity page) {
        // Every page built in these tests holds its web view under the id lib_webview.
        return page.findViewById(ResourceUtil.getViewId(page, "lib_webview"));
    }

    @Test
    public void customerServiceOpensTheSignedPageWithTheGamesRole() throws Exception {
        Account stored = new AccountApi(activity).loginByUserName("player-17", "secret-17").getData();
        AccountCache.getInstance().save(activity, stored);
        loginForGame();
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !codes.isEmpty();
            }
        }, 10000);
        // The role id and server id and name set here must appear in the customer-service URL
        // below.
        EvdavanPlatform.getInstance().setRoleAndServer(activity, "role-7", "hero", 3, "zone 3");

        EvdavanPlatform.getInstance().startCustomer(activity);
        Intent started = nextStarted();
        assertEquals(ActivityContainer.class.getName(), started.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(ActivityContainer.class, started).setup().get();

        Uri url = Uri.parse(shadowOf(webView(page)).getLastLoadedUrl());
        // The scheme, authority and path are compared without the query, whose values are checked
        // one by one.
        assertEquals(LocalBackend.baseUrl() + "/m/toKefu", url.getScheme() + "://" + url.getAuthority() + url.getPath());
        assertEquals(String.valueOf(stored.getUserId()), url.getQueryParameter("userId"));
        assertEquals(stored.getToken(), url.getQueryParameter("token"));
        assertEquals("role-7", url.getQueryParameter("roleId"));
        assertEquals("3", url.getQueryParameter("serverId"));
        assertEquals("zone 3", url.getQueryParameter("serverName"));
        assertEquals(String.valueOf(OneSdkTestSupport.APP_ID), url.getQueryParameter("appId"));
        // The signature: MD5 of the other values in key order, then the app key.
        StringBuilder signed = new StringBuilder();
        // TreeSet sorts the parameter names, so values join in alphabetical key order (appId
        // first, then roleId, serverId and so on), with sign itself left out.
        for (String key : new TreeSet<>(url.getQueryParameterNames())) {
            if (!"sign".equals(key)) signed.append(url.getQueryParameter(key));
        }
        signed.append(OneSdkTestSupport.APP_KEY);
        byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.toString().getBytes("UTF-8"));
        // BigInteger with sign 1 reads the digest as a positive number, and %032x pads it to 32
        // hex digits so leading zero bytes are kept.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), url.getQueryParameter("sign"));
    }

    @Test
    public void customerServiceWithoutALoginOpensNothing() {
        // With no account logged in, the call starts nothing and shows the lib_no_user_login text
        // as a toast.
        EvdavanPlatform.getInstance().startCustomer(activity);

        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(ResourceUtil.getString(activity, "lib_no_user_login"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agreementLinkOfTheLoginPageOpensTheAgreementWithItsBridge() throws Exception {
        loginForGame();
        // With no stored account, loginForGame opens ActivityStartAccount, which is built from the
        // recorded intent.
        Activity start = Robolectric.buildActivity(ActivityStartAccount.class, nextStarted()).setup().get();
        TextView protocol = start.findViewById(ResourceUtil.getViewId(start, "lib_tv_user_protocol"));
        // The agreement text holds clickable spans, and the first one is clicked directly, since
        // Robolectric does not dispatch touches to spans.
        ClickableSpan[] links = ((Spanned) protocol.getText()).getSpans(0, protocol.getText().length(), ClickableSpan.class);
        links[0].onClick(protocol);

        Intent started = nextStarted();
        assertEquals(ActivityLogin.class.getName(), started.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(ActivityLogin.class, started).setup().get();
        WebView web = webView(page);
        assertEquals("https://www.sdk-vendor.example/safestatic/contract.html", shadowOf(web).getLastLoadedUrl());
        // The agreement page must register the accountProtocol JavaScript bridge so the page can
        // call into the SDK.
        assertTrue(shadowOf(web).getJavascriptInterface("accountProtocol") instanceof AccountProtocolCallNative);
        // A full-screen page: the back/forward bar instead of the title bar.
        assertEquals(View.VISIBLE, page.findViewById(ResourceUtil.getViewId(page, "lib_webview_control")).getVisibility());
    }

    @Test
    public void aPageRecreatedAfterRotationHoldsOnePage() throws Exception {
        Intent intent = ActivityContainer.createWebIntent(activity, "https://www.sdk-vendor.example/help");
        ActivityController<ActivityContainer> rotated = Robolectric.buildActivity(ActivityContainer.class, intent).setup();
        Bundle saved = new Bundle();
        // Saving the state and then tearing the activity down stands in for a rotation; the saved
        // Bundle carries the fragment state.
        rotated.saveInstanceState(saved).pause().stop().destroy();
        // setup(saved) recreates the activity from that Bundle, as the system does after a
        // rotation.
        ActivityContainer page = Robolectric.buildActivity(ActivityContainer.class, intent).setup(saved).get();
        int pages = 0;
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            // Fragments in content_layout are counted: a restored page plus a newly added one
            // would give 2.
            if (fragment.getId() == ResourceUtil.getViewId(page, "content_layout")) {
                pages++;
            }
        }
        assertEquals(1, pages);
    }

    @Test
    public void ageLimitNoticeNamingAnIndexBeforeItsLinkOpensTheLink() throws Exception {
        // The word "index" comes before the URL in the notice, and the button must still open the
        // full URL.
        ActivityContainer.openAgeLimitPage(activity, "Under-age players: see the index of rules at https://www.sdk-vendor.example/minor/index");
        Activity page = Robolectric.buildActivity(ActivityContainer.class, nextStarted()).setup().get();
        page.findViewById(ResourceUtil.getViewId(page, "lib_btn_goto")).performClick();

        // The goto button starts another page whose extra_url_to_load extra carries the link taken
        // from the notice.
        assertEquals("https://www.sdk-vendor.example/minor/index", nextStarted().getStringExtra("extra_url_to_load"));
    }

    @Test
    public void aDownloadNoAppOpensLeavesThePageOpen() throws Exception {
        Activity page = Robolectric.buildActivity(ActivityContainer.class,
                ActivityContainer.createWebIntent(activity, "https://www.sdk-vendor.example/help")).setup().get();
        // The device has no app for the link.
        shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(webView(page)).getDownloadListener().onDownloadStart("https://www.sdk-vendor.example/files/guide.pdf",
                "agent", "attachment", "application/pdf", 1024);

        // No intent was recorded after the download, so no activity was launched.
        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
