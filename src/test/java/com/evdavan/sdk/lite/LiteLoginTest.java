/*
 * Drives the lite facade, which a host app uses to log in and manage accounts without the SDK's
 * own screens, against a local backend. The sendCode helper requests an SMS code and then reads
 * the code the backend stored for that phone from its captcha records. The logIn helper feeds that
 * code into a lite login and returns the states the host listener heard. The tests chain these
 * helpers: a correct code logs in, a wrong one fails, and a logged-in account lists its devices,
 * takes one offline and adds a contact phone.
 */
package com.evdavan.sdk.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;

import com.brimemex.onesdk.OneSdkTestSupport;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.EvdavanPlatformLite;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.OnlineDevice;
import com.evdavan.sdk.common.CaptchaType;
import com.evdavan.sdk.lite.params.LoginParams;
import com.google.gson.JsonObject;

import localserver.LocalBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The lite API, a host's own login and account calls without the SDK's screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiteLoginTest {
    /**
     * The facade is a singleton, so each test uses the same instance, and the logout in the
     * teardown below is what separates them.
     */
    private final EvdavanPlatformLite lite = EvdavanPlatformLite.getInstance();
    private Activity activity;

    @Before
    public void start() throws Exception {
        LocalBackend.start();
        // init returns the host activity that the lite calls run against; its isFinishing state is
        // checked after a login.
        activity = OneSdkTestSupport.init(new ArrayList<String>());
    }

    @After
    public void stop() {
        // The account in memory is static: the next test starts logged out.
        EvdavanPlatform.getInstance().logoutAccount(activity);
        LocalBackend.stop();
    }

    /** Sends a code to phone through the lite API; the code the backend sent. */
    private String sendCode(String phone) throws Exception {
        final List<String> sent = new ArrayList<>();
        // The "86" prefix matches the one used by the login, so the code is sent to the same
        // number that later logs in.
        lite.sendAuthCode(activity, "86", phone, CaptchaType.SMS, new OnSendCaptchaStateListener() {
            @Override
            public void onSuccess() {
                sent.add("ok");
            }

            @Override
            public void onFail(int code, String message) {
                sent.add(code + " " + message);
            }
        });
        // The send is asynchronous; a single "ok" entry confirms the request succeeded before the
        // backend records are read.
        OneSdkTestSupport.await(() -> !sent.isEmpty(), 10000);
        assertEquals("[ok]", sent.toString());
        String code = null;
        // Every matching record overwrites the previous one, so the last record for this phone in
        // the list decides the code.
        for (JsonObject c : LocalBackend.records("captcha")) {
            if (phone.equals(c.get("to").getAsString())) code = c.get("code").getAsString();
        }
        // Null is returned when no record names this phone.
        return code;
    }

    /** The lite login with a phone and code; the login states the host heard. */
    private List<Integer> logIn(String phone, String code) throws Exception {
        final List<Integer> states = new ArrayList<>();
        // The builder joins the SMS-code login parameters with a listener that appends each state
        // it reports.
        lite.login(activity, new EvdavanLoginActionLite.Builder()
                .setLoginParams(LoginParams.smsCaptcha(phone, "86", code, CaptchaType.SMS))
                .setOnLiteLoginStateListener((state, message) -> states.add(state))
                .build());
        // The wait ends at the first state, so the returned list holds whatever states had arrived
        // by then.
        OneSdkTestSupport.await(() -> !states.isEmpty(), 10000);
        return states;
    }

    @Test
    public void smsCodeLoginFromTheLiteFacade() throws Exception {
        String code = sendCode("13900139001");
        // A single state 1 is what a successful lite login reports in these tests.
        assertEquals("[1]", logIn("13900139001", code).toString());
        assertEquals("13900139001", lite.getLastLoginAccount(activity).getUserName());
        assertEquals("13900139001", lite.getAccountHistory(activity).get(0).getUserName());
        // The host's own page stays open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aWrongCodeEndsTheLoginAsFailed() throws Exception {
        String code = sendCode("13900139002");
        // The wrong code only has to differ from the real one: a sent "111111" gives "222222", and
        // any other code gives "111111".
        String wrong = code.equals("111111") ? "222222" : "111111";
        // State 2 is what the listener reports for the failed login, and no account is stored
        // afterwards.
        assertEquals("[2]", logIn("13900139002", wrong).toString());
        assertNull(lite.getLastLoginAccount(activity));
    }

    @Test
    public void devicesAndContactOfTheLoggedInAccount() throws Exception {
        // The states are ignored here; the test only needs the account the login leaves in memory.
        logIn("13900139003", sendCode("13900139003"));
        final Account account = EvdavanPlatform.getInstance().getCurrentAccount(activity);
        final List<Object> answers = new ArrayList<>();
        // One callback object serves both device lists, so every answer is appended to the same
        // list and the waits count its size: 1, then 3.
        EvdavanResponseCallback<List<OnlineDevice>> devices = new EvdavanResponseCallback<List<OnlineDevice>>() {
            @Override
            public void onSuccess(List<OnlineDevice> data) {
                answers.add(data);
            }

            @Override
            public void onFail(int code, String message) {
                answers.add(code + " " + message);
            }
        };
        lite.getOnlineDevices(activity, account.getToken(), devices);
        OneSdkTestSupport.await(() -> answers.size() == 1, 10000);
        List<?> before = (List<?>) answers.get(0);
        // The account's only online device right after login is this one.
        assertEquals(1, before.size());

        // The id from the first list is taken offline; the second list, fetched after that, must
        // then be empty.
        lite.offLineOneDevice(activity, account.getToken(), ((OnlineDevice) before.get(0)).getDeviceId(), new EvdavanResponseCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                answers.add("offline");
            }

            @Override
            public void onFail(int code, String message) {
                answers.add(code + " " + message);
            }
        });
        OneSdkTestSupport.await(() -> answers.size() == 2, 10000);
        lite.getOnlineDevices(activity, account.getToken(), devices);
        OneSdkTestSupport.await(() -> answers.size() == 3, 10000);
        assertEquals("offline", answers.get(1));
        assertEquals(0, ((List<?>) answers.get(2)).size());

        // A contact phone is added with the code sent to it: a wrong one gets the service's refusal.
        final List<String> contact = new ArrayList<>();
        EvdavanResponseCallback<Object> contactAnswer = new EvdavanResponseCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                contact.add("ok");
            }

            @Override
            public void onFail(int code, String message) {
                contact.add(code + " " + message);
            }
        };
        // The code sent to the new contact number is read back from the captcha records, as in
        // sendCode.
        lite.sendPhoneCaptcha(activity, "86", "13700137000", 12, contactAnswer);
        OneSdkTestSupport.await(() -> contact.size() == 1, 10000);
        String sent = null;
        for (JsonObject c : LocalBackend.records("captcha")) {
            if ("13700137000".equals(c.get("to").getAsString())) sent = c.get("code").getAsString();
        }
        // The same swap as the login test picks a code that differs from the one sent.
        lite.addContactInfo(activity, "86", "13700137000", sent.equals("111111") ? "222222" : "111111", contactAnswer);
        OneSdkTestSupport.await(() -> contact.size() == 2, 10000);
        lite.addContactInfo(activity, "86", "13700137000", sent, contactAnswer);
        OneSdkTestSupport.await(() -> contact.size() == 3, 10000);
        // Three answers in order: the send succeeds, the wrong code is refused with 1004 and its
        // message, and the right code succeeds.
        assertEquals("[ok, 1004 验证码错误, ok]", contact.toString());
    }
}
