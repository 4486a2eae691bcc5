/*
 * Follows the partner-passport login from the game login to the signed-in account, against the
 * local backend. The start page's protocol box is ticked and the icon slot tagged 93 is clicked,
 * which starts the passport page. After the e-mail and password are filled in and login is tapped,
 * the slider captcha dialog opens. The test calls the captcha web view's JS bridge directly with
 * the messages its page would post. It then checks the toast, the backend's passport records and
 * the resulting account name.
 */
package com.evdavan.sdk.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.brimemex.onesdk.OneSdkTestSupport;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.jsbridge.SliderCaptchaCallNative;
import com.evdavan.sdk.ui.view.EditTextWithClearButton;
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
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The login page's partner-passport icon opens the passport login; the passport asks for
 * the slider captcha, whose page talks to the SDK through the "sliderCaptcha" JS bridge; once
 * solved, the passport signs in and its game account logs in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PassportLoginTest {

    @Before
    public void startServer() {
        LocalBackend.start();
    }

    @After
    public void stopServer() {
        LocalBackend.stop();
    }

    @Test
    public void passportSignInWithTheSliderCaptchaLogsIn() throws Exception {
        Activity host = OneSdkTestSupport.init(new ArrayList<String>());
        final List<Integer> codes = new ArrayList<>();
        EvdavanPlatform.getInstance().loginForGame(host, new EvdavanPlatform.OnLoginListener() {
            @Override
            public void finishLoginProgress(int code) {
                codes.add(code);
            }
        });
        // awaitStarted returns the intent the game login started, and ActivityStartAccount is
        // built from it.
        Activity start = Robolectric.buildActivity(ActivityStartAccount.class, awaitStarted()).setup().get();
        ((CheckBox) start.findViewById(ResourceUtil.getViewId(start, "lib_cb_user_protocol"))).setChecked(true);
        // The five other-login icon slots are searched by tag; Integer.valueOf(93).equals also
        // copes with a slot whose tag is null.
        for (int i = 1; i <= 5; i++) {
            View icon = start.findViewById(ResourceUtil.getViewId(start, "lib_other_login_" + i));
            if (Integer.valueOf(93).equals(icon.getTag())) icon.performClick();
        }
        Intent passportPage = awaitStarted();
        assertEquals(PassportLoginFragment.class, passportPage.getSerializableExtra("fragmentClazz"));
        final Activity page = Robolectric.buildActivity(ActivityLogin.class, passportPage).setup().get();
        ((EditTextWithClearButton) page.findViewById(ResourceUtil.getViewId(page, "lib_email"))).setText("partner@example.com");
        ((PasswordEditText) page.findViewById(ResourceUtil.getViewId(page, "lib_password"))).setText("partner-pw");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        page.findViewById(ResourceUtil.getViewId(page, "lib_login_button")).performClick();

        // The captcha dialog opens; its page asks the bridge for the captcha's data, then solves it.
        final DialogFragment[] captcha = new DialogFragment[1];
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                captcha[0] = (DialogFragment) page.getFragmentManager().findFragmentByTag("slider_captcha_dialog");
                // The fragment must be found and must already have its view, since the web view is
                // looked up inside it.
                return captcha[0] != null && captcha[0].getView() != null;
            }
        }, 10000);
        WebView web = captcha[0].getView().findViewById(ResourceUtil.getViewId(page, "lib_webview"));
        // The shadow returns the object registered on the web view under the name sliderCaptcha,
        // so the test can call it as the captcha page's script would.
        SliderCaptchaCallNative bridge = (SliderCaptchaCallNative) shadowOf(web).getJavascriptInterface("sliderCaptcha");
        // getInitData asks for the captcha's data, and callbackId names the JS function the answer
        // calls, which is why the answer starts with javascript:onInit(.
        bridge.postMessage("{\"type\":\"getInitData\",\"callbackId\":\"onInit\"}");
        // The bridge answers on the main thread.
        final WebView captchaPage = web;
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getLastEvaluatedJavascript stays null until the bridge has answered through the
                // web view.
                return shadowOf(captchaPage).getLastEvaluatedJavascript() != null;
            }
        }, 5000);
        String answer = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(answer, answer.startsWith("javascript:onInit(") && answer.contains("local-slider"));
        // An expired ticket only tells the player; nothing is signed in until the slider verifies.
        bridge.postMessage("{\"type\":\"ticketInvalid\"}");
        assertEquals(ResourceUtil.getString(page, "lib_tips_captcha_ticket_invalid"), ShadowToast.getTextOfLatestToast());
        // There is no passport record yet, so the ticketInvalid message did not sign anything in.
        assertTrue(LocalBackend.records("passport").isEmpty());
        // verifyFinish carries the solved slider's ticket and randStr; after it, the passport
        // signs in and the game's listener gets its code.
        bridge.postMessage("{\"type\":\"verifyFinish\",\"params\":{\"ticket\":\"t-1\",\"randStr\":\"r-1\"}}");
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !codes.isEmpty();
            }
        }, 10000);

        assertEquals("[1]", codes.toString());
        JsonObject passport = LocalBackend.records("passport").get(0);
        assertEquals("partner@example.com", passport.get("name").getAsString());
        // The game account's name is wm_ followed by the uid of the passport that signed in.
        assertEquals("wm_" + passport.get("uid").getAsString(),
                EvdavanPlatform.getInstance().getCurrentAccount(page).getUserName());
    }

    /**
     * Returns the next started intent through OneSdkTestSupport.nextStarted.
     */
    private static Intent awaitStarted() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        return OneSdkTestSupport.nextStarted();
    }
}
