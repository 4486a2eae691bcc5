// Part of the local stand-in backend (see LocalBackend): sends each path to its backend.
package localserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

/**
 * One context for every path. Paths of the backends do not overlap, so the path alone picks the
 * backend; everything else (/m/, /openApi/, /sso/, /securityLock/, /qrCharge/, pay paths) is the
 * passport / login-and-pay backend. /_local/ is the admin part for tests only.
 */
final class Dispatcher implements HttpHandler {
    private final Store store;
    private final CloudGameApi cloudGame;
    private final PassportApi passport;
    private final OneSdkApi oneSdk;
    private final ActivityApi activity;
    private final CrashApi crash;
    private final AnalyticsApi analytics;
    private final CloudSdkFiles cloudSdk;

    Dispatcher(Store store) {
        this.store = store;
        cloudGame = new CloudGameApi(store);
        passport = new PassportApi(store);
        oneSdk = new OneSdkApi(store);
        activity = new ActivityApi(store);
        crash = new CrashApi(store);
        analytics = new AnalyticsApi(store);
        cloudSdk = new CloudSdkFiles(store);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex);
            if (r.path.startsWith("/_local/")) {
                admin(r);
                return;
            }
            store.add("request", r.record());
            String p = r.path;
            if (p.startsWith("/cloud/game/") || p.startsWith("/m/cashier/") || p.startsWith("/m/newCharge/") || p.startsWith("/m/sdk_kf3/")) {
                cloudGame.handle(r);
            } else if (p.startsWith("/api/asset/file/")) {
                activity.handle(r);
            } else if (p.startsWith("/crash/") || "PUT".equals(r.method)) {
                crash.handle(r);
            } else if (p.equals("/initConfig") || p.equals("/getconfig") || p.equals("/rc") || p.equals("/rcwarn")
                    || p.equals("/sdklog") || p.startsWith("/newapi/emulator/")) {
                analytics.handle(r);
            } else if (p.startsWith("/sdkapi/") || p.startsWith("/newapi/") || p.startsWith("/c/api/")
                    || p.startsWith("/gc2/api/")) {
                oneSdk.handle(r);
            } else if (p.startsWith("/api/") || p.startsWith("/activity/") || p.startsWith("/activities/")) {
                activity.handle(r);
            } else if (p.startsWith("/sdkwhite/") || p.startsWith("/sdk-update-task/") || p.startsWith("/sdk-update-package/") || p.startsWith("/collect/")
                    || p.startsWith("/sdk/api/") || p.startsWith("/sdk_api/") || p.startsWith("/speedtest/")
                    || p.startsWith("/report/")) {
                cloudSdk.handle(r);
            } else {
                passport.handle(r);
            }
        } catch (RuntimeException e) {
            byte[] msg = String.valueOf(e).getBytes(java.nio.charset.StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, msg.length);
            ex.getResponseBody().write(msg);
        } finally {
            ex.close();
        }
    }

    private void admin(Req r) throws IOException {
        String p = r.path;
        if (p.equals("/_local/ping")) {
            r.text(200, "localserver");
        } else if (p.equals("/_local/records")) {
            r.json(LocalBackend.toArray(store.list(r.paramOr("kind", "request"))));
        } else if (p.startsWith("/_local/orders/") && p.endsWith("/paid") && "POST".equals(r.method)) {
            String id = java.net.URLDecoder.decode(p.substring("/_local/orders/".length(), p.length() - "/paid".length()), "UTF-8");
            r.text(store.markPaid(id) ? 200 : 404, store.order(id) == null ? "no such order" : "paid");
        } else if (p.startsWith("/_local/users/") && p.endsWith("/realname") && "POST".equals(r.method)) {
            String name = java.net.URLDecoder.decode(p.substring("/_local/users/".length(), p.length() - "/realname".length()), "UTF-8");
            r.text(store.requireRealName(name) ? 200 : 404, store.loginNames.containsKey(name) ? "held" : "no such user");
        } else if (p.startsWith("/_local/publish/") && "POST".equals(r.method)) {
            try {
                String kind = p.substring("/_local/publish/".length());
                boolean ok = "crashSwitches".equals(kind) ? crash.publish(r) : cloudSdk.publish(kind, r);
                r.text(ok ? 200 : 400, ok ? "published" : "not published");
            } catch (java.security.GeneralSecurityException e) {
                throw new IOException(e);
            }
        } else if (p.equals("/_local/clock") && "POST".equals(r.method)) {
            store.advanceClock(r.intParam("minutes", 0) * 60000L);
            r.text(200, "moved");
        } else if (p.equals("/_local/activities") && "POST".equals(r.method)) {
            JsonObject a = Backend.obj("actId", String.valueOf(store.nextId()), "type", r.param("type"), "scene", r.param("scene"),
                    "title", r.param("title"), "url", r.param("url"), "appId", r.param("appId"));
            store.add("activity", a);
            r.text(200, a.get("actId").getAsString());
        } else if (p.equals("/_local/clear") && "POST".equals(r.method)) {
            store.clear();
            r.text(200, "cleared");
        } else {
            JsonObject o = new JsonObject();
            o.addProperty("error", "unknown admin path " + p);
            r.send(404, "application/json", o.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
    }
}
