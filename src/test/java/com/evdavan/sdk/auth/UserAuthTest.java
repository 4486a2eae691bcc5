/*
 * Before each test the SDK is set up and an account whose user name is the phone number is logged
 * in by token through loginForGame. The shared listener turns each auth callback into one line of
 * text in heard, and the tests compare the whole list. queryResult turns the asynchronous
 * queryAuthResult into a blocking call that returns text. The code test enters a wrong code and
 * then the right one; the face test gives the account a real name first and expects a failure.
 */
package com.evdavan.sdk.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.brimemex.onesdk.OneSdkTestSupport;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.api.AccountApi;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.UserAuthResult;
import com.evdavan.sdk.lite.params.AuthIdentityType;
import com.evdavan.sdk.lite.params.AuthType;
import com.evdavan.sdk.ui.auth.VoiceAuthFragment;
import com.evdavan.sdk.ui.login.ActivityAuthCode;
import com.evdavan.sdk.util.ResourceUtil;
import com.google.gson.JsonObject;

import localserver.LocalBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The game's account authentication through the facade, for an account logged in with a
 * bound phone (token login as in AccountStateTest): by the code sent to that phone (the code page),
 * and by the cloud face check, which this build has no face service for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserAuthTest {
    /**
     * Serves as the login user name and as the destination the test looks for in the backend's
     * captcha records.
     */
    private static final String PHONE = "13911110111";
    private final List<String> heard = new ArrayList<>();
    private Activity activity;
    private Account stored;

    /**
     * Writes "success TYPE", "fail TYPE code message" or "cancel TYPE", so a result is checked
     * with one string comparison.
     */
    private final EvdavanPlatform.OnAuthListener listener = new EvdavanPlatform.OnAuthListener() {
        @Override
        public void onAuthSuccess(AuthType authType) {
            heard.add("success " + authType);
        }

        @Override
        public void onAuthFail(AuthType authType, int code, String message) {
            heard.add("fail " + authType + " " + code + " " + message);
        }

        @Override
        public void onAuthCancel(AuthType authType) {
            heard.add("cancel " + authType);
        }
    };

    @Before
    public void logIn() throws Exception {
        LocalBackend.start();
        activity = OneSdkTestSupport.init(new ArrayList<String>());
        // Kept for the face test, which needs the account's user id and token.
        stored = new AccountApi(activity).loginByUserName(PHONE, "secret-11").getData();
        AccountCache.getInstance().save(activity, stored);
        final List<Integer> codes = new ArrayList<>();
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

    private static void await(Callable<Boolean> condition) throws Exception {
        // Every wait in this class has a limit of 10000 ms.
        OneSdkTestSupport.await(condition, 10000);
    }

    private static <T extends android.view.View> T view(Activity page, String name) {
        // Resolves the view id by its resource name through ResourceUtil.
        return page.findViewById(ResourceUtil.getViewId(page, name));
    }

    /** The order's result as queryAuthResult gives it: "status orderId", or "fail code". */
    private String queryResult(String orderId) throws Exception {
        // A one-element array holds whichever callback answers; the wait below blocks until one of
        // them has.
        final String[] answer = new String[1];
        EvdavanPlatform.getInstance().queryAuthResult(activity, orderId, new EvdavanPlatform.OnQueryAuthResultListener() {
            @Override
            public void onQuerySuccess(UserAuthResult result) {
                answer[0] = result.getStatus() + " " + result.getOrderId();
            }

            @Override
            public void onQueryFail(int code, String message) {
                answer[0] = "fail " + code;
            }
        });
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer[0] != null;
            }
        });
        return answer[0];
    }

    /**
     * The code page opens; the code goes to the bound phone. A wrong code is refused and the game
     * hears nothing; the right one is success, and the order's result query answers it.
     */
    @Test
    public void codeToTheBoundPhoneAuthenticatesTheAccount() throws Exception {
        // With MOBILE, authAccount starts the code page, whose intent names VoiceAuthFragment as
        // the fragment to show.
        EvdavanPlatform.getInstance().authAccount(activity, AuthType.MOBILE, "order-11", listener);
        Intent started = OneSdkTestSupport.nextStarted();
        assertEquals(VoiceAuthFragment.class, started.getSerializableExtra("fragmentClazz"));
        Activity page = Robolectric.buildActivity(ActivityAuthCode.class, started).setup().get();
        ((CheckBox) view(page, "cbUserProtocol")).setChecked(true);
        // The protocol box is checked before confirm; the confirm tap is what leads to a code in
        // the backend's captcha records.
        view(page, "btnConfirm").performClick();
        final String[] sent = new String[1];
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Keeps the code of the last captcha record sent to PHONE.
                for (JsonObject c : LocalBackend.records("captcha")) {
                    if (PHONE.equals(c.get("to").getAsString())) sent[0] = c.get("code").getAsString();
                }
                return sent[0] != null;
            }
        });

        ((EditText) view(page, "et_authcode")).setText("999999".equals(sent[0]) ? "111111" : "999999");
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wrong code shows as a toast with the wrong-code text, compared literally.
                return "验证码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(heard.isEmpty());
        // While the order is unauthenticated, its query fails with code 10096.
        assertEquals("fail 10096", queryResult("order-11"));

        ((EditText) view(page, "et_authcode")).setText(sent[0]);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !heard.isEmpty();
            }
        });
        assertEquals("[success MOBILE]", heard.toString());
        // After success the query reports status 1 with the same order id.
        assertEquals("1 order-11", queryResult("order-11"));
    }

    /**
     * The cloud face branch: the backend's face order for the account's real name goes to the face
     * service, which is not on this device; the game hears that failure and no result is recorded.
     */
    @Test
    public void faceCheckWithoutAFaceServiceFails() throws Exception {
        // Gives the account a real name and an id number first, and the call must answer code 0;
        // the face order is made for that real name.
        assertEquals(0, new AccountApi(activity).verifyIdentity(String.valueOf(stored.getUserId()), stored.getToken(), "86",
                "110101199001011234", "Li Lei", false).getCode());
        EvdavanPlatform.getInstance().authIdentity(activity, AuthIdentityType.TENCENT, "game-11", listener);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !heard.isEmpty();
            }
        });

        // The failure is reported for IDENTITY with code -1 and the given message, and nothing
        // else reaches the listener.
        assertEquals("[fail IDENTITY -1 face verification is not available]", heard.toString());
        // The face order number comes from the backend's first face-order record, not from the
        // game's "game-11"; a query for it fails with 10096.
        String orderNo = LocalBackend.records("faceOrder").get(0).get("orderNo").getAsString();
        assertEquals("fail 10096", queryResult(orderNo));
        assertTrue(LocalBackend.records("authResult").isEmpty());
    }
}
