/*
 * Drives the account-verification step of the login against the local backend.
 * signInNeedingVerification binds PHONE with a code read from the backend's captcha records and
 * unbinds this device. It then signs in on the login page and returns the intent of the
 * verification page that opens. The first test passes a wrong and then the right phone code
 * through that page; the second gives the account a verified identity and follows the face branch
 * to its message. Codes reach the tests through a list the login listener fills.
 */
package com.evdavan.sdk.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.brimemex.onesdk.OneSdkTestSupport;
import com.evdavan.pay.util.DeviceUtil;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.api.AccountApi;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.dialog.AlertDialog;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A password login that the account service answers with 12108 (verify the account)
 * opens the security-certification page; the code sent to the bound phone finishes the login,
 * which the game hears as OnLoginListener 1. A wrong code leaves the login waiting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountVerifyTest {
    /**
     * The account both tests sign in with; its password in these tests is secret-11.
     */
    private static final String EMAIL = "verify@example.com";
    /**
     * Bound to the account during setup, and used to pick this phone's entries out of the captcha
     * records.
     */
    private static final String PHONE = "13911110011";

    @Before
    public void startServer() {
        LocalBackend.start();
    }

    @After
    public void stopServer() {
        LocalBackend.stop();
    }

    /**
     * The return type is inferred at the call site, so asking for a view of the wrong type fails
     * there with a ClassCastException.
     */
    private static <T extends android.view.View> T view(Activity page, String name) {
        return page.findViewById(ResourceUtil.getViewId(page, name));
    }

    /**
     * The game's login (doEvdavanLogin) of an account with a bound phone whose sign-in on this
     * device was ended elsewhere, by e-mail and password: the verification page it opens.
     */
    private static Intent signInNeedingVerification(Activity host, Account earlier, final List<Integer> codes) throws Exception {
        AccountApi api = new AccountApi(host);
        assertEquals(0, api.sendAuthCode("86", PHONE, 12).getCode());
        String code = null;
        // Each captcha record sent to PHONE overwrites code, so the last one wins; the backend
        // must accept it for changeCellphone to return 0.
        for (JsonObject c : LocalBackend.records("captcha")) {
            if (PHONE.equals(c.get("to").getAsString())) code = c.get("code").getAsString();
        }
        assertEquals(0, api.changeCellphone(earlier, "86", PHONE, code, 12).getCode());
        // The unbinding uses the device id the SDK itself reports, so it matches the device the
        // sign-in below comes from.
        assertEquals(0, api.unbindGame(earlier, DeviceUtil.getDeviceId(host)).getCode());

        EvdavanPlatform.getInstance().doEvdavanLogin(host, new EvdavanPlatform.OnLoginListener() {
            @Override
            public void finishLoginProgress(int code) {
                codes.add(code);
            }
        });
        final Application app = RuntimeEnvironment.getApplication();
        // doEvdavanLogin starts the login activity, but Robolectric only records the intent, so
        // the test builds the activity from it.
        Activity login = Robolectric.buildActivity(ActivityLogin.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((EditText) view(login, "lib_email")).setText(EMAIL);
        ((PasswordEditText) view(login, "lib_password")).setText("secret-11");
        view(login, "lib_login_button").performClick();
        final Intent[] started = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so each poll skips past starts of
        // other activities until ActivityAuthCode appears; the one-element array carries that
        // intent out of the anonymous class.
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null && ActivityAuthCode.class.getName().equals(next.getComponent().getClassName())) started[0] = next;
                return started[0] != null;
            }
        }, 10000);
        assertEquals(SecurityCertFragment.class, started[0].getSerializableExtra("fragmentClazz"));
        return started[0];
    }

    @Test
    public void phoneCodeVerifiesTheAccountAndFinishesTheLogin() throws Exception {
        Activity host = OneSdkTestSupport.init(new ArrayList<String>());
        // A direct login gives the Account whose token the setup's phone binding and unbinding act
        // on, and whose user id the login must end with.
        Account earlier = new AccountApi(host).loginByUserName(EMAIL, "secret-11").getData();
        final List<Integer> codes = new ArrayList<>();
        final Activity page = Robolectric.buildActivity(ActivityAuthCode.class, signInNeedingVerification(host, earlier, codes)).setup().get();
        // Captchas already sent during setup are counted first, so that only a code sent by this
        // page's send button is taken.
        final int sentBefore = LocalBackend.records("captcha").size();
        view(page, "btn_send").performClick();
        final String[] sent = new String[1];
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<JsonObject> all = LocalBackend.records("captcha");
                for (JsonObject c : all.subList(sentBefore, all.size())) {
                    if (PHONE.equals(c.get("to").getAsString())) sent[0] = c.get("code").getAsString();
                }
                return sent[0] != null;
            }
        }, 10000);

        ((EditText) view(page, "et_authcode")).setText("999999".equals(sent[0]) ? "111111" : "999999");
        // The wrong code is 999999 unless the sent code happens to be that, in which case it is
        // 111111, so it always differs from the real one.
        view(page, "btn_confirm").performClick();
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "验证码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        }, 10000);
        // The wrong code brings the toast but no login code.
        assertTrue(codes.isEmpty());

        ((EditText) view(page, "et_authcode")).setText(sent[0]);
        view(page, "btn_confirm").performClick();
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !codes.isEmpty();
            }
        }, 10000);

        // Exactly one login code, 1, and the current account is the same user that was prepared,
        // not a new one.
        assertEquals("[1]", codes.toString());
        assertEquals(earlier.getUserId(), EvdavanPlatform.getInstance().getCurrentAccount(host).getUserId());
    }

    /**
     * The face branch: an account with a real name has a face to check, so the page offers the
     * switch to it; the face check gets the name from the backend and opens the face-contract page.
     * This build has no face capture, so accepting the contract ends in a message with only cancel,
     * and the login keeps waiting.
     */
    @Test
    public void faceCheckEndsWithoutAFaceCapture() throws Exception {
        Activity host = OneSdkTestSupport.init(new ArrayList<String>());
        AccountApi api = new AccountApi(host);
        Account earlier = api.loginByUserName(EMAIL, "secret-11").getData();
        // A successful identity check with a real name gives the account the face to check that
        // the face branch needs.
        assertEquals(0, api.verifyIdentity(String.valueOf(earlier.getUserId()), earlier.getToken(), "86",
                "110101199001011234", "Li Lei", false).getCode());
        final List<Integer> codes = new ArrayList<>();
        final Activity page = Robolectric.buildActivity(ActivityAuthCode.class, signInNeedingVerification(host, earlier, codes)).setup().get();
        // The page starts on the phone code; the switch text moves it to the face check, whose
        // layout must then be visible.
        view(page, "tv_cellphone_switch").performClick();
        assertEquals(View.VISIBLE, view(page, "ll_facial").getVisibility());

        view(page, "btn_facial_confirm").performClick();
        final DialogFragment[] contract = new DialogFragment[1];
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The contract dialog is added only after the name comes back from the backend, so
                // the test polls for it by its fragment tag.
                contract[0] = (DialogFragment) page.getFragmentManager().findFragmentByTag("facial_contract");
                return contract[0] != null;
            }
        }, 10000);
        assertTrue(contract[0] instanceof FacialTermsDialog);
        contract[0].getView().findViewById(ResourceUtil.getViewId(page, "btn_positive")).performClick();
        // Idling the main looper runs the work posted by the accept click, so the message dialog
        // is showing before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog message = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(message.isShowing());
        assertEquals(ResourceUtil.getString(page, "lib_face_not_available"), message.getMessageView().getText().toString());
        // No login code has reached the game at this point.
        assertTrue(codes.isEmpty());
    }
}
