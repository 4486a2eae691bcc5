package com.wellevia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.LocalBackend;

/**
 * The local stand-in server for these tests, and a wait that keeps the main looper running.
 */
public final class Backend {

    public static void start() {
        LocalBackend.start();
    }

    /** Stored records of one kind ("crash", "crashInit", "event") whose "type" is the given one. */
    public static List<JsonObject> records(String kind, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : LocalBackend.records(kind)) {
            if (type == null || (r.has("type") && type.equals(r.get("type").getAsString()))) {
                out.add(r);
            }
        }
        return out;
    }

    public static String body(JsonObject record) {
        return record.has("body") && !record.get("body").isJsonNull() ? record.get("body").getAsString() : "";
    }

    /**
     * Runs the main looper in small clock steps (a frame callback may keep re-posting itself) and
     * waits until the condition holds or the time is up.
     */
    public static boolean await(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        return condition.getAsBoolean();
    }
}
