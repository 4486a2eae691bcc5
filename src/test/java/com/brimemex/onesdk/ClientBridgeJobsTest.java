/*
 * Drives OneSDK, OneFunction and the channel's pages through BridgeManager, the way a cloud-game
 * client does. setUp starts the backend, resets the login SDK's tap throttle, starts OneSDK, then
 * opens the data bridge with a Sender. The Sender decrypts each reply with the app key and queues
 * it in replies. Requests go in as JSON through notifyRemoteData, and ask takes the first queued
 * reply of the wanted type. Pages that a request opens are caught with nextStarted, built with
 * Robolectric and filled in. Accounts, phone bindings, codes and payments are set up directly on
 * the backend with post, whose recorded requests show which endpoints were called.
 */
package com.brimemex.onesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.os.Looper;

import com.brimemex.cloudgame.client_bridge.BridgeManager;
import com.brimemex.cloudgame.client_bridge.LoginListener;
import com.brimemex.cloudgame.client_bridge.OnInitListener;
import com.brimemex.cloudgame.client_bridge.QueryListener;
import com.brimemex.cloudgame.client_bridge.Sender;
import com.brimemex.cloudgame.client_bridge.core.LoginListenerRegistry;
import com.brimemex.cloudgame.common.util.AesHelper;
import com.brimemex.fatigue.net.DomainConfig;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKCore;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI;
import com.evdavan.pay.ui.OrderActivity;
import com.evdavan.pay.ui.PayActivity;
import com.evdavan.pay.util.DeviceUtil;
import com.brimemex.onefunction.open.OneFunctionSDK;
import com.brimemex.onefunction.open.callback.IExtensionCallback;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.ui.ActivityContainer;
import com.evdavan.sdk.ui.login.ActivityLogin;
import com.evdavan.sdk.ui.setting.BindOrVerifyPhoneFragment;
import com.evdavan.sdk.ui.scanCode.PcLoginConfirmFragment;
import com.evdavan.sdk.ui.scanCode.ScanCodeActivity;
import com.evdavan.sdk.ui.setting.ActivityPersonCenter;
import com.evdavan.sdk.ui.setting.RealNameCheckFragment;
import com.evdavan.sdk.ui.view.PasswordEditText;
import com.evdavan.sdk.util.ClickUtil;
import com.evdavan.sdk.util.ResourceUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wellevia.dfga.sdk.bean.Event;
import com.wellevia.dfga.sdk.db.DatabaseManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.concurrent.Callable;

import localserver.LocalBackend;

/**
 * The jobs as the app joins them: the home screen starts OneSDK and OneFunction through
 * BridgeManager.initOneSDK; the play screen opens the data bridge, gives it a sender and passes
 * on the cloud game's requests (notifyRemoteData); the answers come back encrypted with the app
 * key. The start of OneSDK and OneFunction (with the anti-cheat's parameters), the login's start
 * with its monitor event, the getters, a function by name, the PC-login broadcast, the role event,
 * pre-login and real-name status, role login, heartbeat info and logout, and the activation-code,
 * CDKEY and role list calls while the channel has no login; the login to its end (the login SDK's
 * e-mail page, the app's login listener) with the activation-code and role list calls then
 * answered by the servers; after that login pay (billing, the channel's cashier closed unpaid),
 * the user center, the withdrawal of a pending account cancellation, the channel's real-name page
 * filled in or left, the CDKEY dialog, a redeem code (the game's own call: the bridge has no
 * redeem request) and the channel's phone verify page answered through the channel's broadcast; the game's account QR code
 * checked by the channel and its PC-login confirmation answered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClientBridgeJobsTest {
    /**
     * The activity that OneSDK and the bridge are started with; the pages read its resources.
     */
    private Activity activity;
    /**
     * The outcomes reported to setUp's init listener, "ok" or "failed".
     */
    private final List<String> inits = new ArrayList<>();
    /**
     * Decrypted replies in order of arrival; ask removes each one it returns.
     */
    private final List<JsonObject> replies = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        LocalBackend.start();
        // The choreographer is paused, so Robolectric does not run frame callbacks on its own.
        ShadowChoreographer.setPaused(true);
        // The login SDK drops a tap within 500 ms of its last one; the clock starts again with
        // every test, so an earlier test's last tap would lie in this test's future.
        Field lastClick = ClickUtil.class.getDeclaredField("lastClick");
        // The field is private, so it has to be opened before it can be written.
        lastClick.setAccessible(true);
        // A static field, so no instance is passed; 0 puts the last tap long before any tap a test
        // makes.
        lastClick.setLong(null, 0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts OneSDK with the shared app id and key; the listener only records the outcome.
        BridgeManager.initOneSDK(activity, OneSdkTestSupport.APP_ID, OneSdkTestSupport.APP_KEY, new OnInitListener() {
            @Override
            public void onInitSucceed() {
                inits.add("ok");
            }

            @Override
            public void onInitFailed() {
                inits.add("failed");
            }
        });
        // Waits up to 8 s for either outcome; the first test checks that it was a success.
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !inits.isEmpty();
            }
        }, 8000);
        // OneFunction's init runs posted on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // The data bridge is opened only after OneSDK's init has answered and OneFunction's posted
        // init has run.
        BridgeManager.initDateBridge(activity, OneSdkTestSupport.APP_ID, OneSdkTestSupport.APP_KEY);
        // Each reply is decrypted with the app key and parsed as a JSON object. Anything that is
        // not a JSON object would throw here.
        BridgeManager.setSender(new Sender() {
            @Override
            public void sendClientData(byte[] data) {
                replies.add(JsonParser.parseString(AesHelper.decryptString(OneSdkTestSupport.APP_KEY, data)).getAsJsonObject());
            }
        });
    }

    @After
    public void tearDown() {
        // The play screen's end releases the bridge; the backend stays up for the next test.
        BridgeManager.onDestroy();
    }

    /**
     * Passes one request of the cloud game to the bridge (none when params is null) and waits for
     * the answer of that type.
     */
    private JsonObject ask(final String type, String params) throws Exception {
        // With null params nothing is sent. The call only waits for a reply that an earlier step,
        // such as a page or a dialog, has already set off.
        if (params != null) {
            // The params text is inserted as it is, so it must already be valid JSON: "{}" for
            // none.
            BridgeManager.notifyRemoteData("{\"type\":\"" + type + "\",\"params\":" + params + "}");
        }
        final JsonObject[] reply = new JsonObject[1];
        // The first reply of the type is taken and removed, so a second ask for the same type
        // waits for a new reply. The activation-code test relies on this for its refusal and then
        // its pass.
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (JsonObject r : replies) {
                    if (type.equals(r.get("type").getAsString())) {
                        reply[0] = r;
                        // It is removed while the loop runs, but the return right after stops the
                        // iteration, so the loop never steps past the removal.
                        replies.remove(r);
                        return true;
                    }
                }
                return false;
            }
        }, 10000);
        // On a timeout the message lists the replies that no one took.
        assertTrue("no answer to " + type + ": " + replies, reply[0] != null);
        // A reply with a "result" object gives that object; a reply without one, or whose result
        // is not an object, gives the whole reply.
        return reply[0].has("result") && reply[0].get("result").isJsonObject() ? reply[0].getAsJsonObject("result") : reply[0];
    }

    @Test
    public void homeScreenStartsOneSdkAndOneFunctionOnTheConfiguredHosts() throws Exception {
        // Exactly one init outcome, and it was a success.
        assertEquals("[ok]", inits.toString());
        // OneFunction was started from OneSDK's init answer, with the hosts of the SDK-info config.
        assertEquals(LocalBackend.baseUrl() + "/sdkapi/preLogin", DomainConfig.getPreLoginUrl());
        assertEquals(LocalBackend.baseUrl() + "/newapi/user/getIpInfo", DomainConfig.getIpInfoUrl());
        // The anti-cheat asks the assist host for its parameters (this server answers them on for the app).
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return requested("/newapi/config/ace");
            }
        }, 5000);
        assertTrue(requested("/newapi/config/ace"));
    }

    private static boolean requested(String path) {
        // Every request the backend saw, each with its path; the paths are compared whole.
        for (JsonObject r : LocalBackend.records("request")) {
            if (path.equals(r.get("path").getAsString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void loginRequestStartsTheChannelLoginAndLogsItsBegin() throws Exception {
        BridgeManager.notifyRemoteData("{\"type\":\"onesdkLogin\",\"params\":{}}");
        // The channel's own login screen is the login SDK's; OneSDK logs the begin for analytics.
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both events must be stored, because they may be written at different moments.
                return stored("monitorLoginBeginSDK") && stored("loginBegin");
            }
        }, 5000);

        assertTrue(stored("loginBegin"));
        assertTrue(stored("monitorLoginBeginSDK"));
    }

    private boolean stored(String key) {
        // Only events of type "1" are searched; a null result counts as no events.
        List<Event> events = DatabaseManager.getInstance().queryEventsByType(activity.getApplicationContext(), "1");
        if (events != null) {
            for (Event e : events) {
                if (key.equals(e.getEventKey())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void loginOverTheBridgeReachesTheAppAndOpensTheLoggedInCalls() throws Exception {
        List<String> logins = bridgeLogin("bridge@example.com");

        // The listener heard exactly one success, and its user id is the one OneSDK now reports.
        assertEquals("[" + OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetUserId() + "]", logins.toString());
        // The bridge answers hasLogin as the string "true".
        assertEquals("true", ask("onesdkIsHasLogin", "{}").get("hasLogin").getAsString());
        final List<String> query = new ArrayList<>();
        // The activation-code query is a direct BridgeManager call, not a bridge message.
        BridgeManager.queryActCode(activity, new QueryListener() {
            @Override
            public void onQuerySuccess(boolean isNeedActCode, int code, String prompt) {
                query.add("ok " + isNeedActCode);
            }

            @Override
            public void onQueryFailed(int code, String message) {
                query.add("fail " + code);
            }
        });
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !query.isEmpty();
            }
        }, 10000);
        // The query succeeded and this account needs no activation code.
        assertEquals("[ok false]", query.toString());
        // With a channel login in place, the role list call succeeds with code 0.
        assertEquals(0, ask("oneFunctionSDK_getUserRoleInfoList", "{\"serverId\":\"\"}").get("code").getAsInt());
    }

    @Test
    public void payOverTheBridgeOrdersAtBillingAndAnswersTheCashierClosedUnpaid() throws Exception {
        bridgeLogin("payer@example.com");
        // The size of the log before paying, so only the pay's own requests are scanned.
        int before = LocalBackend.records("request").size();
        BridgeManager.notifyRemoteData("{\"type\":\"onesdkPay\",\"params\":{\"orderId\":\"game-1\",\"productId\":\"gem-6\","
                + "\"productName\":\"gems\",\"productPrice\":600,\"productCount\":1,\"gameServerId\":3,\"roleId\":\"r-1\",\"roleName\":\"hero\"}}");
        // The pay request opens the channel's order page.
        Intent started = nextStarted();
        assertEquals(OrderActivity.class.getName(), started.getComponent().getClassName());
        // The game order went to billing first; the player closes the channel's cashier unpaid.
        boolean billed = false;
        // Scans only the requests made after the pay request; |= keeps the result true once any
        // path ends in the billing call.
        for (JsonObject r : LocalBackend.records("request").subList(before, LocalBackend.records("request").size())) {
            billed |= r.get("path").getAsString().endsWith("/bill/preBilling");
        }
        assertTrue(billed);
        // The cashier is run through its lifecycle to destroy without paying, and that closing
        // produces the bridge's answer.
        Robolectric.buildActivity(OrderActivity.class, started).setup().pause().stop().destroy();

        // The answer to the pay request arrives as a reply without sending anything new.
        assertEquals("cancel", ask("onesdkPay", null).get("status").getAsString());
    }

    @Test
    public void payOverTheBridgeInTheQrCheckoutIsAnsweredSuccessOnceTheOrderIsPaid() throws Exception {
        bridgeLogin("qr-payer@example.com");
        // Switches the channel to QR-code pay; the function answers with code 0.
        assertEquals(0, ask("onesdkCommonCallFunction", "{\"function\":\"evdavan_setQRCodePayMode\"}").get("code").getAsInt());
        // The finally block switches the mode back, so later tests pay in the usual way.
        try {
            BridgeManager.notifyRemoteData("{\"type\":\"onesdkPay\",\"params\":{\"orderId\":\"game-2\",\"productId\":\"gem-6\","
                    + "\"productName\":\"gems\",\"productPrice\":600,\"productCount\":1,\"gameServerId\":3,\"roleId\":\"r-1\",\"roleName\":\"hero\"}}");
            Intent started = nextStarted();
            assertEquals(PayActivity.class.getName(), started.getComponent().getClassName());
            final PayActivity checkout = Robolectric.buildActivity(PayActivity.class, started).setup().get();
            // The grid of payment types, found by resource name.
            final GridView types = checkout.findViewById(checkout.getResId("pay_type_layout", "id"));
            // The payment types load asynchronously, so the test waits until the adapter holds at
            // least one.
            OneSdkTestSupport.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return types.getAdapter() != null && types.getAdapter().getCount() > 0;
                }
            }, 10000);
            // The order count before the tap, so the wait below spots the new order.
            final int before = LocalBackend.orders().size();
            // The login SDK drops a tap within 500 ms of its last one (the login page's).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            checkout.findViewById(checkout.getResId("next", "id")).performClick();
            // Waits for both the QR code view and the order that the backend created for it.
            OneSdkTestSupport.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return checkout.findViewById(checkout.getResId("lib_pay_qr_code", "id")) != null
                            && LocalBackend.orders().size() > before;
                }
            }, 10000);
            // The player pays the QR code's order on another device; the checkout's poll sees it paid.
            LocalBackend.markPaid(LocalBackend.orders().get(before).get("orderId").getAsString());
            // Five seconds of looper time let the checkout's poll run and see the paid order.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

            assertEquals("success", ask("onesdkPay", null).get("status").getAsString());
        } finally {
            // Not awaited: the call only restores the pay mode.
            BridgeManager.notifyRemoteData("{\"type\":\"onesdkCommonCallFunction\",\"params\":{\"function\":\"evdavan_cancelQRCodePayMode\"}}");
        }
    }

    @Test
    public void userCenterRequestOpensTheChannelAccountCenter() throws Exception {
        bridgeLogin("center@example.com");
        BridgeManager.notifyRemoteData("{\"type\":\"onesdkOpenUserCenter\",\"params\":{}}");
        Intent started = nextStarted();

        // The user center request starts the account center activity.
        assertEquals(ActivityPersonCenter.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void certifyIntentOnChannelNineIsAnsweredOnceTheRealNamePageIsFilledIn() throws Exception {
        // A page that belongs to a freshly logged-in account.
        Activity page = openRealNamePage();
        ((EditText) page.findViewById(ResourceUtil.getViewId(page, "etRealNameInput"))).setText("Li Si");
        ((EditText) page.findViewById(ResourceUtil.getViewId(page, "etIdNumberInput"))).setText("110101199003077777");
        // Confirms the name and the identity number typed above.
        page.findViewById(ResourceUtil.getViewId(page, "btnConfirm")).performClick();

        // Code 0 once the page is filled in, and the platform now records an identification for
        // the user.
        assertEquals(0, ask("oneFunctionSDK_setCertifyIntent", null).get("code").getAsInt());
        assertTrue(EvdavanPlatform.getInstance().isHasIdentification(activity));
    }

    @Test
    public void certifyIntentIsAnsweredOneWhenTheRealNamePageIsLeft() throws Exception {
        // Leaving the page without filling it in.
        openRealNamePage().onBackPressed();

        // Code 1 marks a certification that was left, unlike the 0 for a filled-in page.
        assertEquals(1, ask("oneFunctionSDK_setCertifyIntent", null).get("code").getAsInt());
    }

    /** After a bridge login, the game's certification request opens the channel's real-name page. */
    private Activity openRealNamePage() throws Exception {
        // A fresh account, so it has no identity stored yet.
        bridgeLogin("certify-" + System.nanoTime() + "@example.com");
        BridgeManager.notifyRemoteData("{\"type\":\"oneFunctionSDK_setCertifyIntent\",\"params\":{}}");
        Intent started = nextStarted();
        // The activity is told which fragment to host through its "fragmentClazz" extra.
        assertEquals(RealNameCheckFragment.class, started.getSerializableExtra("fragmentClazz"));
        return Robolectric.buildActivity(ActivityPersonCenter.class, started).setup().get();
    }

    @Test
    public void activationCodeDialogRefusesAUsedCodeAndPassesANewOne() throws Exception {
        // One number shared by both codes and the other account, so each run uses codes no earlier
        // run has touched.
        long n = System.nanoTime();
        // Another account has already used the code USED-n.
        post("/newapi/actcode/exchange?userId=" + userIdOf(post("/openApi/third/pwNativeLogin?account=other-" + n
                + "@example.com&password=secret-b")) + "&actCode=USED-" + n);
        // On success the login list's first item is the user id.
        String uid = bridgeLogin("cdkey-" + n + "@example.com").get(0);
        // The server asks this account for an activation code.
        post("/newapi/actcode/require?userId=" + uid);
        // Opens the activation-code dialog, which enterActivationCode waits for.
        BridgeManager.notifyRemoteData("{\"type\":\"oneFunctionSDK_openCdkeyCertify\",\"params\":{}}");

        Dialog dialog = enterActivationCode("USED-" + n);
        // A taken code is refused with "cdkeyFail" and request code 3001.
        JsonObject refused = ask("oneFunctionSDK_openCdkeyCertify", null);
        assertEquals("cdkeyFail", refused.get("url").getAsString());
        assertEquals(3001, refused.get("requestCode").getAsInt());
        // The second code is typed into whichever dialog is latest and showing.
        enterActivationCode("GAME-" + n);
        JsonObject passed = ask("oneFunctionSDK_openCdkeyCertify", null);
        assertEquals("cdkeyPass", passed.get("url").getAsString());
        assertEquals(0, passed.get("requestCode").getAsInt());
        // The dialog is closed once a code passes.
        assertTrue(!dialog.isShowing());
    }

    /** Waits for the CDKEY dialog's input, types the code and confirms it; answers the dialog. */
    private Dialog enterActivationCode(String code) throws Exception {
        // The ids are looked up by name at run time in the app's package.
        final int input = activity.getResources().getIdentifier("lib_fatigue_cdkey_input_edit", "id", activity.getPackageName());
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                // Waits until the latest dialog is showing and its input field is found and
                // visible, not only created.
                return d != null && d.isShowing() && d.findViewById(input) != null && d.findViewById(input).isShown();
            }
        }, 10000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(input)).setText(code);
        dialog.findViewById(activity.getResources().getIdentifier("lib_fatigue_cdkey_confirm_button", "id", activity.getPackageName())).performClick();
        return dialog;
    }

    @Test
    public void redeemCodeIsVerifiedAtTheServerOnceTheAccountIsLoggedIn() throws Exception {
        final List<String> answers = new ArrayList<>();
        IExtensionCallback.IVerifyRedeemCallback listener = new IExtensionCallback.IVerifyRedeemCallback() {
            @Override
            public void verifyRedeem(boolean isSuccess, String msg) {
                answers.add(isSuccess + " " + msg);
            }
        };
        String role = "{\"serverId\":3,\"roleId\":\"role-9\",\"roleLevel\":\"10\",\"roleVipLevel\":\"0\"}";
        // The role is set before any login.
        ask("oneFunctionSDK_setGameUserInfo", role);
        // The game's call (the bridge has no redeem request) before any login.
        OneFunctionSDK.extensionAPI().verifyRedeemCode(activity, "GIFT-1", listener);
        // The answer is there at once with no wait, so the not-logged-in refusal happens
        // synchronously.
        assertEquals("[false 未登录]", answers.toString());

        // A fresh account, so the redeem code is unused for this run.
        bridgeLogin("redeem-" + System.nanoTime() + "@example.com");
        ask("oneFunctionSDK_setGameUserInfo", role);
        // The same code twice: answers[1] is the first redeem and answers[2] the repeat, after the
        // failure already at answers[0].
        verifyRedeemCode("GIFT-1", listener, answers);
        verifyRedeemCode("GIFT-1", listener, answers);

        assertEquals("true success", answers.get(1));
        assertEquals("false 兑换码已被使用", answers.get(2));
    }

    private void verifyRedeemCode(String code, IExtensionCallback.IVerifyRedeemCallback listener, final List<String> answers) throws Exception {
        // A snapshot of the size, so the wait ends only on this call's answer.
        final int before = answers.size();
        OneFunctionSDK.extensionAPI().verifyRedeemCode(activity, code, listener);
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answers.size() > before;
            }
        }, 10000);
    }

    @Test
    public void phoneVerifyCallIsAnsweredFromTheChannelsVerifyPage() throws Exception {
        final Activity page = openVerifyPage();
        String sent = null;
        // Of the captchas the backend sent to the phone, the last one found is kept.
        for (JsonObject c : LocalBackend.records("captcha")) {
            if ("13800138000".equals(c.get("to").getAsString())) sent = c.get("code").getAsString();
        }
        // A code other than the one sent to the phone is refused with the server's word.
        ((EditText) page.findViewById(ResourceUtil.getViewId(page, "et_authcode"))).setText("111111".equals(sent) ? "222222" : "111111");
        // The page checks the code as it is typed, and the server's refusal shows up as a toast.
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "验证码错误".equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
            }
        }, 10000);
        assertEquals("验证码错误", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(ResourceUtil.getViewId(page, "et_authcode"))).setText(sent);
        JsonObject answer = ask("onesdkCommonCallFunction", null);

        assertEquals("evdavan_verifyPhoneState", answer.get("function").getAsString());
        assertEquals(0, answer.get("code").getAsInt());
        // The reply's msg carries the verified phone number.
        assertEquals("13800138000", answer.get("msg").getAsString());
    }

    @Test
    public void phoneVerifyPageLeftWithBackIsAnsweredAsFailed() throws Exception {
        // Backing out of the verify page answers with code -1.
        openVerifyPage().onBackPressed();
        JsonObject answer = ask("onesdkCommonCallFunction", null);

        assertEquals(-1, answer.get("code").getAsInt());
        assertEquals("手机验证失败", answer.get("msg").getAsString());
    }

    @Test
    public void accountQrCodeFromTheGameIsCheckedAndItsConfirmationAnswered() throws Exception {
        bridgeLogin("qr-" + System.nanoTime() + "@example.com");
        // Registers the channel's receiver, as the play screen's onCreate does.
        BridgeManager.onCreate(null);
        // A PC's login page shows an account QR code; the game hands the scanned value to the channel.
        String code = JsonParser.parseString(post("/qrLogin/generateQR")).getAsJsonObject().getAsJsonObject("data").get("url").getAsString();
        BridgeManager.notifyRemoteData("{\"type\":\"onesdkCommonCallFunction\",\"params\":{\"function\":\"evdavan_validateQrCode\",\"params\":{\"qrCodeValue\":\"" + code + "\"}}}");
        Intent started = nextStarted();
        assertEquals(PcLoginConfirmFragment.class, started.getSerializableExtra("fragmentClazz"));
        // The scan-code activity hosts the confirmation fragment named in the intent.
        Activity confirm = Robolectric.buildActivity(ScanCodeActivity.class, started).setup().get();
        // The player confirms the PC login on the phone.
        confirm.findViewById(ResourceUtil.getViewId(confirm, "lib_scan_confirm")).performClick();
        JsonObject answer = ask("onesdkCommonCallFunction", null);

        assertEquals("evdavan_validateQrCode", answer.get("function").getAsString());
        // Code 0 once the confirmation has gone through.
        assertEquals(0, answer.get("code").getAsInt());
    }

    /**
     * An account with a bound phone, signed in on this device before, logs in over the bridge; the game asks the channel to verify
     * the phone (the play screen's onCreate has registered the channel's receiver, which answers
     * the call); answers the opened verify page.
     */
    private Activity openVerifyPage() throws Exception {
        String email = "verify-" + System.nanoTime() + "@example.com";
        // Logging in with this device's id makes the account count as signed in on this device
        // before.
        String account = post("/openApi/third/pwNativeLogin?account=" + email + "&password=secret-b"
                + "&deviceId=" + DeviceUtil.getDeviceId(RuntimeEnvironment.getApplication()));
        // Takes the token up to the next quote character.
        Matcher token = Pattern.compile("\"token\":\"([^\"]+)").matcher(account);
        assertTrue(account, token.find());
        // Binds the phone with the login's token, so the verify page has a number to verify.
        post("/m/newApi/bindPhone?userId=" + userIdOf(account) + "&token=" + token.group(1) + "&cellphone=13800138000");
        bridgeLogin(email);
        BridgeManager.onCreate(null);
        // Asks the channel to verify the phone; the answer comes from the receiver that was just
        // registered.
        BridgeManager.notifyRemoteData("{\"type\":\"onesdkCommonCallFunction\",\"params\":{\"function\":\"evdavan_verifyPhoneState\"}}");
        Intent started = nextStarted();
        assertEquals(BindOrVerifyPhoneFragment.class, started.getSerializableExtra("fragmentClazz"));
        final Activity page = Robolectric.buildActivity(ActivityContainer.class, started).setup().get();
        // The page's fields are built asynchronously, so the test waits for the code field.
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.findViewById(ResourceUtil.getViewId(page, "et_authcode")) != null;
            }
        }, 10000);
        return page;
    }

    private static String userIdOf(String account) {
        // The quote is optional, so "userId":123 and "userId":"123" both give 123; only digits are
        // captured.
        Matcher id = Pattern.compile("\"userId\":\"?(\\d+)").matcher(account);
        assertTrue(account, id.find());
        return id.group(1);
    }

    private static String post(String pathAndQuery) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(LocalBackend.baseUrl() + pathAndQuery).openConnection();
        c.setRequestMethod("POST");
        // The "\\A" delimiter makes the whole body one token. An empty body would make next()
        // throw, and an error status would make getInputStream throw.
        try (Scanner body = new Scanner(c.getInputStream(), "UTF-8")) {
            return body.useDelimiter("\\A").next();
        }
    }

    private static Intent nextStarted() throws Exception {
        // nextStarted wraps the support helper and fails the test when no activity was started.
        Intent started = OneSdkTestSupport.nextStarted();
        assertTrue("no activity started", started != null);
        return started;
    }

    @Test
    public void loginOfAnAccountBeingCancelledOffersTheWithdrawal() throws Exception {
        String email = "quit-" + System.nanoTime() + "@example.com";
        // The account exists at the login server and has asked to be cancelled.
        String id = userIdOf(post("/openApi/third/pwNativeLogin?account=" + email + "&password=secret-b"));
        post("/newapi/cancellation/apply?userId=" + id);

        // Any dialog shown during the login is answered by clicking the button with this text.
        List<String> logins = bridgeLogin(email, "撤回注销");

        // The withdrawal is offered and accepted, yet the login itself is reported as failed
        // exactly once.
        assertTrue(logins.toString(), logins.size() == 1 && logins.get(0).startsWith("failed"));
        // The withdrawal reached the backend's cancellation endpoint.
        assertTrue(requested("/newapi/cancellation/cancel"));
        // The account's cancellation status is "0" afterwards.
        assertTrue(post("/newapi/cancellation/check?userId=" + id).contains("\"status\":\"0\""));
    }

    /**
     * The login as the game starts it: the bridge's onesdkLogin opens the login SDK's e-mail page, which
     * signs in email; the OneSDK server login follows (a dialog it shows is answered with the
     * button of the given text), and the app's login listener hears the result, which is answered.
     */
    private List<String> bridgeLogin(String email, final String... dialogButtons) throws Exception {
        final List<String> logins = new ArrayList<>();
        // Registered under "test" and removed in finally, so a listener from a timed-out login is
        // not left behind for the next one.
        LoginListenerRegistry.getInstance().addLoginListener("test", new LoginListener() {
            @Override
            public void onLoginSucceed(String userId, String token) {
                logins.add(userId);
            }

            @Override
            public void onLoginCancelled() {
                logins.add("cancelled");
            }

            @Override
            public void onLoginFailed(String errorMessage) {
                logins.add("failed " + errorMessage);
            }
        });
        try {
            BridgeManager.notifyRemoteData("{\"type\":\"onesdkLogin\",\"params\":{}}");
            // The bridge's login request starts the login activity, which is then built on the
            // captured intent.
            Activity page = Robolectric.buildActivity(ActivityLogin.class, nextStarted()).setup().get();
            ((EditText) page.findViewById(ResourceUtil.getViewId(page, "lib_email"))).setText(email);
            ((PasswordEditText) page.findViewById(ResourceUtil.getViewId(page, "lib_password"))).setText("secret-b");
            // The password is not typed through the UI, but the login tap still passes the
            // throttle reset in setUp.
            page.findViewById(ResourceUtil.getViewId(page, "lib_login_button")).performClick();
            // Each poll clicks every view showing one of the given texts in the latest showing
            // dialog; it stops once the listener has heard anything, or after 15 s.
            OneSdkTestSupport.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    Dialog dialog = ShadowDialog.getLatestDialog();
                    if (dialog != null && dialog.isShowing()) {
                        for (String text : dialogButtons) {
                            ArrayList<View> found = new ArrayList<>();
                            // Matches views by the text they show, so the buttons are found
                            // without their ids.
                            dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
                            for (View v : found) {
                                v.performClick();
                            }
                        }
                    }
                    return !logins.isEmpty();
                }
            }, 15000);
        } finally {
            // Removed even when the wait timed out or threw.
            LoginListenerRegistry.getInstance().removeLoginListener("test");
        }
        // A timeout leaves the list empty and fails the test with the e-mail in the message.
        assertTrue("no login answer for " + email, !logins.isEmpty());
        return logins;
    }

    @Test
    public void gettersAnswerOverTheBridge() throws Exception {
        // The reply field is the lower-case "channelid".
        assertEquals(9, ask("onesdkGetChannelId", "{}").get("channelid").getAsInt());
        assertEquals("evdavan", ask("onesdkGetChannelName", "{}").get("channelName").getAsString());
        // No login happens in this test, so hasLogin is "false".
        assertEquals("false", ask("onesdkIsHasLogin", "{}").get("hasLogin").getAsString());
    }

    @Test
    public void channelFunctionByNameOverTheBridge() throws Exception {
        String call = "{\"function\":\"evdavan_getChannelId\",\"params\":{}}";
        // The channel first confirms that it supports the function, then the same call runs it.
        assertEquals("true", ask("onesdkCommonIsSupportFunction", call).get("isSupport").getAsString());
        JsonObject answer = ask("onesdkCommonCallFunction", call);

        assertEquals("evdavan_getChannelId", answer.get("function").getAsString());
        assertEquals(0, answer.get("code").getAsInt());
        // msg carries the channel id as the string "9".
        assertEquals("9", answer.get("msg").getAsString());
    }

    @Test
    public void pcLoginBroadcastAnswersTheScanCodeCall() throws Exception {
        // The play screen's onCreate registers the channel's receiver.
        BridgeManager.onCreate(null);
        BridgeManager.notifyRemoteData("{\"type\":\"onesdkCommonCallFunction\",\"params\":{\"function\":\"evdavan_startScanCode\"}}");
        // This broadcast completes the pending scan-code call with code 0 and "success".
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("evdavan.intent.action.PCLOIGN_SUCCESS"));
        JsonObject answer = ask("onesdkCommonCallFunction", null);

        assertEquals("evdavan_startScanCode", answer.get("function").getAsString());
        assertEquals(0, answer.get("code").getAsInt());
        assertEquals("success", answer.get("msg").getAsString());
    }

    @Test
    public void roleCreateEventOverTheBridgeBecomesTheCurrentRole() throws Exception {
        BridgeManager.notifyRemoteData("{\"type\":\"trackEventRoleCreate\",\"params\":{\"ip\":\"127.0.0.1\",\"port\":\"80\","
                + "\"userinfo\":{\"RoleId\":\"r-1\",\"RoleName\":\"hero\",\"Lv\":\"12\",\"Vip\":\"3\",\"ZoneId\":5,\"ZoneName\":\"five\"}}}");
        // Polls for level "12", so a role info held from an earlier role does not end the wait too
        // soon.
        OneSdkTestSupport.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return OneSDKCore.getInstance().getRoleInfo() != null
                        && "12".equals(OneSDKCore.getInstance().getRoleInfo().getLevel());
            }
        }, 3000);

        assertEquals("hero", OneSDKCore.getInstance().getRoleInfo().getRoleName());
        assertEquals("12", OneSDKCore.getInstance().getRoleInfo().getLevel());
    }

    @Test
    public void preLoginAndRealNameStatusOverTheBridge() throws Exception {
        // A server login without the bridge or the login page.
        String uid = OneSdkTestSupport.serverLogin(activity, "c-bridge-" + System.nanoTime());
        saveIdentity(uid, 30);

        JsonObject info = ask("oneFunctionSDK_beforeRoleLogin", "{}");
        assertEquals(uid, info.get("userId").getAsString());
        assertEquals(30, info.get("age").getAsInt());
        // A stored identity gives real-name status 1.
        assertEquals(1, ask("oneFunctionSDK_getCertifyInfo", "{}").get("status").getAsInt());
    }

    /** The user's real name and identity number saved at the anti-addiction server, born yearsAgo years ago. */
    private static void saveIdentity(String uid, int yearsAgo) throws Exception {
        // Builds the same identity number as the fatigue tests: the birthday is one day past, so
        // the age is exactly yearsAgo.
        post("/sdkapi/saveUserIdentification?userId=" + uid + "&realName=player&idNumber=110101"
                + java.time.LocalDate.now().minusYears(yearsAgo).minusDays(1).format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE) + "1234");
    }

    @Test
    public void minorsPayOverTheBridgeAsksForTheRechargeTipsFirst() throws Exception {
        bridgeLogin("minor-payer-" + System.nanoTime() + "@example.com");
        // The identity is saved for the user that OneSDK reports after the bridge login.
        saveIdentity(OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetUserId(), 12);
        // Confirms that OneFunction sees the age 12 before the pay starts.
        assertEquals(12, ask("oneFunctionSDK_beforeRoleLogin", "{}").get("age").getAsInt());
        int before = LocalBackend.records("request").size();
        BridgeManager.notifyRemoteData("{\"type\":\"onesdkPay\",\"params\":{\"orderId\":\"game-3\",\"productId\":\"gem-6\","
                + "\"productName\":\"gems\",\"productPrice\":600,\"productCount\":1,\"gameServerId\":3,\"roleId\":\"r-1\",\"roleName\":\"hero\"}}");
        Intent started = nextStarted();

        // The recharge tips were asked before billing; they let a 12-year-old pay 6 yuan.
        List<String> paths = new ArrayList<>();
        List<JsonObject> all = LocalBackend.records("request");
        // Cuts any prefix before "/bill/", so "/x/bill/preBilling" becomes "/bill/preBilling";
        // paths without "/bill/" stay as they are.
        for (JsonObject r : all.subList(before, all.size())) paths.add(r.get("path").getAsString().replaceAll(".*/bill/", "/bill/"));
        assertTrue(paths.toString(), paths.contains("/newapi/recharge/check"));
        // If the billing call is missing, its index is -1, and the check fails just as it does
        // when the tips came after billing.
        assertTrue(paths.toString(), paths.indexOf("/newapi/recharge/check") < paths.indexOf("/bill/preBilling"));
        assertEquals(OrderActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void roleLoginOverTheBridgeContinuesTheGame() throws Exception {
        String uid = OneSdkTestSupport.serverLogin(activity, "c-bridge-" + System.nanoTime());
        // The role is set over the bridge before the role login.
        ask("oneFunctionSDK_setGameUserInfo", "{\"serverId\":3,\"roleId\":\"role-7\",\"roleLevel\":\"10\",\"roleVipLevel\":\"0\"}");

        JsonObject verdict = ask("oneFunctionSDK_afterRoleLogin", "{}");
        assertEquals("continueGame", verdict.get("status").getAsString());
        // The verdict carries the status name and the uid from the server login.
        assertEquals(uid, verdict.get("userId").getAsString());
        assertEquals(uid, ask("oneFunctionSDK_getFatigueBaseInfo", "{}").get("userId").getAsString());
        // Not awaited: the logout only ends the role session.
        BridgeManager.notifyRemoteData("{\"type\":\"oneFunctionSDK_afterRoleLogout\",\"params\":{}}");
    }

    @Test
    public void activationCodeAndRoleListWithoutChannelLoginAnswerNotLoggedIn() throws Exception {
        final List<String> query = new ArrayList<>();
        BridgeManager.queryActCode(activity, new QueryListener() {
            @Override
            public void onQuerySuccess(boolean isNeedActCode, int code, String prompt) {
                query.add("ok " + isNeedActCode);
            }

            @Override
            public void onQueryFailed(int code, String message) {
                query.add("fail " + code);
            }
        });

        // The answer is already there at the assertion, so the refusal came without a server round
        // trip, with code -1001.
        assertEquals("[fail -1001]", query.toString());
        assertEquals(-1001, ask("oneFunctionSDK_openCdkeyCertify", "{}").get("requestCode").getAsInt());
        // The CDKEY and role list calls give the same -1001 while the channel has no login.
        assertEquals(-1001, ask("oneFunctionSDK_getUserRoleInfoList", "{\"serverId\":\"\"}").get("code").getAsInt());
    }
}
