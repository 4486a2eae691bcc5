package com.evdavan.pay;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evdavan.pay.api.PayServerUrls;
import com.evdavan.pay.bean.EvdavanOrder;
import com.evdavan.pay.bean.PayParams;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import localserver.LocalBackend;

/** What the pay tests share: a user signed in at the local backend, an order, waiting for answers. */
public final class PayTestSupport {

    private PayTestSupport() {
    }

    /** Starts the local backend, points the pay host at it and signs a user in there. */
    public static PayParams signIn(String name) throws Exception {
        LocalBackend.start();
        PayServerUrls.applyHostList(new String[]{LocalBackend.baseUrl()});
        HttpURLConnection c = (HttpURLConnection) new URL(LocalBackend.baseUrl()
                + "/m/newApi/login?username=" + name + "&password=pw").openConnection();
        c.setRequestMethod("POST");
        try (InputStream in = c.getInputStream()) {
            JsonObject data = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("data");
            PayParams params = new PayParams();
            params.setUserId(data.get("userId").getAsLong());
            params.setToken(data.get("token").getAsString());
            return params;
        }
    }

    public static EvdavanOrder order(int price) {
        EvdavanOrder order = new EvdavanOrder();
        order.setOrderNo("game-order-1");
        order.setGoodId("gem-pack");
        order.setPrice(price);
        return order;
    }

    /** Lets background requests finish and their answers reach the main thread, until done. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }
}
