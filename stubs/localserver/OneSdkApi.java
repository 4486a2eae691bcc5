// Part of the local stand-in backend (see LocalBackend): OneSDK's core host (/sdkapi/v2/*,
// /newapi/cancellation/* (apply: a test marks an account as being cancelled), /newapi/recharge/check), the anti-addiction host (/sdkapi/preLogin,
// roleLogin, heartbeat, saveUserIdentification), the extension host (/newapi/actcode/* (require: a test asks an account for a code),
// /newapi/qr/*, /newapi/tips/*, /newapi/user/getIpInfo), the assist host (/newapi/config/ace)
// and the gmapi host (/c/api/*, /gc2/api/*).
package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * /sdkapi/v2 answers are flat: {"code","msg", fields..., "extraOne"} (ResponseLogin,
 * ResponseOrder). The other paths answer {"code","msg","result"} (NewApiResponseCommon,
 * BaseResponseCommon). OneSDK login takes the login SDK's user id and token as channelUid and
 * channelToken; preBilling makes an unpaid order.
 */
final class OneSdkApi extends Backend {
    /** A minor's online minutes a day. */
    static final int MINOR_MINUTES = 60;
    /** The apps registered on this server and their keys (the app's own settings carry the same key). */
    private static final java.util.Map<String, String> APP_KEYS = java.util.Map.of("10001", "local-app-key-0123456789abcdef01");

    OneSdkApi(Store store) {
        super(store);
    }

    @Override
    void handle(Req r) throws IOException {
        String p = r.path;
        synchronized (store) {
            if (p.endsWith("/user/login") && p.startsWith("/sdkapi/")) {
                oneLogin(r);
            } else if (p.endsWith("/bill/preBilling")) {
                preBilling(r);
            } else if (p.equals("/sdkapi/preLogin") || p.equals("/sdkapi/roleLogin") || p.equals("/sdkapi/heartbeat")
                    || p.equals("/sdkapi/saveUserIdentification")) {
                fatigue(r);
            } else if (p.equals("/newapi/user/getIpInfo")) {
                // The address asked about (the caller's own when none): this server knows loopback and private networks only.
                String ip = r.paramOr("ip", r.remoteIp());
                String where = "";
                try {
                    java.net.InetAddress a = ip.matches("[\\d.]+|[\\da-fA-F]*:[\\da-fA-F:.]*") ? java.net.InetAddress.getByName(ip) : null;
                    where = a == null ? "" : a.isLoopbackAddress() ? "local" : a.isSiteLocalAddress() || a.isLinkLocalAddress() ? "LAN" : "";
                } catch (java.net.UnknownHostException e) {
                    // not an address: nothing known about it
                }
                result(r, obj("ip", ip, "country", where, "province", "", "city", "", "isp", where.equals("local") ? "loopback" : "",
                        "countryCode", where.isEmpty() ? "" : "LO"));
            } else if (p.equals("/newapi/config/ace")) {
                ace(r);
            } else if (p.startsWith("/c/api/") || p.startsWith("/gc2/api/")) {
                gmapi(r);
            } else if (p.equals("/newapi/qr/sdkGetQRValue")) {
                // The quick scan's QR value (the PC login code): a new one for the app, no user needed; remembered as issued.
                JsonObject q = obj("qrValue", "one_pc-" + store.nextId(), "status", 0, "appId", r.param("appId"));
                store.add("qr", q);
                result(r, q);
            } else {
                JsonObject u = user(r);
                if (u == null) {
                    fail(r, 10004, "登录已过期，请重新登录");
                } else if (p.startsWith("/newapi/actcode/")) {
                    actCode(r, u);
                } else if (p.startsWith("/newapi/qr/")) {
                    // Only a value this server issued and nobody confirmed yet: checked (1), then confirmed (2) by this user.
                    JsonObject q = null;
                    for (JsonObject x : store.list("qr")) if (x.has("qrValue") && Req.str(x, "qrValue").equals(r.param("qrValue", "qrCode"))) q = x;
                    if (q == null || q.get("status").getAsInt() == 2) {
                        fail(r, 4101, "二维码无效或已过期");
                        return;
                    }
                    q.addProperty("status", p.endsWith("sdkBindLoginQR") ? 2 : 1);
                    q.add("userId", u.get("userId"));
                    result(r, q);
                } else if (p.startsWith("/newapi/tips/")) {
                    if (p.endsWith("/agree")) u.addProperty("tipsAgreed", true);
                    result(r, obj("status", u.has("tipsAgreed") ? 1 : 0, "userId", Req.str(u, "userId")));
                } else if (p.equals("/newapi/recharge/check")) {
                    int age = u.has("age") ? u.get("age").getAsInt() : 18;
                    int amount = r.intParam("amount", 0);
                    boolean allowed = age >= 18 || age >= 8 && amount <= 5000;
                    result(r, obj("userId", Req.str(u, "userId"), "status", allowed ? "0" : "1",
                            "tips", allowed ? "" : "未成年人账号不能支付该金额。"));
                } else if (p.startsWith("/newapi/cancellation/")) {
                    if (p.endsWith("/cancel")) u.remove("cancelling");
                    if (p.endsWith("/apply")) u.addProperty("cancelling", true); // a test's request: cancel this account
                    result(r, obj("status", u.has("cancelling") ? "1" : "0", "userId", Req.str(u, "userId"), "cancelable", "1",
                            "cancellationId", u.has("cancelling") ? "c" + Req.str(u, "userId") : "0", "msg", "该账号正在注销中。"));
                } else {
                    rememberRole(r, Req.str(u, "userId"));
                    result(r, obj("userId", Req.str(u, "userId")));
                }
            }
        }
    }

    private static void result(Req r, JsonElement result) throws IOException {
        r.json(obj("code", 0, "msg", "success", "result", result));
    }

    private static void fail(Req r, int code, String msg) throws IOException {
        r.json(obj("code", code, "msg", msg, "result", null));
    }

    private JsonObject user(Req r) {
        JsonObject u = caller(r);
        if (u != null) return u;
        // Anti-addiction and extension calls may carry only the user id with the app's signature.
        return r.param("token", "oneToken") == null ? store.user(r.param("userId", "uid")) : null;
    }

    private void oneLogin(Req r) throws IOException {
        String channelUid = r.param("channelUid");
        String channelToken = r.param("channelToken");
        JsonObject u = store.checked(channelUid, channelToken);
        if (u == null && store.user(channelUid) != null) {
            r.json(obj("code", 9001, "msg", "渠道登录凭证无效", "uid", channelUid));
            return;
        }
        if (u != null && u.has("cancelling")) {
            r.json(obj("code", 9009, "msg", "账号正在注销中", "uid", Req.str(u, "userId"), "extraOne", obj("oneTempToken", Req.str(u, "token"))));
            return;
        }
        long prev = u == null ? 0 : u.get("lastLoginTime").getAsLong();
        u = store.login(u != null ? Req.str(u, "userName") : "channel:" + channelUid, "onesdk");
        boolean first = !u.has("oneLogins");
        u.addProperty("oneLogins", first ? 1 : u.get("oneLogins").getAsInt() + 1);
        r.json(obj("code", 0, "msg", "success", "uid", Req.str(u, "userId"), "token", Req.str(u, "token"),
                "extraOne", obj("oneNewUserFlag", first ? 1 : 0, "prevLoginTime", prev, "userIp", r.remoteIp())));
    }

    private void preBilling(Req r) throws IOException {
        JsonObject u = caller(r);
        if (u == null) {
            r.json(obj("code", 9002, "msg", "登录已过期，请重新登录"));
            return;
        }
        String uid = Req.str(u, "userId");
        JsonObject o = store.newOrder("onesdk", uid, r.param("productId"), r.intParam("amount", 0),
                obj("productName", r.param("productName"), "appOrder", r.param("appOrder"),
                        "serverId", r.param("serverId"), "extraGame", r.param("extraGame")));
        r.json(obj("code", 0, "msg", "success", "orderId", Req.str(o, "orderId"),
                "extraOne", obj("appOrder", r.param("appOrder"), "amount", o.get("amount"))));
    }

    /**
     * FatigueManageBaseInfo of the user: realUser 1 once a real name is saved; accountType 1 for an
     * adult, 0 otherwise. Each heartbeat (every minute) adds a minute to the day's online time; a
     * minor past MINOR_MINUTES a day is stopped (status 1).
     */
    private void fatigue(Req r) throws IOException {
        String uid = r.param("userId", "uid");
        JsonObject u = caller(r);
        if (u == null) u = store.user(uid);
        if (u == null) {
            fail(r, 10004, "用户不存在");
            return;
        }
        if (r.path.endsWith("/saveUserIdentification")) {
            String id = r.param("idNumber", "idCard", "identityNum", "idNo", "cardId");
            if (ageOf(id) < 0) {
                fail(r, 1005, "身份证号码无效");
                return;
            }
            u.addProperty("idNumber", id);
            u.addProperty("realName", r.param("realName", "name", "trueName"));
            u.addProperty("age", ageOf(id));
        }
        if (r.path.endsWith("/roleLogin")) rememberRole(r, Req.str(u, "userId"));
        String today = java.time.LocalDate.now().toString();
        if (!today.equals(Req.str(u, "onlineDay"))) {
            u.addProperty("onlineDay", today);
            u.addProperty("dayOnline", 0);
        }
        if (r.path.endsWith("/heartbeat")) u.addProperty("dayOnline", u.get("dayOnline").getAsInt() + 1);
        boolean real = u.has("idNumber");
        int age = real ? u.get("age").getAsInt() : 0;
        boolean adult = age >= 18;
        int status = real && !adult && u.get("dayOnline").getAsInt() >= MINOR_MINUTES ? 1 : 0;
        String reason = status == 0 ? "" : "未成年人每天只能游戏" + MINOR_MINUTES + "分钟，今日时长已用完。";
        JsonObject info = obj("appId", r.param("appId"), "userId", Req.str(u, "userId"),
                "status", status, "mStatus", status, "heartbeatInterval", 1, "newHeartbeatInterval", 60,
                "bannedType", status, "mBannedType", status, "breakNotice", reason, "mBreakNotice", reason, "bannedReason", reason, "mBannedReason", reason,
                "realUser", real ? 1 : 0, "civicType", 1, "accountType", adult ? 1 : 0, "age", age,
                "gender", u.has("idNumber") ? (Req.str(u, "idNumber").charAt(16) - '0') % 2 : 0,
                "dayOnlineDuration", u.get("dayOnline").getAsInt(),
                "realNameAuthCategory", 2, "wmAuthTips", "", "requestIp", r.remoteIp());
        result(r, info);
    }

    /** The anti-cheat's game id and key of a registered app, the key encrypted with the app key's last 16 characters. */
    private void ace(Req r) throws IOException {
        String appKey = APP_KEYS.get(r.param("appId"));
        if (appKey == null) {
            result(r, obj("status", 0, "appId", r.param("appId"), "appKey", ""));
            return;
        }
        try {
            javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES");
            c.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(
                    appKey.substring(appKey.length() - 16).getBytes(java.nio.charset.StandardCharsets.UTF_8), "AES"));
            byte[] key = c.doFinal(("ace-" + r.param("appId")).getBytes(java.nio.charset.StandardCharsets.UTF_8));
            result(r, obj("status", 1, "appId", Integer.parseInt(r.param("appId")), "appKey", java.util.Base64.getEncoder().encodeToString(key)));
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private void actCode(Req r, JsonObject u) throws IOException {
        String uid = Req.str(u, "userId");
        String serverId = r.paramOr("serverId", "0");
        boolean active = false;
        for (JsonObject a : store.list("actcode")) {
            if (uid.equals(Req.str(a, "userId"))) active = true;
        }
        if (r.path.endsWith("/exchange")) {
            String code = r.param("actCode", "cdkey", "code");
            for (JsonObject a : store.list("actcode")) {
                if (code != null && code.equals(Req.str(a, "code")) && !uid.equals(Req.str(a, "userId"))) {
                    fail(r, 3001, "激活码已被使用");
                    return;
                }
            }
            if (Req.isEmpty(code)) {
                fail(r, 3002, "请输入激活码");
                return;
            }
            store.add("actcode", obj("userId", uid, "serverId", serverId, "code", code, "time", System.currentTimeMillis()));
            result(r, obj("userId", uid, "status", 1));
        } else if (r.path.endsWith("/preQuery")) {
            result(r, obj("appId", r.param("appId"), "userId", uid, "deviceLogged", 1, "deviceTotal", 1,
                    "status", active ? 1 : 0, "whitelist", 0));
        } else {
            if (r.path.endsWith("/require")) u.addProperty("needsActCode", true); // a test's request: ask this account for a code
            // Only an account marked by /require is asked for a code, until it has exchanged one.
            result(r, obj("openActCode", u.has("needsActCode") && !active ? 1 : 0, "actCodePrompt", active ? "activated" : "", "userId", uid));
        }
    }

    private void gmapi(Req r) throws IOException {
        String uid = r.param("userId", "uid");
        if (r.path.endsWith("/get/roles")) {
            // The roles on the server asked about (all when none); each field as last reported with a value.
            String serverId = r.param("serverId");
            List<JsonObject> roles = new ArrayList<>();
            for (JsonObject role : store.rolesOf(uid)) {
                if (serverId != null && !serverId.equals(Req.str(role, "serverId"))) continue;
                JsonObject o = obj("userId", uid, "roleId", role.get("roleId"), "serverId", role.get("serverId"), "lastLogin", role.get("time"));
                for (JsonObject x : store.list("role")) {
                    if (!uid.equals(Req.str(x, "userId")) || !Req.str(role, "roleId").equals(Req.str(x, "roleId"))
                            || !String.valueOf(Req.str(role, "serverId")).equals(String.valueOf(Req.str(x, "serverId")))) continue;
                    for (String[] k : new String[][]{{"roleName", "roleName"}, {"serverName", "serverName"}, {"roleLevel", "lev"}, {"vipLevel", "vipLevel"}}) {
                        if (!Req.isEmpty(Req.str(x, k[0]))) o.add(k[1], x.get(k[0]));
                    }
                }
                roles.add(o);
            }
            result(r, arr(roles));
        } else if (r.path.endsWith("/redeemCode/verify")) {
            String code = r.param("redeemCode", "code");
            String key = uid + "/" + r.param("roleId") + "/" + code;
            for (JsonObject x : store.list("redeem")) {
                if (key.equals(Req.str(x, "key"))) {
                    fail(r, 4001, "兑换码已被使用");
                    return;
                }
            }
            if (Req.isEmpty(code)) {
                fail(r, 4002, "请输入兑换码");
                return;
            }
            rememberRole(r, uid);
            store.add("redeem", obj("key", key, "userId", uid, "code", code, "time", System.currentTimeMillis()));
            result(r, obj("redeemCode", code, "status", 1));
        } else {
            // /c/api/validate/token and the like
            JsonObject u = caller(r);
            if (u == null) fail(r, 10004, "登录凭证无效");
            else result(r, obj("userId", Req.str(u, "userId"), "valid", true));
        }
    }
}
