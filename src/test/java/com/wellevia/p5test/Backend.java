package com.wellevia.p5test;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Test answers at the host the SDK-info asset names (127.0.0.1:18580), started once per test
 * JVM: each path answers its set JSON (default {"code":0,"result":0}); requests are kept for
 * the tests to read.
 */
public final class Backend {

    private static MockWebServer server;
    private static final Map<String, String> ANSWERS = new ConcurrentHashMap<>();
    public static final List<RecordedRequest> REQUESTS = new CopyOnWriteArrayList<>();

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                REQUESTS.add(request);
                String path = request.getRequestUrl().encodedPath();
                String body = ANSWERS.getOrDefault(path, "{\"code\":0,\"result\":0,\"message\":\"ok\"}");
                return new MockResponse().setBody(body);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 18580);
    }

    public static void answer(String path, String json) {
        ANSWERS.put(path, json);
    }

    public static List<RecordedRequest> requests(String path) {
        List<RecordedRequest> out = new CopyOnWriteArrayList<>();
        for (RecordedRequest r : REQUESTS) {
            if (path.equals(r.getRequestUrl().encodedPath())) {
                out.add(r);
            }
        }
        return out;
    }

    /**
     * Runs the main looper and waits until the condition holds (or the time is up).
     */
    public static boolean await(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }
}
