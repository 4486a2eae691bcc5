// Part of the local stand-in backend (see LocalBackend): the login SDK's core and passport hosts
// (com/evdavan/sdk/api/ServerUrls: /m/newApi/*, /openApi/*, /sso/api/*, /securityLock/*,
// /qrCharge/*) and its pay host (PayServerUrls: same core hosts).
package localserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Envelope {"code","message","msg","data"} (ApiResponse; code 0 = success). Sign-in answers
 * plainly: an unknown name is registered on first login, a known one must give the same password
 * (when it has one) and a code must be the last one sent to that name. Orders stay unpaid until a test
 * marks them paid.
 */
final class PassportApi extends Backend {
    PassportApi(Store store) {
        super(store);
    }

    @Override
    void handle(Req r) throws IOException {
        String p = r.path;
        String lp = p.toLowerCase(Locale.ROOT);
        if (lp.contains("/secureauth/")) {
            synchronized (store) {
                secureAuth(r, lp);
            }
            return;
        }
        if (lp.endsWith("/wmfacial/init")) {
            synchronized (store) {
                wmFacialInit(r);
            }
            return;
        }
        synchronized (store) {
            if (lp.contains("/securitylock/") || lp.contains("/selffreeze/")) {
                securityLock(r, lp);
            } else if (lp.endsWith("/auth/initconfig") || lp.contains("/auth/identity/tfacial/") || lp.endsWith("/auth/queryresult")
                    || lp.endsWith("/checkphonecaptcha") && r.param("authFlag") != null) {
                accountAuth(r, lp);
            } else if (p.endsWith("/initConfig")) {
                // The login page's icons: 1 QQ, 2 Weibo, 13 WeChat, 19 TapTap, 93 the partner passport; 15 offers
                // one-click login, which a device takes only with a carrier SIM (the percentage per carrier).
                ok(r, obj("loginTypes", arr(List.of(el(1), el(2), el(13), el(19), el(93), el(3), el(15))), "passportSwitch", 1, "requestPhoneState", false,
                        "logUploadUrl", LocalBackend.baseUrl() + "/report/sdklog",
                        "internalLogUploadUrl", LocalBackend.baseUrl() + "/report/sdklog",
                        "oauth2ClientId", r.intParam("appId", 0), "oneKeyLoginInfo", obj("fastLoginProbability", "100-100-100"), "taptapConfig", null));
            } else if (lp.contains("/sso/api/") || lp.contains("activitywmpassport")) {
                passport(r, lp);
            } else if (lp.contains("captcha") && (lp.contains("send") || lp.contains("voice"))
                    || lp.endsWith("/sendsmscode") || lp.endsWith("/sendphonecode")) {
                String to = r.param("cellphone", "phone", "mobile", "email", "account");
                JsonObject u = to == null ? caller(r) : null;
                if (u != null) to = Req.str(u, u.has("phone") ? "phone" : "email"); // from the game: to the signed-in account's phone
                if (to == null) {
                    fail(r, 1010, "没有可发送验证码的手机号或邮箱");
                    return;
                }
                String code = String.valueOf(100000 + (int) (store.nextId() % 900000));
                store.add("captcha", obj("to", to, "code", code, "path", p, "time", System.currentTimeMillis()));
                ok(r, obj("to", to, "expire", 300));
            } else if (lp.endsWith("/checkregisterusername")) {
                boolean taken = store.loginNames.containsKey(r.param("username"));
                r.json(obj("code", taken ? 10008 : 0, "message", taken ? "该用户名已被注册" : "free", "msg", taken ? "该用户名已被注册" : "free", "data", null));
            } else if (lp.endsWith("/validateuseridentification")) {
                realNameCommit(r);
            } else if (lp.endsWith("captchawithoutlogin") && lp.contains("check") && store.loginNames.get(r.param("cellphone", "email")) == null) {
                newNameCode(r);
            } else if (lp.contains("withoutlogin") || caller(r) == null && (lp.contains("pwd") || lp.contains("password"))) {
                withoutLogin(r, lp);
            } else if ((lp.contains("login") || lp.endsWith("/onekey")) && !lp.contains("qr")) {
                login(r);
            } else if (lp.contains("qr")) {
                qr(r, lp);
            } else if (lp.contains("order") || lp.contains("pay") || lp.contains("charge") || lp.contains("coin")) {
                pay(r, lp);
            } else if (lp.endsWith("/arearcode/list") || lp.endsWith("/areacode/list")) {
                ok(r, arr(List.of(obj("code", "86", "name", "中国大陆", "area", "1"),
                        obj("code", "852", "name", "中国香港", "area", "HK"),
                        obj("code", "1", "name", "美国", "area", "US"))));
            } else {
                account(r, lp);
            }
        }
    }

    private static void ok(Req r, JsonElement data) throws IOException {
        r.json(obj("code", 0, "message", "success", "msg", "success", "data", data));
    }

    private static void fail(Req r, int code, String msg) throws IOException {
        r.json(obj("code", code, "message", msg, "msg", msg, "data", null));
    }

    /** The account as the login SDK keeps it: the stored user plus the derived flags. */
    private static JsonObject account(JsonObject u) {
        JsonObject a = u.deepCopy();
        for (String k : new String[]{"password", "cgGifts", "cgSessions", "cgQueue", "cgGiftDay", "devices", "verifyTicket", "createNew"}) a.remove(k);
        a.addProperty("ticket", Req.str(u, "token"));
        a.addProperty("hasPwd", u.has("password"));
        a.addProperty("setPwd", u.has("password"));
        a.addProperty("identification", u.has("idNumber") ? 1 : 0);
        if (u.has("idNumber")) a.add("userIdentification", obj("realName", u.get("realName"), "idNumber", mask(Req.str(u, "idNumber"))));
        a.addProperty("secureScore", String.valueOf(u.has("idNumber") ? 70 : 40));
        a.addProperty("hasBindEmailOrPhone", u.has("phone") || u.has("email"));
        a.addProperty("needBindMobile", false);
        a.addProperty("currentLoginAccount", true);
        a.addProperty("newLogin", u.get("createNew").getAsBoolean());
        a.addProperty("showCellphone", mask(Req.str(u, "phone")));
        a.addProperty("showEmail", mask(Req.str(u, "email")));
        a.addProperty("showContactInfo", mask(Req.str(u, "contactInfo")));
        return a;
    }

    private static String mask(String s) {
        if (s == null || s.length() < 5) return s;
        return s.substring(0, 3) + "****" + s.substring(s.length() - 2);
    }

    private void login(Req r) throws IOException {
        JsonObject known = caller(r);
        String name = r.param("username", "userName", "account", "cellphone", "phone", "mobile", "email", "loginName");
        String third = r.param("accessToken", "thirdToken", "code", "openId", "authCode");
        String kind = r.path.substring(r.path.lastIndexOf('/') + 1);
        if (name == null && known != null) name = Req.str(known, "userName");
        if (name == null && third != null) name = kind + ":" + third;
        if (name == null) name = "device:" + r.param("deviceId", "udid", "ndid") ;
        String password = r.param("password", "pwd", "passwd");
        String captcha = r.param("captcha", "smsCode", "verifyCode", "validateCode");
        JsonObject existing = store.user(store.loginNames.get(name));
        if (existing != null && frozen(existing)) {
            fail(r, 12110, "账号已冻结");
            return;
        }
        if (captcha != null && !captchaMatches(name, captcha)) {
            fail(r, 1004, "验证码错误");
            return;
        }
        boolean reset = captcha != null && password != null;
        if (existing != null && password != null && existing.has("password") && !reset
                && !password.equals(Req.str(existing, "password"))) {
            fail(r, 1003, "密码错误");
            return;
        }
        String device = r.param("deviceId", "udid", "ndid", "deviceUuid");
        if (existing != null && password != null && !reset && existing.has("phone") && device != null && !signedInOn(existing, device)) {
            // A password sign-in from a device the account is not signed in on: the bound phone's code first (12108).
            existing.addProperty("verifyTicket", "verify" + store.nextId());
            r.json(obj("code", 12108, "message", "请验证您的账号", "msg", "请验证您的账号", "data",
                    obj("userId", existing.get("userId"), "thirdLoginTicket", Req.str(existing, "verifyTicket"), "showCellphone", mask(Req.str(existing, "phone")), "facialTicket", facialTicket(existing))));
            return;
        }
        if (existing != null && existing.has("needRealName")) {
            // An account held for a real name: 12102 until its real-name commit arrives.
            r.json(obj("code", 12102, "message", "请先完成实名认证", "msg", "请先完成实名认证", "data",
                    obj("userId", existing.get("userId"), "userName", Req.str(existing, "userName"))));
            return;
        }
        JsonObject u = store.login(name, kind);
        if (password != null && (reset || !u.has("password"))) u.addProperty("password", password);
        addDevice(r, u, device);
        ok(r, account(u));
    }

    private static boolean signedInOn(JsonObject u, String device) {
        if (u.has("devices")) for (JsonElement d : u.getAsJsonArray("devices")) if (device.equals(Req.str(d.getAsJsonObject(), "deviceId"))) return true;
        return false;
    }

    private static void addDevice(Req r, JsonObject u, String device) {
        if (device != null) {
            if (!u.has("devices")) u.add("devices", new com.google.gson.JsonArray());
            u.getAsJsonArray("devices").add(obj("deviceId", device, "deviceName", r.paramOr("deviceName", r.paramOr("deviceModel", device)),
                    "loginTime", System.currentTimeMillis(), "token", Req.str(u, "token")));
        }
    }

    private void sendCode(Req r, String to) throws IOException {
        String code = String.valueOf(100000 + (int) (store.nextId() % 900000));
        store.add("captcha", obj("to", to, "code", code, "path", r.path, "time", System.currentTimeMillis()));
        ok(r, obj("to", to, "expire", 300));
    }

    /** The verification a 12108 sign-in asks for: a code to the bound phone, then the sign-in itself. */
    private void secureAuth(Req r, String lp) throws IOException {
        JsonObject u = store.user(r.param("userId"));
        if (u == null || !u.has("verifyTicket") || !Req.str(u, "verifyTicket").equals(r.param("ticket"))) {
            fail(r, 10093, "验证已过期");
        } else if (lp.contains("send")) {
            sendCode(r, Req.str(u, "phone"));
        } else if (r.param("captcha") == null || !captchaMatches(Req.str(u, "phone"), r.param("captcha"))) {
            fail(r, 1004, "验证码错误");
        } else {
            u.remove("verifyTicket");
            JsonObject signed = store.login(Req.str(u, "userName"), "secureAuth");
            addDevice(r, signed, r.param("deviceId", "udid", "ndid", "deviceUuid"));
            ok(r, account(signed));
        }
    }

    /** The real-name commit of a login held with 12102: records the name and ID number, then signs the account in. */
    private void realNameCommit(Req r) throws IOException {
        JsonObject u = store.user(r.param("userId"));
        String id = r.param("idNumber");
        if (u == null || !u.has("needRealName")) {
            fail(r, 10093, "没有待实名认证的登录");
        } else if (ageOf(id) < 0) {
            fail(r, 1005, "身份证号码无效");
        } else {
            u.remove("needRealName");
            u.addProperty("idNumber", id);
            u.addProperty("realName", r.param("realName"));
            u.addProperty("age", ageOf(id));
            JsonObject signed = store.login(Req.str(u, "userName"), "validateUserIdentification");
            addDevice(r, signed, r.param("deviceId", "udid", "ndid", "deviceUuid"));
            JsonObject a = account(signed);
            a.add("userIdentification", obj("realName", u.get("realName"), "idNumber", mask(id), "button", 0));
            ok(r, a);
        }
    }

    /** An account with a real name has a face to check against; the 12108 answer names it. */
    private static String facialTicket(JsonObject u) {
        return u.has("realName") ? "facial" + Req.str(u, "userId") : null;
    }

    /** The face check of a 12108 sign-in (or of a signed-in user): the name it is made for. */
    private void wmFacialInit(Req r) throws IOException {
        JsonObject u = store.user(r.param("userId"));
        boolean waiting = u != null && u.has("verifyTicket") && Req.str(u, "verifyTicket").equals(r.param("token"));
        if (!waiting && caller(r) == null) {
            fail(r, 10093, "验证已过期");
        } else if (facialTicket(u) == null) {
            fail(r, 1009, "没有待核验的人脸");
        } else {
            ok(r, obj("realName", u.get("realName"), "idNumber", mask(Req.str(u, "idNumber"))));
        }
    }

    /** Code checks and password resets for a name that is not signed in. */
    private void withoutLogin(Req r, String lp) throws IOException {
        String to = r.param("cellphone", "phone", "mobile", "email", "account", "username");
        String captcha = r.param("captcha", "smsCode", "verifyCode", "validateCode");
        JsonObject u = to == null ? null : store.user(store.loginNames.get(to));
        if (u == null && lp.endsWith("/whethersetpassword")) {
            ok(r, obj("registered", false));
        } else if (u == null) {
            fail(r, 1002, "账号不存在");
        } else if (captcha != null && !captchaMatches(to, captcha)) {
            fail(r, 1004, "验证码错误");
        } else {
            String pw = r.param("newPassword", "password", "pwd", "newPwd");
            if (pw != null && (lp.contains("pwd") || lp.contains("password"))) u.addProperty("password", pw);
            ok(r, obj("userId", u.get("userId"), "hasPwd", u.has("password"), "registered", true));
        }
    }

    /** The code check before a code login of a name with no account yet (it signs up): the code alone. */
    private void newNameCode(Req r) throws IOException {
        if (!captchaMatches(r.paramOr("cellphone", r.paramOr("email", "")), r.paramOr("captcha", ""))) {
            fail(r, 1004, "验证码错误");
        } else {
            ok(r, null);
        }
    }

    /** A code counts only when one was sent to this name and it equals the last one sent. */
    private boolean captchaMatches(String name, String captcha) {
        return sentCodeMatches(name, captcha);
    }

    /** A PNG of the QR code of the value, at least the size asked. */
    private static byte[] qrPng(String value, int width, int height) throws IOException {
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        com.google.zxing.common.BitMatrix m;
        try {
            m = new com.google.zxing.qrcode.QRCodeWriter().encode(value, com.google.zxing.BarcodeFormat.QR_CODE, Math.max(0, width), Math.max(0, height));
        } catch (com.google.zxing.WriterException e) {
            throw new IOException(e);
        }
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(m.getWidth(), m.getHeight(), java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++) for (int y = 0; y < m.getHeight(); y++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
        javax.imageio.ImageIO.write(img, "png", png);
        return png.toByteArray();
    }

    private void qr(Req r, String lp) throws IOException {
        if (lp.contains("geturlqrcode")) {
            // The code's picture: a PNG of the QR code of the qrValue asked (the SDK only shows it).
            r.send(200, "image/png", qrPng(r.paramOr("qrValue", "-"), r.intParam("width", 0), r.intParam("height", 0)));
            return;
        }
        if (lp.contains("generate")) {
            // The QR value is the account QR that the scanners take (OneFunction's QrCodeResolveDialog reads only
            // this prefix), carrying the id as uuid; the PC shows it (qrToken) and polls with it.
            JsonObject q = obj("qrId", "qr" + store.nextId(), "status", 0, "time", System.currentTimeMillis());
            q.addProperty("url", "https://account.example/qr/qrCheck?uuid=" + Req.str(q, "qrId"));
            q.addProperty("qrToken", Req.str(q, "url"));
            q.addProperty("gameName", "游戏");
            store.add("qr", q);
            ok(r, q);
            return;
        }
        if (lp.endsWith("/qrcode/status")) {
            // The login device polls: 101 waiting, 100 scanned, 0 confirmed (with the account), 102 unknown.
            for (JsonObject q : store.list("qr")) {
                if (q.has("qrId") && (Req.str(q, "qrId").equals(r.param("uuid")) || Req.str(q, "url").equals(r.param("uuid")))) {
                    int st = q.get("status").getAsInt();
                    r.json(obj("code", st == 2 ? 0 : st == 1 ? 100 : 101, "message", "", "msg", "", "data",
                            obj("status", 0, "userId", q.get("userId"), "token", q.get("token"), "appId", 0, "platform", 0)));
                    return;
                }
            }
            r.json(obj("code", 102, "message", "二维码已过期", "msg", "二维码已过期", "data", obj("status", 0)));
            return;
        }
        JsonObject u = caller(r);
        if (u == null) {
            fail(r, 10004, "登录已过期，请重新登录");
            return;
        }
        String qrId = r.param("qrId", "qrValue", "qrCode", "uuid");
        for (JsonObject q : store.list("qr")) {
            if (q.has("qrId") && (Req.str(q, "qrId").equals(qrId) || Req.str(q, "url").equals(qrId))) {
                q.addProperty("status", lp.contains("bind") || lp.contains("confirm") ? 2 : 1);
                q.addProperty("userId", Req.str(u, "userId"));
                q.addProperty("token", Req.str(u, "token"));
                q.addProperty("success", true);
                ok(r, q);
                return;
            }
        }
        fail(r, 1, "二维码已过期");
    }

    /**
     * The partner passport (accounts of its own; each sign-in passes the slider captcha) and its
     * link to the signed-in game account (query, bind with the passport's token, unbind).
     */
    private void passport(Req r, String lp) throws IOException {
        if (lp.endsWith("/getlogindata")) {
            String token = "cap" + store.nextId();
            store.add("captchaToken", obj("token", token));
            ok(r, obj("token", token, "needCaptcha", true, "captchaId", "local-slider", "captchaToken", token,
                    "captchaUrl", LocalBackend.baseUrl() + "/sso/captcha.html"));
            return;
        }
        if (lp.endsWith("/login")) {
            String name = r.param("username");
            String password = r.param("password");
            boolean issued = false;
            for (JsonObject c : store.list("captchaToken")) issued |= Req.str(c, "token").equals(r.param("isAICap"));
            if (Req.isEmpty(r.param("randimg")) || !issued) {
                fail(r, 1007, "人机验证未通过");
                return;
            }
            JsonObject p = find("passport", "name", name);
            if (p == null) {
                p = obj("name", name, "password", password, "uid", String.valueOf(store.nextId()), "token", "wm" + store.nextId());
                store.add("passport", p);
            } else if (!Req.str(p, "password").equals(password)) {
                fail(r, 1003, "密码错误");
                return;
            }
            // The game account of a passport signs in with a name and password the passport gives.
            ok(r, obj("uid", p.get("uid"), "token", p.get("token"), "username", "wm_" + Req.str(p, "uid"), "password", p.get("token")));
            return;
        }
        JsonObject u = caller(r);
        if (u == null) {
            fail(r, 10004, "登录已过期，请重新登录");
            return;
        }
        if (lp.endsWith("/bind")) {
            JsonObject p = find("passport", "uid", r.param("thirdId"));
            if (p == null || !Req.str(p, "token").equals(r.param("code"))) {
                fail(r, 1008, "账号未登录");
                return;
            }
            u.addProperty("wmAccount", Req.str(p, "name"));
            u.addProperty("wmUid", Req.str(p, "uid"));
        } else if (lp.endsWith("/unbind")) {
            u.remove("wmAccount");
            u.remove("wmUid");
        }
        ok(r, u.has("wmUid") ? obj("wmAccount", u.get("wmAccount"), "wmUid", u.get("wmUid")) : null);
    }

    private JsonObject find(String kind, String key, String value) {
        for (JsonObject o : store.list(kind)) if (value != null && value.equals(Req.str(o, key))) return o;
        return null;
    }

    private void pay(Req r, String lp) throws IOException {
        JsonObject u = caller(r);
        if (lp.contains("paytype") || lp.contains("option")) {
            // The login SDK's pay type codes: 6 Alipay, 9 WeChat, 1 its coins; the checkout (platform 4) pays by QR code.
            boolean qr = "4".equals(r.param("platform"));
            ok(r, arr(List.of(obj("type", qr ? 1022 : 6, "name", "支付宝", "payTypeName", "支付宝", "sort", 1),
                    obj("type", 9, "name", "微信支付", "payTypeName", "微信支付", "sort", 2),
                    obj("type", 1, "name", "平台币", "payTypeName", "平台币", "sort", 3))));
            return;
        }
        if (u == null) {
            fail(r, 10004, "登录已过期，请重新登录");
            return;
        }
        if (lp.endsWith("/scancodeimage")) {
            // The pay page's code: the QR code of the order's content at the size asked, a Base64 PNG.
            ok(r, new com.google.gson.JsonPrimitive(java.util.Base64.getEncoder().encodeToString(
                    qrPng(r.paramOr("content", "-"), r.intParam("width", 0), r.intParam("height", 0)))));
            return;
        }
        String orderId = r.param("orderId", "order", "orderNo", "billNo");
        if (orderId != null && store.order(orderId) != null && !lp.contains("create")) {
            JsonObject o = store.order(orderId);
            boolean paid = o.get("paid").getAsBoolean();
            r.json(obj("code", paid ? 0 : 1, "message", paid ? "paid" : "unpaid", "msg", paid ? "paid" : "unpaid",
                    "data", obj("orderId", orderId, "order", orderId, "status", paid ? 1 : 0, "type", o.get("payType"),
                            "payTypeName", o.get("payType"))));
            return;
        }
        int amount = r.intParam("amount", r.intParam("money", r.intParam("price", 0)));
        JsonObject o = store.newOrder("passport", Req.str(u, "userId"), r.param("productId", "productid"), amount,
                obj("payType", r.param("payType", "type"), "roleId", r.param("roleId"), "serverId", r.param("serverId"),
                        "gameOrder", r.param("appOrder", "cpOrderId", "extra")));
        rememberRole(r, Req.str(u, "userId"));
        // The pay data is the cashier's signed payload; this stand-in has no signing key, so none.
        ok(r, obj("orderId", o.get("orderId"), "order", o.get("orderId"), "amount", amount, "payData", "",
                "qrContent", LocalBackend.baseUrl() + "/pay/qr/" + Req.str(o, "orderId")));
    }

    private void account(Req r, String lp) throws IOException {
        JsonObject u = caller(r);
        if (u == null) {
            fail(r, 10004, "登录已过期，请重新登录");
            return;
        }
        if (lp.endsWith("/sdkvalidate")) {
            ok(r, obj("loginType", 0));
        } else if (lp.contains("identification")) {
            String id = r.param("idNumber", "idCard", "identityCard", "idNo");
            String realName = r.param("realName", "name", "trueName");
            if (id != null && !lp.contains("get")) {
                if (ageOf(id) < 0) {
                    fail(r, 1005, "身份证号码无效");
                    return;
                }
                u.addProperty("idNumber", id);
                u.addProperty("realName", realName);
                u.addProperty("age", ageOf(id));
            }
            ok(r, obj("identification", u.has("idNumber") ? 1 : 0, "realName", u.get("realName"),
                    "idNumber", mask(Req.str(u, "idNumber")), "age", u.get("age"), "adult", ageOf(Req.str(u, "idNumber")) >= 18));
        } else if (lp.endsWith("/cellphonerebind/times")) {
            ok(r, obj("totalTimes", 3, "usedTimes", u.has("rebinds") ? u.get("rebinds").getAsInt() : 0));
        } else if (lp.endsWith("/validatephonecaptcha")) {
            // The code sent from the game (sendPhoneCaptchaFromGame) to the account's phone.
            if (!sentCodeMatches(Req.str(u, u.has("phone") ? "phone" : "email"), r.param("captcha"))) fail(r, 1004, "验证码错误");
            else ok(r, null);
        } else if (lp.endsWith("/checkphonecaptcha") && !captchaMatches(r.paramOr("cellphone", ""), r.paramOr("captcha", ""))) {
            fail(r, 1004, "验证码错误");
        } else if (lp.contains("bind") && !lp.contains("unbind") && (lp.contains("phone") || lp.contains("email"))) {
            String phone = r.param("cellphone", "phone", "mobile", "newCellphone");
            String email = r.param("email", "newEmail");
            String captcha = r.param("captcha", "smsCode", "verifyCode");
            String to = lp.contains("email") ? email : phone;
            if (to == null || captcha != null && !captchaMatches(to, captcha)) {
                fail(r, 1004, "验证码错误");
                return;
            }
            if (!lp.contains("email") && u.has("phone")) u.addProperty("rebinds", u.has("rebinds") ? u.get("rebinds").getAsInt() + 1 : 1);
            u.addProperty(lp.contains("email") ? "email" : "phone", to);
            ok(r, account(u));
        } else if (lp.endsWith("/add/contactinfo")) {
            String captcha = r.param("captcha");
            if (captcha != null && !captchaMatches(r.paramOr("cellphone", ""), captcha)) {
                fail(r, 1004, "验证码错误");
                return;
            }
            u.addProperty("contactInfo", r.param("cellphone"));
            ok(r, null);
        } else if (lp.contains("del/contactinfo")) {
            u.remove("contactInfo");
            ok(r, null);
        } else if (lp.contains("unbind")) {
            u.remove(r.paramOr("type", "phone").contains("mail") ? "email" : "phone");
            ok(r, account(u));
        } else if (lp.contains("nickname")) {
            u.addProperty("nick", r.param("nickName", "nick", "nickname"));
            ok(r, account(u));
        } else if (lp.contains("headimg") || lp.contains("avatar")) {
            u.addProperty("avatar", LocalBackend.baseUrl() + "/m/avatar/" + Req.str(u, "userId") + ".png");
            ok(r, account(u));
        } else if (lp.contains("onlinedevices")) {
            List<JsonObject> l = new ArrayList<>();
            if (u.has("devices")) for (JsonElement d : u.getAsJsonArray("devices")) l.add(d.getAsJsonObject());
            ok(r, arr(l));
        } else if (lp.contains("offlineonedevice")) {
            String device = r.param("deviceId", "udid", "offLineDeviceId");
            if (u.has("devices")) {
                u.getAsJsonArray("devices").asList().removeIf(d -> device != null && device.equals(Req.str(d.getAsJsonObject(), "deviceId")));
            }
            ok(r, null);
        } else if (lp.contains("whethersetpassword")) {
            ok(r, obj("hasPwd", u.has("password"), "setPwd", u.has("password")));
        } else if (lp.contains("pwd") || lp.contains("password")) {
            String pw = r.param("newPassword", "password", "pwd", "newPwd");
            if (pw == null) {
                fail(r, 1006, "请输入密码");
                return;
            }
            u.addProperty("password", pw);
            ok(r, account(u));
        } else if (lp.contains("closeaccount")) {
            // The close-account page (GET) and its confirm form (POST): the account is closed, its sessions end.
            if ("POST".equals(r.method)) {
                String id = Req.str(u, "userId");
                store.tokens.values().removeIf(id::equals);
                store.loginNames.values().removeIf(id::equals);
                u.addProperty("closed", true);
            }
            r.send(200, "text/html; charset=utf-8", ("<html><body>" + ("POST".equals(r.method) ? "Account closed"
                    : "<form method=\"post\"><button>Close account</button></form>") + "</body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        } else if (lp.endsWith("/m/tokefu") || lp.contains("webview")) {
            ok(r, obj("url", LocalBackend.baseUrl() + r.path + "?userId=" + Req.str(u, "userId")));
        } else {
            // Token checks, user info, reminders, messages, role report: the account as stored.
            rememberRole(r, Req.str(u, "userId"));
            ok(r, account(u));
        }
    }

    // ---- Account authentication (/openApi/auth/*, the code check of an authentication) ----

    /**
     * The app's authentication steps (102: a code to the bound phone; 202: the cloud face check),
     * the face order of a user with a real name, and the result of an authentication, recorded
     * for the order the code check or the face check names (qrValue, orderNo).
     */
    private void accountAuth(Req r, String lp) throws IOException {
        if (lp.endsWith("/auth/initconfig")) {
            ok(r, obj("authData", obj("queueItems", arr(List.of(obj("type", 102))), "configs", arr(List.of(obj("type", 202))))));
            return;
        }
        JsonObject u = caller(r);
        String userId = Req.str(u, "userId");
        if (u == null) {
            fail(r, 10004, "登录已过期，请重新登录");
        } else if (lp.endsWith("/checkphonecaptcha")) {
            if (!sentCodeMatches(Req.str(u, "phone"), r.param("captcha"))) {
                fail(r, 1004, "验证码错误");
                return;
            }
            if (!Req.isEmpty(r.param("qrValue"))) store.add("authResult", obj("orderId", r.param("qrValue"), "userId", userId, "status", 1, "message", "code"));
            ok(r, null);
        } else if (lp.endsWith("/tfacial/init")) {
            if (!u.has("realName")) {
                fail(r, 1009, "没有待核验的人脸");
                return;
            }
            JsonObject f = obj("orderNo", "face" + store.nextId(), "faceId", Store.newToken(), "appId", r.param("appId"),
                    "nonce", Store.newToken(), "userId", userId);
            store.add("faceOrder", f);
            ok(r, f);
        } else if (lp.endsWith("/tfacial/check")) {
            JsonObject f = find("faceOrder", "orderNo", r.param("orderNo"));
            if (f == null || !userId.equals(Req.str(f, "userId"))) {
                fail(r, 10095, "人脸核验订单不存在");
                return;
            }
            store.add("authResult", obj("orderId", f.get("orderNo"), "userId", userId, "status", 1, "message", "face"));
            ok(r, null);
        } else {
            // The query of an order's result.
            JsonObject a = null;
            for (JsonObject o : store.list("authResult")) if (o.get("orderId").getAsString().equals(r.param("orderId")) && userId.equals(Req.str(o, "userId"))) a = o;
            if (a == null) fail(r, 10096, "该订单暂无结果");
            else ok(r, obj("orderId", a.get("orderId"), "status", a.get("status"), "message", a.get("message")));
        }
    }

    // ---- Security lock and self-freeze (/securityLock/*, /openApi/selfFreeze/*) ----

    /**
     * A user's security lock: the switch, the sub-lock (its type says what unlocks: 2 the
     * authorisation code, otherwise the dynamic code of the one-key secret), the devices
     * authorised with the code sent to the account's phone, one-key unlock requests and the
     * authorisation code; and the self-freeze, which ends the account's sessions and refuses its
     * later logins.
     */
    private void securityLock(Req r, String lp) throws IOException {
        // The freeze names its account by a token of it, the other calls by the caller's login.
        JsonObject u = lp.endsWith("/selffreeze/do") ? store.byToken(r.param("freezeToken")) : caller(r);
        if (u == null) {
            fail(r, 10004, "登录已过期，请重新登录");
            return;
        }
        JsonObject lock = lockOf(u);
        String device = r.param("deviceId");
        long now = System.currentTimeMillis();
        if (lp.endsWith("/userlock/operate")) {
            lock.addProperty("lockSwitch", r.intParam("lockSwitch", 0));
            ok(r, null);
        } else if (lp.endsWith("/sublock/operate")) {
            lock.addProperty("subLockType", r.intParam("subLockType", 0));
            lock.addProperty("role", r.intParam("role", 0));
            ok(r, null);
        } else if (lp.endsWith("/locksinfo/query")) {
            ok(r, obj("lockSwitch", lock.get("lockSwitch"), "subLockType", lock.get("subLockType"), "role", lock.get("role"),
                    "authDevice", authorised(lock, device), "authCodeType", lock.get("authCodeType"), "oneKeyCode", lock.has("secret")));
        } else if (lp.endsWith("/authdevice/add")) {
            if (!sentCodeMatches(Req.str(u, "phone"), r.param("captcha"))) {
                fail(r, 1004, "验证码错误");
                return;
            }
            if (!authorised(lock, device)) lock.getAsJsonArray("devices").add(device);
            ok(r, obj("timestamp", now));
        } else if (lp.endsWith("/authdevice/validate")) {
            if (authorised(lock, device)) ok(r, null);
            else fail(r, 12201, "该设备未获授权");
        } else if (lp.endsWith("/onekeycode/init")) {
            // A new secret replaces the last one: codes of the old secret no longer unlock.
            lock.addProperty("secret", Store.newToken());
            ok(r, lock.get("secret"));
        } else if (lp.endsWith("/onekeycode/query")) {
            JsonObject q = unlockRequest(u, r.param("lockId"));
            if (q == null) fail(r, 12204, "解锁申请不存在");
            else ok(r, q);
        } else if (lp.endsWith("/onekeycode/refuse")) {
            JsonObject q = unlockRequest(u, r.param("reqId"));
            if (q == null || q.get("status").getAsInt() != 0) {
                fail(r, 12204, "没有待处理的解锁申请");
                return;
            }
            q.addProperty("status", 2);
            q.addProperty("reason", r.param("reason"));
            ok(r, null);
        } else if (lp.endsWith("/standardtime/query")) {
            long old = Long.parseLong(r.paramOr("oldTimestamp", String.valueOf(now)));
            ok(r, obj("timestamp", now, "errTime", now - old));
        } else if (lp.endsWith("/unlock")) {
            unlock(r, u, lock, device, now);
        } else if (lp.endsWith("/authorizationcode/operate")) {
            String op = r.paramOr("operate", "");
            if (op.equals("reset")) {
                lock.addProperty("authCode", String.valueOf(10000000 + new java.security.SecureRandom().nextInt(90000000)));
            } else if (op.equals("close")) {
                lock.remove("authCode");
            } else if (op.equals("modify")) {
                lock.addProperty("lockType", r.intParam("lockType", 0));
                lock.addProperty("authCodeType", r.intParam("authCodeType", 0));
            } else {
                fail(r, 1, "unknown operation");
                return;
            }
            ok(r, obj("authCode", lock.get("authCode"), "authCodeType", lock.get("authCodeType"), "lockType", lock.get("lockType")));
        } else if (lp.endsWith("/selffreeze/check")) {
            // The freeze is confirmed with a code to the bound phone.
            if (!u.has("phone")) fail(r, 12111, "账号未绑定手机");
            else if (lock.has("frozen")) fail(r, 12110, "账号已冻结");
            else ok(r, null);
        } else if (lp.endsWith("/selffreeze/do")) {
            // validType 1: confirmed by the code sent to the bound phone; otherwise by the token alone.
            if (r.intParam("validType", 0) == 1 && !sentCodeMatches(Req.str(u, "phone"), r.param("captcha"))) {
                fail(r, 1004, "验证码错误");
                return;
            }
            lock.addProperty("frozen", now);
            String id = Req.str(u, "userId");
            store.tokens.values().removeIf(id::equals);
            ok(r, el(id));
        } else {
            fail(r, 1, "unknown security-lock call");
        }
    }

    /**
     * Without a code (methodId) the unlock becomes a one-key request the authorised devices see;
     * with one, the code the sub-lock takes unlocks, and a request named by issueId is answered.
     */
    private void unlock(Req r, JsonObject u, JsonObject lock, String device, long now) throws IOException {
        String code = r.param("methodId");
        JsonObject q = unlockRequest(u, r.param("issueId"));
        if (Req.isEmpty(code)) {
            q = obj("reqId", store.nextId(), "userId", Req.str(u, "userId"), "deviceId", device,
                    "deviceName", r.paramOr("deviceName", device), "role", r.intParam("role", 0),
                    "errTime", r.param("errTime"), "requestTime", now, "status", 0);
            store.add("unlockRequest", q);
            ok(r, obj("unlocked", false, "reqId", q.get("reqId")));
            return;
        }
        if (q != null && q.get("status").getAsInt() == 2) {
            fail(r, 12203, "解锁申请被拒绝");
            return;
        }
        boolean right = lock.get("subLockType").getAsInt() == 2 ? code.equals(Req.str(lock, "authCode"))
                : lock.has("secret") && dynamicCodeMatches(Req.str(lock, "secret"), code, now);
        if (!right) {
            fail(r, 12202, "解锁码错误");
            return;
        }
        if (q != null) q.addProperty("status", 1);
        ok(r, obj("unlocked", true, "reqId", q == null ? null : q.get("reqId"), "unlockTime", now));
    }

    /** The lock state of a user (one "securityLock" record per user, made on first use). */
    private JsonObject lockOf(JsonObject u) {
        JsonObject lock = find("securityLock", "userId", Req.str(u, "userId"));
        if (lock == null) {
            lock = obj("userId", Req.str(u, "userId"), "lockSwitch", 0, "subLockType", 0, "role", 0,
                    "authCodeType", 0, "lockType", 0, "devices", new com.google.gson.JsonArray());
            store.add("securityLock", lock);
        }
        return lock;
    }

    /** The account froze itself: its logins are refused. */
    private boolean frozen(JsonObject u) {
        JsonObject lock = find("securityLock", "userId", Req.str(u, "userId"));
        return lock != null && lock.has("frozen");
    }

    private static boolean authorised(JsonObject lock, String device) {
        for (JsonElement d : lock.getAsJsonArray("devices")) if (d.getAsString().equals(device)) return true;
        return false;
    }

    private JsonObject unlockRequest(JsonObject u, String reqId) {
        JsonObject q = find("unlockRequest", "reqId", reqId);
        return q != null && Req.str(q, "userId").equals(Req.str(u, "userId")) ? q : null;
    }

    /** A code was sent to this phone and the given one is the last sent. */
    private boolean sentCodeMatches(String phone, String code) {
        String last = null;
        for (JsonObject c : store.list("captcha")) if (phone != null && phone.equals(Req.str(c, "to"))) last = Req.str(c, "code");
        return last != null && last.equals(code);
    }

    /** The time-based code of the secret (HOTP of RFC 4226 on 30-second steps), one step either side of now. */
    private static boolean dynamicCodeMatches(String secret, String code, long now) {
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
            mac.init(new javax.crypto.spec.SecretKeySpec(secret.getBytes(java.nio.charset.StandardCharsets.UTF_8), "HmacSHA1"));
            for (long step = now / 30000 - 1; step <= now / 30000 + 1; step++) {
                byte[] h = mac.doFinal(java.nio.ByteBuffer.allocate(8).putLong(step).array());
                int o = h[h.length - 1] & 0xf;
                int bin = (h[o] & 0x7f) << 24 | (h[o + 1] & 0xff) << 16 | (h[o + 2] & 0xff) << 8 | h[o + 3] & 0xff;
                if (String.format(Locale.ROOT, "%06d", bin % 1000000).equals(code)) return true;
            }
            return false;
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
