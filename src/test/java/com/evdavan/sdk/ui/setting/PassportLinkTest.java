/*
 * Drives a full passport link through the platform against the local backend. Setup logs a player
 * in and waits for the game login to report a code. The test then asks to link, fills the link
 * page, and passes the slider captcha by posting a finish message straight into the web view's
 * script bridge before confirming. One listener factory records every callback as a string in the
 * shared events list, so each assertion compares the exact sequence of callbacks. A second link
 * request must answer without any page, and the query call must return the stored passport.
 */
package com.evdavan.sdk.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.brimemex.onesdk.OneSdkTestSupport;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.api.AccountApi;
import com.evdavan.sdk.auth.AccountCache;
import com.evdavan.sdk.jsbridge.SliderCaptchaCallNative;
import com.evdavan.sdk.ui.view.EditTextWithClearButton;
import com.evdavan.sdk.ui.view.PasswordEditText;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Passport link and query: the game asks to link a partner passport; with none linked the link
 * page opens, the passport signs in (slider captcha) and is linked at the server; the game's
 * listener hears the passport, and later queries answer it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PassportLinkTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void logIn() throws Exception {
        LocalBackend.start();
        activity = OneSdkTestSupport.init(new ArrayList<String>());
        // loginByUserName returns its result directly here, and that data is cached before the
        // game login is started.
        AccountCache.getInstance().save(activity, new AccountApi(activity).loginByUserName("player-7", "secret-7").getData());
        final List<Integer> codes = new ArrayList<>();
        EvdavanPlatform.getInstance().loginForGame(activity, new EvdavanPlatform.OnLoginListener() {
            @Override
            public void finishLoginProgress(int code) {
                codes.add(code);
            }
        });
        // Only waits for some code to arrive; its value is not checked, so the test goes on
        // whatever the game login reported.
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
    public void linkingAPassportTellsTheGameAndQueriesAnswerIt() throws Exception {
        EvdavanPlatform.getInstance().gameBindWmPassport(activity, listener());
        // The link request starts an activity, and Robolectric does not launch started activities
        // by itself, so the intent is taken from the support helper and used to build the page.
        final Activity page = Robolectric.buildActivity(ActivityPersonCenter.class, awaitStarted()).setup().get();
        ((EditTextWithClearButton) page.findViewById(ResourceUtil.getViewId(page, "et_account"))).setText("partner@example.com");
        ((PasswordEditText) page.findViewById(ResourceUtil.getViewId(page, "et_password"))).setText("partner-pw");
        page.findViewById(ResourceUtil.getViewId(page, "btn_link")).performClick();

        // One-element array so the anonymous Callable, which can only capture final locals, can
        // hand the found dialog back to the test.
        final DialogFragment[] captcha = new DialogFragment[1];
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                captcha[0] = (DialogFragment) page.getFragmentManager().findFragmentByTag("slider_captcha_dialog");
                // The dialog's view must exist too, because the web view is looked up inside it
                // next.
                return captcha[0] != null && captcha[0].getView() != null;
            }
        }, 10000);
        // Posting a verifyFinish message with a ticket and random string through the
        // "sliderCaptcha" interface stands in for a solved captcha without loading any page.
        WebView web = captcha[0].getView().findViewById(ResourceUtil.getViewId(page, "lib_webview"));
        ((SliderCaptchaCallNative) shadowOf(web).getJavascriptInterface("sliderCaptcha"))
                .postMessage("{\"type\":\"verifyFinish\",\"params\":{\"ticket\":\"t-7\",\"randStr\":\"r-7\"}}");
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The change-bind view appearing is the sign that the link went through and the
                // page switched to its linked state.
                return page.findViewById(ResourceUtil.getViewId(page, "lib_change_bind")) != null;
            }
        }, 10000);
        // The linked page confirms the passport to the game.
        page.findViewById(ResourceUtil.getViewId(page, "lib_change_bind")).performClick();
        // Runs the main-thread work posted by the click, so the listener has been called before
        // the assertions read events.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[linked partner@example.com]", events.toString());
        assertEquals("partner@example.com", EvdavanPlatform.getInstance().showWmPassport(activity));
        // Asked again, the server's link answers at once.
        events.clear();
        // events was cleared just above, so the next check sees only this request's callback; no
        // page is built this time, so the answer must arrive unaided.
        EvdavanPlatform.getInstance().gameBindWmPassport(activity, listener());
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !events.isEmpty();
            }
        }, 10000);
        assertEquals("[linked partner@example.com]", events.toString());
    }

    /**
     * Each callback appends a distinct string, so a failure or cancel shows up in the asserted
     * list with its code instead of passing unnoticed.
     */
    private EvdavanPlatform.OnBindWmPassportListener listener() {
        return new EvdavanPlatform.OnBindWmPassportListener() {
            @Override
            public void onSuccess(String passport) {
                events.add("linked " + passport);
            }

            @Override
            public void onFail(int code, String message) {
                events.add("failed " + code);
            }

            @Override
            public void onCancel() {
                events.add("cancel");
            }
        };
    }

    private Intent awaitStarted() throws Exception {
        return OneSdkTestSupport.nextStarted();
    }
}
