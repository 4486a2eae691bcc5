package com.brimemex.onesdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.brimemex.onesdk.onesdkcommon.onesdkparams.CommonLoginParams;
import com.brimemex.onesdk.onesdkcore.framework.IOneSDKChannelLogin;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKCore;
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPICallback;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Starts OneSDK the way the app does (initOneSDKAPI, then onesdkInit with the SDK-info app id
 * and key) and waits for asynchronous answers while running the main looper.
 */
public final class OneSdkTestSupport {
    public static final int APP_ID = 10001;
    public static final String APP_KEY = "local-app-key-0123456789abcdef01";

    private OneSdkTestSupport() {
    }

    public static void await(Callable<Boolean> condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            // idleFor, not idle: a loading dialog's spinner posts frames for ever.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
    }

    /** Waits up to 10 s for the next activity the app starts; its intent, or null. */
    public static Intent nextStarted() throws Exception {
        final Intent[] started = new Intent[1];
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                started[0] = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return started[0] != null;
            }
        }, 10000);
        return started[0];
    }

    /**
     * Runs the OneSDK init on a new activity; init, login and logout results are added to events.
     */
    public static Activity init(final List<String> events) throws Exception {
        // Analytics watches the frame rate with a frame callback that posts the next one; with
        // vsync paused, frames only come as the clock is advanced.
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OneSDKManagerAPI.INSTANCE.initOneSDKAPI(activity);
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkInit(APP_ID, APP_KEY,
                new IOneSDKAPICallback.IInitCallback() {
                    @Override
                    public void onInitSucceed() {
                        events.add("init ok");
                    }

                    @Override
                    public void onInitFailed(String msg) {
                        events.add("init failed " + msg);
                    }
                }, new IOneSDKAPICallback.ILoginCallback() {
                    @Override
                    public void onLoginSucceed(String uid, String token) {
                        events.add("login " + uid);
                    }

                    @Override
                    public void onLoginFailed(String msg) {
                        events.add("login failed " + msg);
                    }

                    @Override
                    public void onLoginCancelled() {
                        events.add("login cancelled");
                    }
                }, new IOneSDKAPICallback.ILogoutCallback() {
                    @Override
                    public void onLogoutSucceed() {
                        events.add("logout");
                    }

                    @Override
                    public void onLogoutFailed(String msg) {
                        events.add("logout failed " + msg);
                    }
                });
        // The splash stays 3 s (a timer thread), the analytics fallback 3 s on the main looper.
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end && !events.contains("init ok") && !hasPrefix(events, "init failed")) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return activity;
    }

    /**
     * The OneSDK server login that the channel starts once its own login succeeded (the second
     * half of the login), for the channel user channelUid; answers the OneSDK user id, or null.
     */
    public static String serverLogin(Activity activity, String channelUid) throws Exception {
        final String[] result = new String[1];
        CommonLoginParams params = new CommonLoginParams();
        params.setChannelUid(channelUid);
        params.setChannelToken("channel-token-" + channelUid);
        OneSDKCore.getInstance().getChannel().loginOneSDK(activity, params, new IOneSDKChannelLogin() {
            @Override
            public void onOneSDKChannelLoginSucceed(String msg) {
                result[0] = OneSDKCore.getInstance().getAccount().getUserId();
            }

            @Override
            public void onOneSDKChannelLoginFailed(int errorCode, String msg) {
                result[0] = "failed " + errorCode + " " + msg;
            }
        });
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null;
            }
        }, 10000);
        return result[0];
    }

    private static boolean hasPrefix(List<String> events, String prefix) {
        for (String e : events) {
            if (e.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
