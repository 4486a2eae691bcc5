package com.brimemex.cloudgame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belnofen.networksdk.ApiServiceManager;
import com.belnofen.networksdk.InitConfig;
import com.brimemex.cloudgame.client_core.AppState;
import com.brimemex.cloudgame.client_core.R;
import com.brimemex.cloudgame.client_core.ui.HomeActivity;
import com.brimemex.cloudgame.client_core.util.SettingPrefs;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKCore;
import com.evdavan.sdk.ui.login.ActivityLogin;
import com.evdavan.sdk.ui.view.PasswordEditText;
import com.evdavan.sdk.util.ResourceUtil;
import com.wellevia.dfga.sdk.manager.DeviceInfoManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import localserver.LocalBackend;

/** What the app's tests against the local backend share. */
public final class LocalTestSupport {
    private LocalTestSupport() {
    }

    /**
     * Starts the local backend and the network SDK as the program has them when a screen asks:
     * Retrofit answers on the main thread as on a device (it tells a device by the VM name when
     * the network SDK builds it), and analytics init (started by the home screen through OneSDK)
     * has filled the device info the request parameters carry.
     */
    public static String startNetwork() {
        String base = LocalBackend.start();
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            ApiServiceManager.getInstance().init(RuntimeEnvironment.getApplication(), new InitConfig.Builder().build());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        DeviceInfoManager.getInstance().refreshDeviceInfo(RuntimeEnvironment.getApplication());
        return base;
    }

    /**
     * Moves the main looper's clock on until the condition holds (20 s at most): with frames
     * following the clock, a view's traversal holds the main thread's other messages until then.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Signs a player in as the program does: on a new home screen, once OneSDK's init is done, a
     * tap on the launch area opens the login SDK's login page, whose email login (the local
     * backend makes the account) brings the home screen its user info; the login tips are tapped
     * away. Answers the home screen with its panel shown.
     */
    public static HomeActivity signIn(String name) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ShadowChoreographer.setPaused(true);
        app.getApplicationInfo().nativeLibraryDir = new File(app.getFilesDir().getParentFile(), "lib/x86_64").getPath();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        signIn(home, name);
        return home;
    }

    /**
     * Signs a player in, as {@link #signIn(String)}, where a start can go on: the local backend and
     * network SDK started, the device on Wi-Fi and the tip before entering skipped.
     */
    public static HomeActivity signInToStart(String name) throws InterruptedException {
        startNetwork();
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        SettingPrefs.setBeforeEnterTipSkipped(app, true);
        return signIn(name);
    }

    /** Signs a player in on this home screen, as {@link #signIn(String)}. */
    public static void signIn(Activity home, String name) throws InterruptedException {
        waitFor(() -> OneSDKCore.getInstance().checkInitDone());
        ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0).performClick();
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
        Activity page = Robolectric.buildActivity(ActivityLogin.class, started[0]).setup().get();
        ((EditText) page.findViewById(ResourceUtil.getViewId(page, "lib_email"))).setText(name + "@example.com");
        ((PasswordEditText) page.findViewById(ResourceUtil.getViewId(page, "lib_password"))).setText("secret-1");
        page.findViewById(ResourceUtil.getViewId(page, "lib_login_button")).performClick();
        waitFor(() -> AppState.getInstance().getUserInfo() != null
                && home.findViewById(R.id.tvLaunchHint).getVisibility() == View.GONE);
        View tips = home.findViewById(R.id.layoutLoginFreeTips);
        while (tips.getVisibility() == View.VISIBLE) tips.performClick();
    }
}
