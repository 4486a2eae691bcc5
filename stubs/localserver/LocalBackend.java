// Stand-in for every backend the program calls (cloud-game API, passport/login and pay, OneSDK,
// anti-addiction and extensions, activity SDK hosts, crash SDK, analytics, cloud-game SDK files).
// One loopback HTTP server; the settings in src/main/assets point the SDKs at it.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Starts the server and reads back what it stored. The read-back and the "mark paid" call go
 * over loopback HTTP to the /_local/ admin paths, so they work from any class loader (a
 * Robolectric sandbox loads this class once per sandbox, while the server runs once per JVM).
 */
public final class LocalBackend {
    public static final String PORT_PROPERTY = "localserver.port";
    public static final int DEFAULT_PORT = 18580;

    private static HttpServer server;

    private LocalBackend() {
    }

    public static int port() {
        return Integer.getInteger(PORT_PROPERTY, DEFAULT_PORT);
    }

    public static String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** Starts the server once per JVM; later calls (from any class loader) just return the base URL. */
    public static synchronized String start() {
        if (server != null || isRunning()) {
            return baseUrl();
        }
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port()), 0);
            s.createContext("/", new Dispatcher(new Store()));
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "localserver");
                t.setDaemon(true);
                return t;
            }));
            s.start();
            server = s;
        } catch (BindException e) {
            if (!isRunning()) {
                throw new IllegalStateException("port " + port() + " is taken by another program", e);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return baseUrl();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static boolean isRunning() {
        try {
            return "localserver".equals(call("GET", "/_local/ping").trim());
        } catch (IOException e) {
            return false;
        }
    }

    /** Crash uploads as received: /crash/v4/attach bodies, traces and dump files. */
    public static List<JsonObject> crashUploads() {
        return records("crash");
    }

    /** Analytics uploads, gzip bodies decompressed: /rc, /rcwarn, /sdklog and the SDK collect posts. */
    public static List<JsonObject> analyticsEvents() {
        return records("event");
    }

    /** Orders made through any billing endpoint, with their "paid" state. */
    public static List<JsonObject> orders() {
        return records("order");
    }

    /**
     * Stored records of one kind ("crash", "event", "order", "role", "user", "request"). Each has
     * method, path, query, contentEncoding and body (text; JSON bodies also under "json").
     */
    public static List<JsonObject> records(String kind) {
        List<JsonObject> list = new ArrayList<>();
        try {
            JsonElement all = JsonParser.parseString(call("GET", "/_local/records?kind=" + URLEncoder.encode(kind, "UTF-8")));
            for (JsonElement e : all.getAsJsonArray()) {
                list.add(e.getAsJsonObject());
            }
        } catch (IOException e) {
            throw new IllegalStateException("local server not reachable; call LocalBackend.start() first", e);
        }
        return list;
    }

    /** The only way an order becomes paid: a test's own call. */
    public static boolean markPaid(String orderId) {
        try {
            return "paid".equals(call("POST", "/_local/orders/" + URLEncoder.encode(orderId, "UTF-8") + "/paid").trim());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Holds an existing account (by login name) for a real name: its logins answer 12102 until one is committed. */
    public static boolean requireRealName(String loginName) {
        try {
            return "held".equals(call("POST", "/_local/users/" + URLEncoder.encode(loginName, "UTF-8") + "/realname").trim());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Publishes what the program's SDKs then find (test-only, like markPaid): kind "updateTask" a
     * plug-in update task (PluginUpdateBean JSON with its whole package as "packageBase64"; the
     * server adds the package's URL, length and, unless given, MD5), kind "whiteList" the device
     * decode white list of a sign ({"H265":[{"brand","model"}],"H264":[...]}, query "sign=..."),
     * kind "crashSwitches" the crash switches of an app ({"appId","msw"}).
     */
    public static boolean publish(String kindAndQuery, String json) {
        try {
            return "published".equals(call("POST", "/_local/publish/" + kindAndQuery, json).trim());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Moves the backend's clock on by some minutes, as if that much time had passed (play time counts by it). */
    public static void advanceClock(int minutes) {
        try {
            call("POST", "/_local/clock?minutes=" + minutes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Publishes an activity of the type and scene with its page (an admin's call); answers its actId. */
    public static String publishActivity(int type, int scene, String title, String url) {
        try {
            return call("POST", "/_local/activities?type=" + type + "&scene=" + scene + "&title=" + URLEncoder.encode(title, "UTF-8")
                    + "&url=" + URLEncoder.encode(url, "UTF-8")).trim();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Forgets every stored user, order, role and upload. */
    public static void clear() {
        try {
            call("POST", "/_local/clear");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String call(String method, String path) throws IOException {
        return call(method, path, "");
    }

    private static String call(String method, String path, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setConnectTimeout(2000);
        c.setReadTimeout(5000);
        if ("POST".equals(method)) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (java.io.OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while (in != null && (n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            c.disconnect();
        }
    }

    /** Runs the server in the foreground: {@code java -cp ... localserver.LocalBackend}. */
    public static void main(String[] args) throws InterruptedException {
        System.out.println("local backend on " + start());
        Thread.currentThread().join();
    }

    static JsonArray toArray(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }
}
