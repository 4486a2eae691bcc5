// Part of the local stand-in backend (see LocalBackend): what the server remembers.
package localserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Users (one account id across the passport, OneSDK, anti-addiction and cloud-game backends),
 * their tokens, orders, reported roles and every upload. All access is synchronized on the store.
 */
final class Store {
    private final AtomicLong ids = new AtomicLong(100000);
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, String> loginNames = new LinkedHashMap<>();
    final Map<String, String> tokens = new LinkedHashMap<>();
    final Map<String, JsonObject> orders = new LinkedHashMap<>();
    final Map<String, List<JsonObject>> records = new LinkedHashMap<>();
    /** How far a test moved the clock on (ms); the cloud-game backend counts play time by it. */
    private long clockOffset;

    synchronized void add(String kind, JsonObject record) {
        records.computeIfAbsent(kind, k -> new ArrayList<>()).add(record);
    }

    synchronized List<JsonObject> list(String kind) {
        return new ArrayList<>(records.getOrDefault(kind, new ArrayList<>()));
    }

    synchronized void clear() {
        users.clear();
        loginNames.clear();
        tokens.clear();
        orders.clear();
        records.clear();
        clockOffset = 0;
    }

    synchronized long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    synchronized void advanceClock(long ms) {
        clockOffset += ms;
    }

    long nextId() {
        return ids.incrementAndGet();
    }

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Signs in the account named loginName (created on first use) and issues a fresh token. */
    synchronized JsonObject login(String loginName, String kind) {
        String id = loginNames.get(loginName);
        JsonObject u = id == null ? null : users.get(id);
        boolean created = u == null;
        if (created) {
            id = String.valueOf(nextId());
            u = new JsonObject();
            u.addProperty("userId", Long.parseLong(id));
            u.addProperty("userName", loginName);
            u.addProperty("nick", "player" + id);
            u.addProperty("createTime", System.currentTimeMillis());
            if (loginName.matches("\\+?\\d{6,15}")) u.addProperty("phone", loginName);
            if (loginName.contains("@")) u.addProperty("email", loginName);
            users.put(id, u);
            loginNames.put(loginName, id);
            add("user", u);
        }
        String token = newToken();
        tokens.put(token, id);
        u.addProperty("token", token);
        u.addProperty("loginType", kind);
        u.addProperty("createNew", created);
        u.addProperty("lastLoginTime", System.currentTimeMillis());
        return u;
    }

    /** Holds the account of loginName for a real name: its logins answer 12102 until one is committed. */
    synchronized boolean requireRealName(String loginName) {
        JsonObject u = user(loginNames.get(loginName));
        if (u == null) return false;
        u.addProperty("needRealName", true);
        return true;
    }

    /** The user a token belongs to, or null. */
    synchronized JsonObject byToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    /** The user with this id whose token is given: null when the id or token is unknown. */
    synchronized JsonObject checked(String userId, String token) {
        JsonObject u = byToken(token);
        if (u == null) return null;
        return userId == null || userId.equals(Req.str(u, "userId")) ? u : null;
    }

    synchronized JsonObject user(String userId) {
        return userId == null ? null : users.get(userId);
    }

    synchronized JsonObject newOrder(String backend, String userId, String productId, int amount, JsonObject extra) {
        String orderId = String.valueOf(System.currentTimeMillis() * 1000 + ids.incrementAndGet() % 1000);
        JsonObject o = extra == null ? new JsonObject() : extra.deepCopy();
        o.addProperty("orderId", orderId);
        o.addProperty("backend", backend);
        o.addProperty("userId", userId);
        o.addProperty("productId", productId);
        o.addProperty("amount", amount);
        o.addProperty("paid", false);
        o.addProperty("createTime", System.currentTimeMillis());
        orders.put(orderId, o);
        add("order", o);
        return o;
    }

    synchronized JsonObject order(String orderId) {
        return orderId == null ? null : orders.get(orderId);
    }

    synchronized boolean markPaid(String orderId) {
        JsonObject o = orders.get(orderId);
        if (o == null) return false;
        o.addProperty("paid", true);
        o.addProperty("payTime", System.currentTimeMillis());
        return true;
    }

    synchronized List<JsonObject> ordersOf(String userId, String backend, boolean paidOnly) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : orders.values()) {
            if (String.valueOf(userId).equals(Req.str(o, "userId")) && backend.equals(Req.str(o, "backend"))
                    && (!paidOnly || o.get("paid").getAsBoolean())) {
                l.add(o);
            }
        }
        return l;
    }

    /** Roles reported for a user (role login, role report), newest last; one entry per server and role. */
    synchronized List<JsonObject> rolesOf(String userId) {
        Map<String, JsonObject> byKey = new LinkedHashMap<>();
        for (JsonObject r : records.getOrDefault("role", new ArrayList<>())) {
            if (String.valueOf(userId).equals(Req.str(r, "userId"))) {
                byKey.put(Req.str(r, "serverId") + "/" + Req.str(r, "roleId"), r);
            }
        }
        return new ArrayList<>(byKey.values());
    }
}
