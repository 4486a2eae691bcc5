package com.brimemex.cloudgame;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.belnofen.networksdk.ApiServiceManager;
import com.belnofen.networksdk.InitConfig;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.bean.Account;
import com.wellevia.dfga.sdk.manager.DeviceInfoManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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

    /** Idles the main looper until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /**
     * The login SDK (not in the build yet) answering with the account signed in at the local
     * backend; a test names it in {@code @Config(shadows = ...)}.
     */
    @Implements(EvdavanPlatform.class)
    public static class SignedIn {
        static Account account;

        @Implementation
        public Account getCurrentAccount(Context context) {
            return account;
        }
    }

    /** Signs a new account in at the local backend and makes it the login SDK's current account. */
    public static JsonObject signInApp(String name) throws Exception {
        JsonObject user = signIn(name);
        Account account = new Account();
        account.setUserId(user.get("userId").getAsLong());
        account.setToken(user.get("token").getAsString());
        SignedIn.account = account;
        return user;
    }

    /** Signs a new account in at the local backend's passport; answers its userId and token. */
    public static JsonObject signIn(String name) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(LocalBackend.baseUrl() + "/m/newApi/login?username=" + name).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().close();
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("data");
        }
    }
}
