/*
 * Tests the lite facade's security-lock calls for an account that first logs in to the game by its
 * stored token. The logInAs helper fetches the account by a direct user-name login, caches it and
 * runs loginForGame; after that the lite calls act on this account. The Answer helper records each
 * callback's data, code and thread, and await polls until a code is set. The tests turn the lock
 * on and unlock it with a dynamic code, check that a wrong code and a refused request do not
 * unlock, use an authorisation code until it is closed, authorise a device with an SMS code, and
 * freeze the account.
 */
package com.evdavan.sdk.lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.brimemex.onesdk.OneSdkTestSupport;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.EvdavanPlatformLite;
import com.evdavan.sdk.api.AccountApi;
import com.evdavan.sdk.api.ApiClient;
import com.evdavan.sdk.auth.AccountCache;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.OneKeyCodeInfo;
import com.evdavan.sdk.bean.SecurityAuthCodeInfo;
import com.evdavan.sdk.bean.SecurityLockInfo;
import com.evdavan.sdk.bean.StandardTimeInfo;
import com.evdavan.sdk.bean.UnlockInfo;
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

/**
 * The lite API's security lock through EvdavanPlatformLite, for an account logged in by token (as
 * in AccountStateTest) against the local backend.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecurityLockTest {
    /**
     * The same facade instance is shared by every test, as it is a singleton.
     */
    private final EvdavanPlatformLite lite = EvdavanPlatformLite.getInstance();
    private Activity activity;
    /**
     * Set by logInAs; the tests read its user id, token and phone.
     */
    private Account account;

    /** One answer of the lite API, and whether it came on the main thread. */
    private static final class Answer<T> implements EvdavanResponseCallback<T> {
        T data;
        /**
         * Integer.MIN_VALUE means no answer yet, because both callbacks overwrite it: a success
         * stores 0 and a failure stores the service's code.
         */
        int code = Integer.MIN_VALUE;
        String message;
        boolean onMainThread;

        @Override
        public void onSuccess(T data) {
            // The data is stored before done sets the code, so await never sees a code set while
            // the data is still unset.
            this.data = data;
            done(0, null);
        }

        @Override
        public void onFail(int code, String message) {
            done(code, message);
        }

        private void done(int code, String message) {
            this.code = code;
            this.message = message;
            // Compares the calling thread's looper with the main looper, so tests can check that
            // callbacks come on the main thread.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }
    }

    private static <T> Answer<T> await(Answer<T> answer) throws Exception {
        // Polls until either callback has run, with a 10000 ms limit, and hands back the same
        // object for chained reads.
        OneSdkTestSupport.await(() -> answer.code != Integer.MIN_VALUE, 10000);
        return answer;
    }

    @Before
    public void startServer() throws Exception {
        LocalBackend.start();
        activity = OneSdkTestSupport.init(new ArrayList<String>());
    }

    @After
    public void stopServer() {
        LocalBackend.stop();
    }

    /** The game's token login of the account phone registered with. */
    private void logInAs(String phone) throws Exception {
        // The backend account for each phone has the password "secret-" plus that phone, such as
        // "secret-13900000101".
        account = new AccountApi(activity).loginByUserName(phone, "secret-" + phone).getData();
        AccountCache.getInstance().save(activity, account);
        final List<Integer> codes = new ArrayList<>();
        // loginForGame with a cached account logs in by token; the method reference adds each
        // listener code to the list.
        EvdavanPlatform.getInstance().loginForGame(activity, codes::add);
        OneSdkTestSupport.await(() -> !codes.isEmpty(), 10000);
        assertEquals("[1]", codes.toString());
    }

    /** Sends a code to the account's phone and returns it as the backend stored it. */
    private String codeSentToPhone() {
        // The request runs on the calling thread here, so the record is looked up right after it
        // returns; 1 is passed as the send's type argument.
        new ApiClient(activity).sendSmsCode(account, account.getPhone(), 1);
        String code = null;
        // As in the lite login test, the last record sent to this phone in the list wins, and null
        // is returned if none matches.
        for (JsonObject c : LocalBackend.records("captcha")) {
            if (account.getPhone().equals(c.get("to").getAsString())) code = c.get("code").getAsString();
        }
        return code;
    }

    @Test
    public void lockOnThenOneKeyDynamicCodeUnlocks() throws Exception {
        logInAs("13900000101");

        Answer<Void> on = new Answer<>();
        // The switch is turned on with 1, which queryLocksInfo then reports back as the lock
        // switch.
        lite.updateUserLockSwitch(activity, 1, on);
        await(on);
        assertEquals(0, on.code);
        assertTrue(on.onMainThread);
        Answer<SecurityLockInfo> info = new Answer<>();
        lite.queryLocksInfo(activity, account.getUserId(), info);
        assertEquals(1, await(info).data.getLockSwitch());
        // The one-key code is still off until initLockOneKeyCode is called below.
        assertFalse(info.data.isOneKeyCode());

        Answer<Void> init = new Answer<>();
        lite.initLockOneKeyCode(activity, init);
        assertEquals(0, await(init).code);
        Answer<String> code = new Answer<>();
        lite.fetchUnlockDynamicCode(activity, 0, 0, code);
        // The dynamic code must be six characters long, and it is then passed unchanged to
        // unlockWithMethod.
        assertEquals(6, await(code).data.length());
        Answer<UnlockInfo> unlock = new Answer<>();
        lite.unlockWithMethod(activity, 0, null, 0, code.data, unlock);
        assertEquals(0, await(unlock).code);
        assertTrue(unlock.data.isUnlocked());
    }

    @Test
    public void wrongCodeAndRefusedRequestDoNotUnlock() throws Exception {
        logInAs("13900000102");
        Answer<Void> init = new Answer<>();
        lite.initLockOneKeyCode(activity, init);
        await(init);
        Answer<String> code = new Answer<>();
        lite.fetchUnlockDynamicCode(activity, 0, 0, code);
        String right = await(code).data;
        // Keeps the first five digits and raises the last by one, wrapping 9 to 0: "123459"
        // becomes "123450", so the result always differs from the right code.
        String wrong = right.substring(0, 5) + (char) ('0' + (right.charAt(5) - '0' + 1) % 10);

        Answer<UnlockInfo> refused = new Answer<>();
        lite.unlockWithMethod(activity, 0, null, 0, wrong, refused);
        // The wrong code gets 12202.
        assertEquals(12202, await(refused).code);

        // Without a code the unlock asks the authorised devices; one of them refuses it.
        Answer<UnlockInfo> asked = new Answer<>();
        // With a null code the unlock does not complete and instead returns a request id that the
        // other calls refer to.
        lite.unlockWithMethod(activity, 0, null, 0, null, asked);
        assertFalse(await(asked).data.isUnlocked());
        long reqId = asked.data.getReqId();
        Answer<Void> refuse = new Answer<>();
        lite.refuseUnlockOneKey(activity, reqId, "not me", refuse);
        assertEquals(0, await(refuse).code);
        Answer<OneKeyCodeInfo> request = new Answer<>();
        lite.queryCodeUnlockRequest(activity, reqId, request);
        // After the refusal, the request is read back with status 2 and the given reason.
        assertEquals(2, await(request).data.getStatus());
        assertEquals("not me", request.data.getReason());
        Answer<UnlockInfo> late = new Answer<>();
        // Once the request is refused, even the right code, sent with the request id as a string,
        // is answered with 12203.
        lite.unlockWithMethod(activity, 0, String.valueOf(reqId), 0, right, late);
        assertEquals(12203, await(late).code);
    }

    @Test
    public void authorisationCodeUnlocksTheSubLockUntilClosed() throws Exception {
        logInAs("13900000103");
        Answer<Void> type = new Answer<>();
        // Sets the sub-lock type with 2 and 0 before an authorisation code is issued.
        lite.updateUserSubLockType(activity, 2, 0, type);
        assertEquals(0, await(type).code);
        Answer<SecurityAuthCodeInfo> reset = new Answer<>();
        lite.resetAuthorizationCode(activity, reset);
        String authCode = await(reset).data.getAuthCode();
        Answer<UnlockInfo> unlock = new Answer<>();
        lite.unlockWithMethod(activity, 0, null, 0, authCode, unlock);
        assertTrue(await(unlock).data.isUnlocked());

        Answer<SecurityAuthCodeInfo> close = new Answer<>();
        lite.closeAuthorizationCode(activity, close);
        // After closing, no authorisation code is returned, and the old one now gets the same
        // 12202 as a wrong code.
        assertNull(await(close).data.getAuthCode());
        Answer<UnlockInfo> closed = new Answer<>();
        lite.unlockWithMethod(activity, 0, null, 0, authCode, closed);
        assertEquals(12202, await(closed).code);
    }

    @Test
    public void deviceIsAuthorisedOnlyWithTheCodeSentToThePhone() throws Exception {
        logInAs("13900000104");
        Answer<Void> before = new Answer<>();
        lite.validateAuthDevice(activity, account.getUserId(), before);
        // Before any device is added, validating it returns 12201.
        assertEquals(12201, await(before).code);
        Answer<StandardTimeInfo> unsent = new Answer<>();
        lite.addAuthDeviceWithCaptcha(activity, "123456", unsent);
        // A code never sent to the phone is answered with 1004.
        assertEquals(1004, await(unsent).code);

        Answer<StandardTimeInfo> add = new Answer<>();
        // codeSentToPhone sends a real code first, and the call succeeds with it.
        lite.addAuthDeviceWithCaptcha(activity, codeSentToPhone(), add);
        assertEquals(0, await(add).code);
        Answer<Void> after = new Answer<>();
        lite.validateAuthDevice(activity, account.getUserId(), after);
        assertEquals(0, await(after).code);
    }

    @Test
    public void selfFreezeEndsTheSessionAndRefusesLogins() throws Exception {
        logInAs("13900000105");
        Answer<Void> check = new Answer<>();
        lite.selfFreezeCheck(activity, check);
        assertEquals(0, await(check).code);
        Answer<String> freeze = new Answer<>();
        // The freeze takes the code sent to the phone, the session token and 1, and answers with
        // the account's user id as a string.
        lite.selfFreezeDo(activity, codeSentToPhone(), account.getToken(), 1, freeze);
        assertEquals(String.valueOf(account.getUserId()), await(freeze).data);

        // After the freeze a password login is refused with 12110.
        assertEquals(12110, new AccountApi(activity).loginByUserName("13900000105", "secret-13900000105").getCode());
        Answer<SecurityLockInfo> info = new Answer<>();
        lite.queryLocksInfo(activity, account.getUserId(), info);
        // The session ended by the freeze makes the lock query fail with 10004.
        assertEquals(10004, await(info).code);
    }
}
