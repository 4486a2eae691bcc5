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
                result(r, obj("ip", r.remoteIp(), "country", "local", "province", "", "city", "", "isp", "loopback",
                        "countryCode", "LO"));
            } else if (p.equals("/newapi/config/ace")) {
                // The guard's app key comes encrypted from a real server; this one has none, so the guard is off.
                result(r, obj("status", 0, "appId", r.param("appId"), "appKey", ""));
            } else if (p.startsWith("/c/api/") || p.startsWith("/gc2/api/")) {
                gmapi(r);
            } else if (p.equals("/newapi/qr/sdkGetQRValue")) {
                // The quick scan's QR value: a new one for the app, no user needed.
                result(r, obj("qrValue", "qr" + store.nextId(), "appId", r.param("appId")));
            } else {
                JsonObject u = user(r);
                if (u == null) {
                    fail(r, 10004, "login expired");
                } else if (p.startsWith("/newapi/actcode/")) {
                    actCode(r, u);
                } else if (p.startsWith("/newapi/qr/")) {
                    JsonObject q = obj("qrValue", r.param("qrValue", "qrCode"), "status", p.endsWith("sdkBindLoginQR") ? 2 : 1,
                            "userId", u.get("userId"), "appId", r.param("appId"));
                    store.add("qr", q);
                    result(r, q);
                } else if (p.startsWith("/newapi/tips/")) {
                    if (p.endsWith("/agree")) u.addProperty("tipsAgreed", true);
                    result(r, obj("status", u.has("tipsAgreed") ? 1 : 0, "userId", Req.str(u, "userId")));
                } else if (p.equals("/newapi/recharge/check")) {
                    int age = u.has("age") ? u.get("age").getAsInt() : 18;
                    int amount = r.intParam("amount", 0);
                    boolean allowed = age >= 18 || age >= 8 && amount <= 5000;
                    result(r, obj("userId", Req.str(u, "userId"), "status", allowed ? "0" : "1",
                            "tips", allowed ? "" : "This account is a minor's and may not pay this amount."));
                } else if (p.startsWith("/newapi/cancellation/")) {
                    if (p.endsWith("/cancel")) u.remove("cancelling");
                    if (p.endsWith("/apply")) u.addProperty("cancelling", true); // a test's request: cancel this account
                    result(r, obj("status", u.has("cancelling") ? "1" : "0", "userId", Req.str(u, "userId"), "cancelable", "1",
                            "cancellationId", u.has("cancelling") ? "c" + Req.str(u, "userId") : "0", "msg", "This account is being cancelled."));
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
            r.json(obj("code", 9001, "msg", "channel token invalid", "uid", channelUid));
            return;
        }
        if (u != null && u.has("cancelling")) {
            r.json(obj("code", 9009, "msg", "account being cancelled", "uid", Req.str(u, "userId"), "extraOne", obj("oneTempToken", Req.str(u, "token"))));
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
            r.json(obj("code", 9002, "msg", "login expired"));
            return;
        }
        String uid = Req.str(u, "userId");
        JsonObject o = store.newOrder("onesdk", uid, r.param("productId"), r.intParam("amount", 0),
                obj("productName", r.param("productName"), "appOrder", r.param("appOrder"),
                        "serverId", r.param("serverId"), "extraGame", r.param("extraGame")));
        r.json(obj("code", 0, "msg", "success", "orderId", Req.str(o, "orderId"),
                "extraOne", obj("appOrder", r.param("appOrder"), "amount", o.get("amount"))));
    }

    /** FatigueManageBaseInfo of the user: adult and identified unless a minor's identity was saved. */
    private void fatigue(Req r) throws IOException {
        String uid = r.param("userId", "uid");
        JsonObject u = caller(r);
        if (u == null) u = store.user(uid);
        if (u == null) {
            fail(r, 10004, "unknown user");
            return;
        }
        if (r.path.endsWith("/saveUserIdentification")) {
            String id = r.param("idNumber", "idCard", "identityNum", "idNo", "cardId");
            if (ageOf(id) < 0) {
                fail(r, 1005, "invalid identity number");
                return;
            }
            u.addProperty("idNumber", id);
            u.addProperty("realName", r.param("realName", "name", "trueName"));
            u.addProperty("age", ageOf(id));
        }
        if (r.path.endsWith("/roleLogin")) rememberRole(r, Req.str(u, "userId"));
        int interval = 5;
        if (r.path.endsWith("/heartbeat")) {
            u.addProperty("dayOnline", (u.has("dayOnline") ? u.get("dayOnline").getAsInt() : 0) + interval);
        }
        int age = u.has("age") ? u.get("age").getAsInt() : 18;
        boolean adult = age >= 18;
        JsonObject info = obj("appId", r.param("appId"), "userId", Req.str(u, "userId"),
                "status", 0, "mStatus", 0, "heartbeatInterval", interval, "newHeartbeatInterval", interval,
                "bannedType", 0, "mBannedType", 0, "breakNotice", "", "mBreakNotice", "", "bannedReason", "", "mBannedReason", "",
                "realUser", 1, "civicType", adult ? 2 : 1, "accountType", adult ? 1 : 2, "age", age,
                "gender", u.has("idNumber") ? (Req.str(u, "idNumber").charAt(16) - '0') % 2 : 0,
                "dayOnlineDuration", u.has("dayOnline") ? u.get("dayOnline").getAsInt() : 0,
                "realNameAuthCategory", 2, "wmAuthTips", "", "requestIp", r.remoteIp());
        result(r, info);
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
                    fail(r, 3001, "activation code already used");
                    return;
                }
            }
            if (Req.isEmpty(code)) {
                fail(r, 3002, "activation code missing");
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
            List<JsonObject> roles = new ArrayList<>();
            for (JsonObject role : store.rolesOf(uid)) {
                roles.add(obj("roleId", role.get("roleId"), "roleName", role.get("roleName"), "serverId", role.get("serverId"),
                        "serverName", role.get("serverName"), "roleLevel", role.get("roleLevel"), "vipLevel", role.get("vipLevel")));
            }
            result(r, arr(roles));
        } else if (r.path.endsWith("/redeemCode/verify")) {
            String code = r.param("redeemCode", "code");
            String key = uid + "/" + r.param("roleId") + "/" + code;
            for (JsonObject x : store.list("redeem")) {
                if (key.equals(Req.str(x, "key"))) {
                    fail(r, 4001, "redeem code already used");
                    return;
                }
            }
            if (Req.isEmpty(code)) {
                fail(r, 4002, "redeem code missing");
                return;
            }
            rememberRole(r, uid);
            store.add("redeem", obj("key", key, "userId", uid, "code", code, "time", System.currentTimeMillis()));
            result(r, obj("redeemCode", code, "status", 1));
        } else {
            // /c/api/validate/token and the like
            JsonObject u = caller(r);
            if (u == null) fail(r, 10004, "token invalid");
            else result(r, obj("userId", Req.str(u, "userId"), "valid", true));
        }
    }
}
