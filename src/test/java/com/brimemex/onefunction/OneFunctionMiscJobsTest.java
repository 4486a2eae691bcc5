/*
 * Three checks that share nothing with each other. The first runs device info and the emulator
 * check through OneFunction's analytics API after OneSDK's init. The second sends the channel
 * bridge its AgreeUserTerm command and reads the stored flag back from shared preferences. The
 * third asks the skin engine for a skin it cannot load, then applies a text-colour attribute to
 * show that the app's own resource colour is used. Only the first one needs the local backend, so
 * it starts and stops the backend itself.
 */
package com.brimemex.onefunction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.brimemex.onefunction.open.OneFunctionSDK;
import com.brimemex.onefunction.open.bridge.ChannelBridgeAPIImpl;
import com.brimemex.onefunction.open.config.FunExtensionConfig;
import com.brimemex.onefunction.open.config.FunFatigueConfig;
import com.brimemex.onefunction.open.config.FunctionConfig;
import com.brimemex.support.skin.SkinEngine;
import com.brimemex.support.skin.attr.TextColorAttr;
import com.brimemex.support.skin.model.SkinAttrValue;
import com.wellevia.dfga.sdk.IDfgaCommonCallback;
import com.wellevia.dfga.sdk.bean.EmulatorInfo;

import com.brimemex.onesdk.OneSdkTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import localserver.LocalBackend;

/**
 * Device info and the emulator check, as a game calls them through OneFunctionSDK.
 * The channel's AgreeUserTerm command stores the terms agreement.
 * The skin engine reports a skin that is not shipped and keeps the app's own resources.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OneFunctionMiscJobsTest {

    @Test
    public void deviceInfoAndEmulatorCheckAnswerTheGame() throws Exception {
        // Only this test needs the server, and the finally block stops it even when an assertion
        // fails.
        LocalBackend.start();
        try {
            // OneSDK's init starts analytics, which the device info and the check rest on.
            Activity activity = OneSdkTestSupport.init(new ArrayList<String>());
            // The device info map must have at least one entry.
            HashMap<String, String> info = OneFunctionSDK.analyticsAPI().getDeviceInfo(activity);
            assertFalse(info.toString(), info.isEmpty());
            final List<EmulatorInfo> answers = new ArrayList<>();
            // The emulator check answers through a callback, which the test collects and then
            // waits for.
            OneFunctionSDK.analyticsAPI().identifyAndroidEmulator(activity, new IDfgaCommonCallback<EmulatorInfo>() {
                @Override
                public void onCallback(EmulatorInfo emulatorInfo) {
                    answers.add(emulatorInfo);
                }
            });
            OneSdkTestSupport.await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !answers.isEmpty();
                }
            }, 10000);
            // The callback fired exactly once.
            assertEquals(1, answers.size());
            assertTrue(answers.get(0).toString(), answers.get(0).isSuccessful());
            // The result map's value is read as a Number, so it compares as 0 whether it was
            // parsed as an integer or a double.
            assertEquals(0, ((Number) answers.get(0).getResult().get("isEmulator")).intValue());
        } finally {
            LocalBackend.stop();
        }
    }

    @Test
    public void channelAgreeUserTermStoresTheAgreement() {
        // A plain Robolectric activity: here OneFunction is configured directly, with no OneSDK
        // init and no backend.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OneFunctionSDK.initConfig(activity, FunctionConfig.newBuilder()
                .setAppId(1001)
                .setAppKey("0123456789abcdef0123456789abcdef")
                .setAppVersion("1.0")
                .setChannelId(9)
                .setFatigueConfig(FunFatigueConfig.newBuilder().build())
                .setExtensionConfig(FunExtensionConfig.newBuilder().build())
                .build());
        // The command takes no parameters, so null is passed.
        ChannelBridgeAPIImpl.getInstance().commonCallFunction("AgreeUserTerm", null);
        // Runs what the command posted to the main looper, so the write is done before the
        // preference is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The default false means a missing key fails the test, just like a stored false.
        assertTrue(activity.getSharedPreferences("sp_fatigue_user_term_cache_file", Context.MODE_PRIVATE)
                .getBoolean("sp_fatigue_user_term_agree_key", false));
    }

    @Test
    public void skinNotShippedIsReportedAndTheAppsOwnResourcesStay() throws Exception {
        Application app = (Application) org.robolectric.RuntimeEnvironment.getApplication();
        // The engine is set up on the Robolectric application before any skin change.
        SkinEngine.getInstance().init(app);
        final List<String> errors = new ArrayList<>();
        // Counted down on either outcome, so the wait below ends with success or with an error.
        final CountDownLatch done = new CountDownLatch(1);
        SkinEngine.getInstance().changeSkinAsync("night", new SkinEngine.Callback() {
            @Override
            public void onSuccess() {
                done.countDown();
            }

            @Override
            public void onError(String reason) {
                errors.add(reason);
                done.countDown();
            }
        }, 0);
        // Fails if neither callback fires within 10 seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // The skin that is not shipped is reported through onError exactly once.
        assertEquals(1, errors.size());
        // A skinnable text view then keeps the app's own colour.
        TextView view = new TextView(app);
        // A colour from the app's own resources, which no skin overrides.
        int colour = com.brimemex.cloud.yh.evdavan.R.color.evdavan_alert_positive_text_color;
        new TextColorAttr().apply(app, view, new SkinAttrValue("color", colour));
        // The view's colour must equal the resource colour resolved with no theme.
        assertEquals(app.getResources().getColor(colour, null), view.getCurrentTextColor());
    }
}
