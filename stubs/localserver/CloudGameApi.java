// Part of the local stand-in backend (see LocalBackend): the cloud-game API of
// client_core/constant/ApiUrls and net/ApiService (/cloud/game/*, /m/cashier/*, /m/newCharge/*),
// the update package (/cloud/game/download/*) and the feedback page (/m/sdk_kf3/*).
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Envelope {"code","message","result"} (ResponseCommon; code 0 = success, 10004 = login expired).
 * Durations are minutes. A user gets the daily free minutes on the first user-info call of a day
 * as a gift to receive; paid orders (only a test marks one paid) add their product's minutes.
 * A session counts its whole minutes from its start to the next start (the open one up to now),
 * against free time first, then paid time; the clock is the store's (a test may move it on).
 */
final class CloudGameApi extends Backend {
    private static final int DAILY_GIFT = 60;
    private static final int FIRST_GAME_GIFT = 30;
    /** productId, name, duration (type 1: minutes; type 2: days, as the app reads a card), cents, type (1 = duration, 2 = VIP days). */
    private static final Object[][] PRODUCTS = {
            {"com.brimemex.cloud.yh.buy.30day", "30天月卡", 30, 3000, 2},
            {"com.brimemex.cloud.yh.buy.15day", "15天卡", 15, 1800, 2},
            {"com.brimemex.cloud.yh1", "60分钟", 60, 600, 1},
            {"com.brimemex.cloud.yh2", "300分钟", 300, 2800, 1},
            {"com.brimemex.cloud.yh3", "600分钟", 600, 5000, 1},
    };
    /** The game store's in-game products (GameStoreAdapter's ids): productId, name, cents, status (0 = not for sale now). */
    private static final Object[][] GAME_PRODUCTS = {
            {"com.brimemex.yihuan.pass.60.cloud", "60元通行证", 6000, 1},
            {"com.brimemex.yihuan.pass.68.cloud", "68元通行证", 6800, 1},
            {"com.brimemex.yihuan.pass.128.cloud", "128元通行证", 12800, 1},
            {"com.brimemex.yihuan.monthly.30.cloud", "30天月卡", 3000, 0},
    };

    CloudGameApi(Store store) {
        super(store);
    }

    @Override
    void handle(Req r) throws IOException {
        String p = r.path;
        if (p.endsWith("/cloud/game/initConfig")) {
            String appId = r.paramOr("appId", "0");
            ok(r, obj("appGameId", "game-" + appId, "appTenantKey", "tenant-" + appId,
                    "appClientSecret", Integer.toHexString(("secret" + appId).hashCode()),
                    "appAccessDomain", LocalBackend.baseUrl(),
                    "perDayFirstLoginGiveDuration", String.valueOf(DAILY_GIFT),
                    "firstGameGiveDuration", String.valueOf(FIRST_GAME_GIFT), "perDayResetTimePoint", "0"));
            return;
        }
        if (p.startsWith("/m/sdk_kf3/")) {
            r.send(200, "text/html; charset=utf-8", "<html><body>意见反馈</body></html>".getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return;
        }
        if (p.startsWith("/cloud/game/download/")) {
            r.send(200, "application/vnd.android.package-archive", new byte[64 * 1024]);
            return;
        }
        if (p.endsWith("/query/duration/productInfo")) {
            ok(r, products(0));
            return;
        }
        if (p.endsWith("/query/gameProductList")) {
            List<JsonObject> l = new ArrayList<>();
            for (Object[] g : GAME_PRODUCTS) {
                l.add(obj("productId", g[0], "productName", g[1], "amount", g[2], "serverId", 1, "roleId", "", "status", g[3],
                        "displayMessage", (Integer) g[3] == 0 ? "该商品暂不可购买" : ""));
            }
            ok(r, arr(l));
            return;
        }
        if (p.endsWith("/m/cashier/queryPaymentOptionConfig")) {
            ok(r, arr(List.of(obj("optionIcon", "", "optionName", "支付宝", "optionPayType", 6, "seq", 1),
                    obj("optionIcon", "", "optionName", "微信支付", "optionPayType", 9, "seq", 2))));
            return;
        }
        if (p.endsWith("/query/nodeList")) {
            List<JsonObject> nodes = new ArrayList<>();
            for (String n : new String[]{"local-1", "local-2"}) {
                nodes.add(obj("node", n, "nodeStatus", 1, "nodeId", n, "nodeName", "本机线路 " + n,
                        "nodeAlias", n, "lineId", n, "type", "1", "provide", "local", "pingResult", "1"));
            }
            ok(r, arr(nodes));
            return;
        }
        JsonObject u = caller(r);
        if (u == null) {
            r.json(obj("code", 10004, "message", "登录已过期，请重新登录", "result", null));
            return;
        }
        String uid = Req.str(u, "userId");
        synchronized (store) {
            dailyGift(u);
            if (p.endsWith("/cloud/game/getUserInfo")) {
                settle(u, store.now());
                ok(r, userInfo(u));
            } else if (p.endsWith("/cloud/game/start")) {
                start(r, u);
            } else if (p.endsWith("/cloud/game/queue/quit")) {
                u.remove("cgQueue");
                ok(r, null);
            } else if (p.endsWith("/duration/recharge")) {
                Object[] prod = product(r.param("productId"));
                if (prod == null) {
                    r.json(obj("code", 20001, "message", "商品不存在：" + r.param("productId"), "result", null));
                    return;
                }
                JsonObject o = store.newOrder("cloudgame", uid, (String) prod[0], r.intParam("amount", (Integer) prod[3]),
                        obj("productName", prod[1], "duration", prod[2], "payType", r.param("payType")));
                ok(r, obj("orderId", Long.parseLong(Req.str(o, "orderId")),
                        "url", LocalBackend.baseUrl() + "/m/cashier/pay?orderId=" + Req.str(o, "orderId")));
            } else if (p.endsWith("/order/query")) {
                JsonObject o = store.order(r.param("orderId"));
                if (o == null || !uid.equals(Req.str(o, "userId"))) {
                    r.json(obj("code", 20001, "message", "订单不存在", "result", null));
                } else if (!o.get("paid").getAsBoolean()) {
                    r.json(obj("code", 1, "message", "订单未支付", "result", null));
                } else {
                    ok(r, null);
                }
            } else if (p.endsWith("/duration/earnBilling")) {
                // durationType 0: the free time received, 1: the time bought (the two expenses tabs).
                List<JsonObject> data = new ArrayList<>();
                if (r.intParam("durationType", 0) == 1) {
                    for (JsonObject o : store.ordersOf(uid, "cloudgame", true)) {
                        data.add(obj("productName", o.get("productName"), "createTime", o.get("payTime"), "duration", o.get("duration")));
                    }
                } else {
                    for (JsonElement g : gifts(u)) {
                        JsonObject gift = g.getAsJsonObject();
                        if (gift.get("giveStatus").getAsInt() == 1) {
                            data.add(obj("productName", gift.get("productName"), "createTime", gift.get("receiveTime"), "duration", gift.get("duration")));
                        }
                    }
                }
                ok(r, page(r, data));
            } else if (p.endsWith("/duration/consumeBilling")) {
                settle(u, store.now());
                List<JsonObject> data = new ArrayList<>();
                for (JsonElement s : sessions(u)) data.add(s.getAsJsonObject());
                ok(r, page(r, data));
            } else if (p.endsWith("/give/untreatedCount")) {
                int n = 0;
                for (JsonElement g : gifts(u)) if (g.getAsJsonObject().get("giveStatus").getAsInt() == 0) n++;
                ok(r, obj("count", n));
            } else if (p.endsWith("/query/duration/give")) {
                List<JsonObject> data = new ArrayList<>();
                for (JsonElement g : gifts(u)) data.add(g.getAsJsonObject());
                ok(r, page(r, data));
            } else if (p.endsWith("/receive/duration/give")) {
                for (JsonElement g : gifts(u)) {
                    JsonObject gift = g.getAsJsonObject();
                    if (gift.get("id").getAsString().equals(r.param("receiveId")) && gift.get("giveStatus").getAsInt() == 0) {
                        gift.addProperty("giveStatus", 1);
                        gift.addProperty("receiveTime", store.now());
                        ok(r, null);
                        return;
                    }
                }
                r.json(obj("code", 20001, "message", "没有可领取的时长", "result", null));
            } else {
                r.json(obj("code", 20001, "message", "接口不存在：" + p, "result", null));
            }
        }
    }

    private void ok(Req r, JsonElement result) throws IOException {
        r.json(obj("code", 0, "message", "success", "result", result));
    }

    private static Object[] product(String id) {
        for (Object[] prod : PRODUCTS) if (prod[0].equals(id)) return prod;
        return null;
    }

    private static JsonArray products(int type) {
        List<JsonObject> l = new ArrayList<>();
        for (Object[] prod : PRODUCTS) {
            if (type == 0 || type == (Integer) prod[4]) {
                l.add(obj("productId", prod[0], "productName", prod[1], "duration", prod[2], "durationUnit", (Integer) prod[4] == 2 ? "天" : "分钟",
                        "amount", prod[3], "productType", prod[4]));
            }
        }
        return arr(l);
    }

    private static JsonObject page(Req r, List<JsonObject> all) {
        int pageNo = Math.max(1, r.intParam("pageNo", 1));
        int from = Math.min(all.size(), (pageNo - 1) * 20);
        int to = Math.min(all.size(), from + 20);
        return obj("pageNo", pageNo, "next", to < all.size(), "durationType", r.intParam("durationType", 0),
                "data", arr(all.subList(from, to)));
    }

    private static JsonArray list(JsonObject u, String name) {
        if (!u.has(name)) u.add(name, new JsonArray());
        return u.getAsJsonArray(name);
    }

    private static JsonArray gifts(JsonObject u) {
        return list(u, "cgGifts");
    }

    private static JsonArray sessions(JsonObject u) {
        return list(u, "cgSessions");
    }

    /** The first call of a day leaves that day's free minutes as a gift to receive. */
    private void dailyGift(JsonObject u) {
        String today = LocalDate.now().toString();
        if (today.equals(Req.str(u, "cgGiftDay"))) return;
        u.addProperty("cgGiftDay", today);
        gifts(u).add(obj("id", "gift-" + today + "-" + Req.str(u, "userId"), "productId", "daily", "productName",
                "每日免费时长", "sourceSystemName", "每日登录", "giveStatus", 0, "duration", DAILY_GIFT,
                "expireTime", System.currentTimeMillis() + 24L * 3600 * 1000));
    }

    private JsonObject userInfo(JsonObject u) {
        String uid = Req.str(u, "userId");
        int recharge = 0, vip = 0;
        for (JsonObject o : store.ordersOf(uid, "cloudgame", true)) {
            Object[] prod = product(Req.str(o, "productId"));
            if (prod != null && (Integer) prod[4] == 2) vip += (Integer) prod[2];
            else recharge += o.get("duration").getAsInt();
        }
        int free = 0;
        for (JsonElement g : gifts(u)) {
            if (g.getAsJsonObject().get("giveStatus").getAsInt() == 1) free += g.getAsJsonObject().get("duration").getAsInt();
        }
        free += FIRST_GAME_GIFT;
        int usedFree = 0, usedRecharge = 0;
        for (JsonElement s : sessions(u)) {
            usedFree += s.getAsJsonObject().get("consumeFreeDuration").getAsInt();
            usedRecharge += s.getAsJsonObject().get("consumeRechargeDuration").getAsInt();
        }
        int freeLeft = Math.max(0, free - usedFree);
        int rechargeLeft = Math.max(0, recharge - usedRecharge);
        return obj("userId", Long.parseLong(uid), "vip", vip > 0 ? 1 : 0, "vipRenew", 0, "remainedVipDuration", vip,
                "remainedRechargeDuration", rechargeLeft, "remainedFreeDuration", freeLeft,
                "remainedDuration", freeLeft + rechargeLeft + vip * 24 * 60,
                "perDayFirstLoginGiveDuration", DAILY_GIFT, "firstGameGiveDuration", FIRST_GAME_GIFT);
    }

    /**
     * Counts the open session's whole minutes up to now against the free time left, then the paid
     * time left (a start then ends it with endTime).
     */
    private void settle(JsonObject u, long now) {
        JsonArray all = sessions(u);
        JsonObject open = all.size() == 0 ? null : all.get(all.size() - 1).getAsJsonObject();
        if (open == null || open.has("endTime")) return;
        open.addProperty("consumeFreeDuration", 0);
        open.addProperty("consumeRechargeDuration", 0);
        JsonObject left = userInfo(u);
        int minutes = (int) Math.max(0, (now - open.get("startTime").getAsLong()) / 60000);
        int fromFree = Math.min(minutes, left.get("remainedFreeDuration").getAsInt());
        int fromRecharge = Math.min(minutes - fromFree, left.get("remainedRechargeDuration").getAsInt());
        open.addProperty("consumeFreeDuration", fromFree);
        open.addProperty("consumeRechargeDuration", fromRecharge);
        open.addProperty("consumeDuration", fromFree + fromRecharge);
    }

    /**
     * First call queues (status 9001, rank 1); the next call for the same node ends the user's
     * open session and starts a new one. Its schedule is what the play screen hands the SDK as its
     * sdkMsg: {"auth": the session (user, record, tenant, node, collect host, ...) as JSON,
     * AES-encrypted as WLCGConfig.startGame decrypts it (no key text, Base64 default)}.
     */
    private void start(Req r, JsonObject u) throws IOException {
        String uid = Req.str(u, "userId");
        long now = store.now();
        settle(u, now);
        JsonArray all = sessions(u);
        if (all.size() > 0 && !all.get(all.size() - 1).getAsJsonObject().has("endTime")) {
            all.get(all.size() - 1).getAsJsonObject().addProperty("endTime", now);
        }
        if (userInfo(u).get("remainedDuration").getAsInt() <= 0) {
            r.json(obj("code", 20001, "message", "游戏时长已用完，请充值后再开始游戏", "result", null));
            return;
        }
        String node = r.paramOr("node", r.paramOr("nodeId", "local-1"));
        boolean vip = userInfo(u).get("vip").getAsInt() == 1;
        if (!node.equals(Req.str(u, "cgQueue"))) {
            u.addProperty("cgQueue", node);
            ok(r, obj("account", uid, "schedule", "", "status", vip ? 9002 : 9001, "rank", 1, "queueSize", 1,
                    "vip", vip ? 1 : 0, "estimate", 5));
            return;
        }
        u.remove("cgQueue");
        String recordId = String.valueOf(store.nextId());
        String codec = "";
        try {
            codec = Req.str(com.google.gson.JsonParser.parseString(r.paramOr("clientSubmit", "{}")).getAsJsonObject(), "codecType");
        } catch (RuntimeException e) {
            // no client settings: the codec stays unnamed
        }
        JsonObject auth = obj("u", uid, "r", recordId, "t", "tenant-" + r.paramOr("appId", "0"), "i", node + "-" + recordId,
                "n", node, "d", java.util.UUID.randomUUID().toString(), "mr", "local", "gi", node, "c", codec == null ? "" : codec,
                "h", LocalBackend.baseUrl(), "l", LocalBackend.baseUrl(), "schemeType", "x86");
        String schedule;
        try {
            javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(java.security.MessageDigest
                    .getInstance("MD5").digest(new byte[0]), "AES"));
            schedule = obj("auth", java.util.Base64.getEncoder().encodeToString(
                    c.doFinal(auth.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8)))).toString();
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
        sessions(u).add(obj("startTime", now, "consumeDuration", 0, "consumeFreeDuration", 0, "consumeRechargeDuration", 0,
                "recordId", recordId, "schedule", schedule, "node", node));
        rememberRole(r, uid);
        ok(r, obj("account", uid, "schedule", schedule, "status", 0, "rank", 0, "queueSize", 0,
                "vip", vip ? 1 : 0, "estimate", 0));
    }
}
